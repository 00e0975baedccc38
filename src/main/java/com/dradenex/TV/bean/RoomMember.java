/*
 * Holds one member of one room: row id, room and user ids, names, role, status, join time, the
 * room they came from and a selection flag. getShowName picks the name shown inside the room.
 */
package com.dradenex.TV.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A room member as stored by RoomMemberDao (one table per room).
 */
public class RoomMember implements Serializable {
    /**
     * _id is 0 until assigned, which distinguishes an entry that has not yet been given an id.
     */
    private int _id;
    private String roomId;
    private String userId;
    private String userName;
    private String cardName;
    /**
     * role and status are plain ints with no range checks, and both read 0 when unset.
     */
    private int role;
    private long createTime;
    private int status;
    private String fromRoomId;
    private String fromRoomName;
    /**
     * checked is neither transient nor excluded, so a member's selection state travels with the
     * object when it is serialized.
     */
    private boolean checked;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Card name (the name in this room) when set, else the user name. */
    public String getShowName() {
        // TextUtils.isEmpty treats null and "" alike. For example, cardName null with userName
        // "abc" gives "abc", and cardName "m" gives "m". If both are empty, userName is returned
        // as is, possibly null.
        return TextUtils.isEmpty(cardName) ? userName : cardName;
    }
}
