/*
 * Holds one room's data as plain fields, each with a getter and a setter, plus a few extra marks.
 * Nothing is computed or checked: setters store values as given and getters return them. Lists are
 * handed out as the same objects, not copies. A room can nest further MucRoom objects in roomList
 * and childMuc and holds MucRoomMember objects, so serializing a room serializes those nested
 * objects with it.
 */
package com.dradenex.TV.bean.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A room (group) as the server gives it (room/get, room/list...): its settings, my own membership
 * (member), its members and, for a parent room, its linked rooms (roomList) and child rooms (childMuc).
 */
public class MucRoom implements Serializable {
    private String id;
    private String jid;
    private String name;
    private String desc;
    private String userId;
    private String nickName;
    /**
     * type and inside are public and also have a getter and a setter. Code may read or write them
     * directly or through the methods, and both ways reach the same field.
     */
    public int type;
    private String parentId;
    private String groupId;
    private String officialGroupId;
    private String logo;
    private String communityName;
    private int communityType;
    private int userSize;
    private int maxUserSize;
    private long createTime;
    private long endTime;
    private long talkTime;
    /**
     * Public like type, so a direct write and setInside change the same value.
     */
    public int inside;
    private int s;
    /**
     * The permission and switch fields from here on are ints, not booleans. No setter limits their
     * range, so whatever number was set is kept and returned unchanged.
     */
    private int isNeedVerify;
    private int isLook;
    private int showRead;
    private int showMember;
    private int allowSendCard;
    private int allowInviteFriend;
    private int allowUploadFile;
    private int allowConference;
    private int allowSpeakCourse;
    private int allowWalkieTalkie;
    private int isAttritionNotice;
    private int isSecretGroup;
    private int encryptType;
    private int movingState;
    private int customer;
    private int chargeOrNot;
    private float chargeMoney;
    private String chargeUser;
    private String chargeNickname;
    private int reportingTaboo;
    private int reportSize;
    private int disabledTime;
    /**
     * A double, unlike the int and long fields around it, so fractional values are kept as given.
     */
    private double chatRecordTimeOut;
    private int watchTime;
    /**
     * Null until set. Its type is the static nested class at the end of this file.
     */
    private Businessinfo businessinfo;
    private MucRoomMember member;
    /**
     * Declared as ArrayList, while roomList and childMuc are declared as List. setMembers
     * therefore accepts only an ArrayList, whereas the room lists take any List.
     */
    private ArrayList<MucRoomMember> members;
    /**
     * roomList and childMuc hold objects of this same class, so a room can contain rooms that in
     * turn contain rooms. Nothing here limits that depth.
     */
    private List<MucRoom> roomList;
    private List<MucRoom> childMuc;
    private boolean joined;
    private boolean insideTitle;
    private boolean download;
    private boolean forward;
    private boolean select;

    // local marks of the group list, not from the server
    public int eventCorw;
    public String eventCorwContent;

    /**
     * Returns name itself with no fallback, so it always equals getName and is null for a room
     * whose name is null.
     */
    public String getShowName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOfficialGroupId() {
        return officialGroupId;
    }

