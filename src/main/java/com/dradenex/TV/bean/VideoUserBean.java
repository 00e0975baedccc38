/*
 * Holds a user's video profile: relation codes, counters, a background url, a roomId and two lists
 * of MucRoom groups. The counters come in two types. praiseCount and moveCount are int, while the
 * three video counts are String, so those pass to views without any parsing and hold whatever text
 * was set. Both room lists stay null until they are set.
 */
package com.dradenex.TV.bean;

import com.dradenex.TV.bean.message.MucRoom;

import java.io.Serializable;
import java.util.List;

/**
 * Video profile of a user: counts, relation and fan groups.
 */
public class VideoUserBean implements Serializable {
    // the video counters are shown as they come (MeFragment puts them in NumberShowTextView)
    private String roomId;
    /**
     * friendStatus and isAttention are int codes, not booleans, and this class gives their values
     * no names.
     */
    private int friendStatus;
    private int isAttention;
    private String msgBackGroundUrl;
    private int praiseCount;
    private int moveCount;
    /**
     * These three counts are kept as String, unlike praiseCount and moveCount, so no number format
     * is checked when they are set or read.
     */
    private String videoCount;
    private String videoFansCount;
    private String videoFollowCount;
    /**
     * fansRoom and publicRoom hold the same MucRoom type, so the list a room sits in is the only
     * thing that tells them apart.
     */
    private List<MucRoom> fansRoom;
    private List<MucRoom> publicRoom;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getMsgBackGroundUrl() {
        return msgBackGroundUrl;
    }

    public void setMsgBackGroundUrl(String msgBackGroundUrl) {
        this.msgBackGroundUrl = msgBackGroundUrl;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public void setMoveCount(int moveCount) {
        this.moveCount = moveCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getVideoFansCount() {
        return videoFansCount;
    }

    public void setVideoFansCount(String videoFansCount) {
        this.videoFansCount = videoFansCount;
    }

    public String getVideoFollowCount() {
        return videoFollowCount;
    }

    public void setVideoFollowCount(String videoFollowCount) {
        this.videoFollowCount = videoFollowCount;
    }

    public List<MucRoom> getFansRoom() {
        return fansRoom;
    }

    public void setFansRoom(List<MucRoom> fansRoom) {
        this.fansRoom = fansRoom;
    }

    public List<MucRoom> getPublicRoom() {
        return publicRoom;
    }

    public void setPublicRoom(List<MucRoom> publicRoom) {
        this.publicRoom = publicRoom;
    }
}
