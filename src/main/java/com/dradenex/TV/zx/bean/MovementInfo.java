/*
 * Records one move of a member from one room to another as a serializable value. The member is
 * kept by userId, and each room by both id and name. The class has no logic. Type and status are
 * plain ints whose values are set and read by other code, and time is a long that stays 0 until
 * set.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;

/**
 * A member move between rooms, kept by MovementInfoDao.
 */
public class MovementInfo implements Serializable {
    private String id;
    private String userId;
    private String fromRoomId;
    private String fromRoomName;
    private String toRoomId;
    private String toRoomName;
    private int type;
    private int status;
    /**
     * Time of the move as a long; 0 means it was never set.
     */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromRoomId() {
        return fromRoomId;
    }

    public void setFromRoomId(String fromRoomId) {
        this.fromRoomId = fromRoomId;
    }

    public String getFromRoomName() {
        return fromRoomName;
    }

    public void setFromRoomName(String fromRoomName) {
        this.fromRoomName = fromRoomName;
    }

    public String getToRoomId() {
        return toRoomId;
    }

    public void setToRoomId(String toRoomId) {
        this.toRoomId = toRoomId;
    }

    public String getToRoomName() {
        return toRoomName;
    }

    public void setToRoomName(String toRoomName) {
        this.toRoomName = toRoomName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
