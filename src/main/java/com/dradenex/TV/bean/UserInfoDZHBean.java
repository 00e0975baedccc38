/*
 * Holds one record between two users, each named by an id and a nickname. It also holds
 * startUserId, a message, a status and a time. toString prints only the record id, the two user
 * ids and the status.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A friend request record of the new-friend list.
 */
public class UserInfoDZHBean implements Serializable {
    private String id;
    private String fromUserId;
    private String fromUserNickName;
    private String toUserId;
    private String toUserNickName;
    /**
     * startUserId is a third id kept apart from fromUserId and toUserId, and nothing here checks
     * that it matches either of them.
     */
    private String startUserId;
    private String msg;
    /**
     * status is a plain int with no named values in this class, so its meaning is left to the code
     * that reads it.
     */
    private int status;
    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    public String getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(String startUserId) {
        this.startUserId = startUserId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Nicknames, msg, startUserId and createTime are left out, so two records that differ only
        // in those fields print the same.
        return "UserInfoDZHBean{id='" + id + "', fromUserId='" + fromUserId + "', toUserId='" + toUserId + "', status=" + status + "}";
    }
}
