package com.dradenex.TV.zx.util;

import java.io.Serializable;

/**
 * A member the user follows in a room (follow list), kept by FollowGroupDbDao.
 */
public class FollowGroupMemeber implements Serializable {
    private String roomId;
    private String userId;
    private String followUserId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }
}