    public void setOfficialGroupId(String officialGroupId) {
        this.officialGroupId = officialGroupId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public int getCommunityType() {
        return communityType;
    }

    public void setCommunityType(int communityType) {
        this.communityType = communityType;
    }

    public int getUserSize() {
        return userSize;
    }

    public void setUserSize(int userSize) {
        this.userSize = userSize;
    }

    public int getMaxUserSize() {
        return maxUserSize;
    }

    public void setMaxUserSize(int maxUserSize) {
        this.maxUserSize = maxUserSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }

    public int getInside() {
        return inside;
    }

    public void setInside(int inside) {
        this.inside = inside;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getIsNeedVerify() {
        return isNeedVerify;
    }

    public void setIsNeedVerify(int isNeedVerify) {
        this.isNeedVerify = isNeedVerify;
    }

    public int getIsLook() {
        return isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }

    public int getShowRead() {
        return showRead;
    }

    public void setShowRead(int showRead) {
        this.showRead = showRead;
    }

    public int getShowMember() {
        return showMember;
    }

    public void setShowMember(int showMember) {
        this.showMember = showMember;
    }

    public int getAllowSendCard() {
        return allowSendCard;
    }

    public void setAllowSendCard(int allowSendCard) {
        this.allowSendCard = allowSendCard;
    }

    public int getAllowInviteFriend() {
        return allowInviteFriend;
    }

    public void setAllowInviteFriend(int allowInviteFriend) {
        this.allowInviteFriend = allowInviteFriend;
    }

    public int getAllowUploadFile() {
        return allowUploadFile;
    }

    public void setAllowUploadFile(int allowUploadFile) {
        this.allowUploadFile = allowUploadFile;
    }

    public int getAllowConference() {
        return allowConference;
    }

    public void setAllowConference(int allowConference) {
        this.allowConference = allowConference;
    }

    public int getAllowSpeakCourse() {
        return allowSpeakCourse;
    }

    public void setAllowSpeakCourse(int allowSpeakCourse) {
        this.allowSpeakCourse = allowSpeakCourse;
    }

    public int getAllowWalkieTalkie() {
        return allowWalkieTalkie;
    }

    public void setAllowWalkieTalkie(int allowWalkieTalkie) {
        this.allowWalkieTalkie = allowWalkieTalkie;
    }

    public int getIsAttritionNotice() {
        return isAttritionNotice;
    }

    public void setIsAttritionNotice(int isAttritionNotice) {
        this.isAttritionNotice = isAttritionNotice;
    }

    public int getIsSecretGroup() {
        return isSecretGroup;
    }

    public void setIsSecretGroup(int isSecretGroup) {
        this.isSecretGroup = isSecretGroup;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getMovingState() {
        return movingState;
    }

    public void setMovingState(int movingState) {
        this.movingState = movingState;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public int getChargeOrNot() {
        return chargeOrNot;
    }

    public void setChargeOrNot(int chargeOrNot) {
        this.chargeOrNot = chargeOrNot;
    }

    public float getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(float chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public String getChargeUser() {
        return chargeUser;
    }

    public void setChargeUser(String chargeUser) {
        this.chargeUser = chargeUser;
    }

    public String getChargeNickname() {
        return chargeNickname;
    }

    public void setChargeNickname(String chargeNickname) {
        this.chargeNickname = chargeNickname;
    }

    public int getReportingTaboo() {
        return reportingTaboo;
    }

    public void setReportingTaboo(int reportingTaboo) {
        this.reportingTaboo = reportingTaboo;
    }

    public int getReportSize() {
        return reportSize;
    }

    public void setReportSize(int reportSize) {
        this.reportSize = reportSize;
    }

    public int getDisabledTime() {
        return disabledTime;
    }

    public void setDisabledTime(int disabledTime) {
        this.disabledTime = disabledTime;
    }

    public double getChatRecordTimeOut() {
        return chatRecordTimeOut;
    }

    public void setChatRecordTimeOut(double chatRecordTimeOut) {
        this.chatRecordTimeOut = chatRecordTimeOut;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public Businessinfo getBusinessinfo() {
        return businessinfo;
    }

    public void setBusinessinfo(Businessinfo businessinfo) {
        this.businessinfo = businessinfo;
    }

    /**
     * Returns the stored object as is; it stays null until setMember is called.
     */
    public MucRoomMember getMember() {
        return member;
    }

    public void setMember(MucRoomMember member) {
        this.member = member;
    }

    /**
     * Returns the room's own list object, not a copy, so adding or removing entries through it
     * changes this room. It is null until setMembers is called.
     */
    public ArrayList<MucRoomMember> getMembers() {
        return members;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here.
     * Passing null clears the members.
     */
    public void setMembers(ArrayList<MucRoomMember> members) {
        this.members = members;
    }

    /**
     * Shares the stored list in the same way as getMembers: the caller gets the list itself, and
     * it is null until set.
     */
    public List<MucRoom> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<MucRoom> roomList) {
        this.roomList = roomList;
    }

    public List<MucRoom> getChildMuc() {
        return childMuc;
    }

    /**
     * Stores the given list by reference; passing null removes the child rooms.
     */
    public void setChildMuc(List<MucRoom> childMuc) {
        this.childMuc = childMuc;
    }

    /**
     * joined and the boolean flags after it default to false until their setters run.
     */
    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public boolean isInsideTitle() {
        return insideTitle;
    }

    public void setInsideTitle(boolean insideTitle) {
        this.insideTitle = insideTitle;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isForward() {
        return forward;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Static, so a Businessinfo holds no hidden reference to an enclosing room and can be built on
     * its own. It implements Serializable itself because a serialized MucRoom carries it along.
     */
    public static class Businessinfo implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
