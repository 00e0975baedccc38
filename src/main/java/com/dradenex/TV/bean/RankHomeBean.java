/*
 * Holds one ranking entry: a user's id, nickname and sex, two money amounts as text, and an
 * optional live room, all exposed through getters and setters.
 */
package com.dradenex.TV.bean;

import com.dradenex.TV.ui.live.bean.LiveRoom;

public class RankHomeBean {
    /**
     * These fields are package-private, so code in the same package can read or change them
     * without going through the accessors.
     */
    String inComeMoney;
    String sendMoney;
    String nickName;
    String userId;
    String sex;
    /**
     * toString prints this through its own toString, or as null when it is unset.
     */
    LiveRoom liveRoom;

    public String getInComeMoney() {
        return inComeMoney;
    }

    public void setInComeMoney(String inComeMoney) {
        this.inComeMoney = inComeMoney;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSendMoney() {
        return sendMoney;
    }

    public void setSendMoney(String sendMoney) {
        this.sendMoney = sendMoney;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists the fields alphabetically rather than in declaration order; money values are shown
        // quoted exactly as stored, with no formatting.
        return "RankHomeBean{" +
                "inComeMoney='" + inComeMoney + '\'' +
                ", liveRoom=" + liveRoom +
                ", nickName='" + nickName + '\'' +
                ", sendMoney='" + sendMoney + '\'' +
                ", sex='" + sex + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
