/*
 * Holds one row of the owner's contact list, covering both user rows and room rows, with chat
 * summary fields such as the last content, send time and unread count. Status and fixed system ids
 * are defined as constants, and getShowName picks the name to display. Apart from getShowName and
 * toString, every member only stores and returns a value.
 */
package com.dradenex.TV.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A row of the local friend table: a user the logged-in owner knows (friend, attention, public number,
 * blacklist) or, with roomFlag != 0, a room the owner joined.
 */
public class Friend implements Serializable {
    // status
    public static final int STATUS_BLACKLIST = -1;
    /**
     * STATUS_UNKNOW equals 0, the int default, so a Friend whose status was never set reads as
     * unknown rather than as a friend or attention.
     */
    public static final int STATUS_UNKNOW = 0;
    public static final int STATUS_ATTENTION = 1;
    public static final int STATUS_FRIEND = 2;
    /**
     * The status values are not contiguous (-1, 0, 1, 2, 8), so a range test such as status >=
     * STATUS_FRIEND also matches STATUS_SYSTEM.
     */
    public static final int STATUS_SYSTEM = 8;
    // fixed ids of the system rows
    public static final String ID_SYSTEM_MESSAGE = "10000";
    /**
     * The fixed ids are Strings, so they must be compared with userId using equals, not ==.
     */
    public static final String ID_NEW_FRIEND_MESSAGE = "10001";
    public static final String ID_SK_PAY = "1100";
    public static final String ID_INSTANT_MESSAGE = "10010";
    public static final String ID_VIDEO_SHARE = "10020";

    /**
     * _id stays 0 until a setter assigns it, so 0 can mean the row has no id yet.
     */
    private int _id;
    private String ownerId;
    private String userId;
    private String nickName;
    private String remarkName;
    private String toNickname;
    private String describe;
    private long timeCreate;
    private int status;
    /**
     * isMutual is a String, null until set; test it with "1".equals(isMutual) so a null value
     * counts as not mutual instead of throwing.
     */
    private String isMutual;
    /**
     * roomFlag defaults to 0, so a newly built Friend is treated as a user row until roomFlag is
     * set to a non-zero value.
     */
    private int roomFlag;
    private String roomId;
    private String roomCreateUserId;
    private String roomMyNickName;
    private String groupId;
    private String groupType;
    private int groupStatus;
    private int isLostChatKeyGroup;
    private int isDevice;
    private int companyId;
    private int type;
    private String content;
    private long timeSend;
    private int unReadNum;
    /**
     * chatRecordTimeOut is stored as given; its unit is not fixed by this class.
     */
    private double chatRecordTimeOut;
    private int version;
    /**
     * check is neither transient nor excluded, so it is carried along whenever the object is
     * serialized.
     */
    private boolean check;

    /** Remark name when set, else the nick name. */
    public String getShowName() {
        // TextUtils.isEmpty treats both null and "" as empty. For example, remarkName "" and
        // nickName "abc" give "abc", and remarkName "x" gives "x". If both are empty, nickName is
        // returned as is, which may be null.
        return TextUtils.isEmpty(remarkName) ? nickName : remarkName;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(long timeCreate) {
        this.timeCreate = timeCreate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** "1" when both sides follow each other. */
    public String getIsMutual() {
        return isMutual;
    }

    public void setIsMutual(String isMutual) {
        this.isMutual = isMutual;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomCreateUserId() {
        return roomCreateUserId;
    }

    public void setRoomCreateUserId(String roomCreateUserId) {
        this.roomCreateUserId = roomCreateUserId;
    }

    public String getRoomMyNickName() {
        return roomMyNickName;
    }

    public void setRoomMyNickName(String roomMyNickName) {
        this.roomMyNickName = roomMyNickName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getIsLostChatKeyGroup() {
        return isLostChatKeyGroup;
    }

    public void setIsLostChatKeyGroup(int isLostChatKeyGroup) {
        this.isLostChatKeyGroup = isLostChatKeyGroup;
    }

    public int getIsDevice() {
        return isDevice;
    }

    public void setIsDevice(int isDevice) {
        this.isDevice = isDevice;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public double getChatRecordTimeOut() {
        return chatRecordTimeOut;
    }

    public void setChatRecordTimeOut(double chatRecordTimeOut) {
        this.chatRecordTimeOut = chatRecordTimeOut;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        // Prints only six fields, with nulls shown as the text null; it is meant for logs, not for
        // equality or storage.
        return "Friend{userId='" + userId + "', nickName='" + nickName + "', remarkName='" + remarkName
                + "', status=" + status + ", roomFlag=" + roomFlag + ", roomId='" + roomId + "'}";
    }
}
