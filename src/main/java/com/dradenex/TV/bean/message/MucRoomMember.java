/*
 * Holds one member's ids, names, role and flags, and adds two static helpers. One turns a role
 * number into a permission check, the other into an Android string resource id. Both helpers
 * accept any int, so numbers outside the ROLE_ constants still get an answer. Setters store values
 * as given, with no checks.
 */
package com.dradenex.TV.bean.message;

import com.dradenex.TV.R;

import java.io.Serializable;

/**
 * A member of a room as the room replies (room/get) list it. nickname is the server name, nickName
 * the one shown; fromRoomId/fromRoomName are set when the member stands for a linked room.
 */
public class MucRoomMember implements Serializable {
    // role
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_MANAGER = 2;
    public static final int ROLE_MEMBER = 3;
    public static final int ROLE_INVISIBLE = 4;
    public static final int ROLE_GUARDIAN = 5;

    private String id;
    private String userId;
    private String nickName;
    /**
     * Differs from nickName only in letter case. Each has its own getter and setter (getNickname
     * and getNickName), so a caller must pick the right one.
     */
    private String nickname;
    private String remarkName;
    private String name;
    /**
     * Defaults to 0, which matches no ROLE_ constant: getRoleName(0) gives the member name and
     * disallowPublicAction(0) returns false.
     */
    private int role;
    private long createTime;
    private long talkTime;
    private String fromRoomId;
    private String fromRoomName;
    private int followStatus;
    private String jid;
    private String account;
    private int customer;
    private boolean group;
    private boolean check;
    private String chatKeyGroup; // secret groups: the group chat key, RSA-encrypted for this member

    public String getChatKeyGroup() {
        return chatKeyGroup;
    }

    public void setChatKeyGroup(String chatKeyGroup) {
        this.chatKeyGroup = chatKeyGroup;
    }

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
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

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /** Invisible members and guardians may not speak, send or upload in the room. */
    public static boolean disallowPublicAction(int role) {
        // Only 4 and 5 give true. Owner, manager, member and any unknown number give false; for
        // example, role 2 returns false.
        return role == ROLE_INVISIBLE || role == ROLE_GUARDIAN;
    }

    /** String resource naming the role. */
    public static int getRoleName(int role) {
        // Any role without its own case falls to default. ROLE_MEMBER (3) and unknown values such
        // as 0 or 9 therefore all map to R.string.role_member.
        switch (role) {
            case ROLE_OWNER:
                // Returns a generated resource id, not text; the caller resolves it to a string
                // through an Android Context or Resources.
                return R.string.role_owner;
            case ROLE_MANAGER:
                return R.string.role_manager;
            case ROLE_INVISIBLE:
                return R.string.role_invisible;
            case ROLE_GUARDIAN:
                return R.string.role_guardian;
            default:
                return R.string.role_member;
        }
    }

    @Override
    public String toString() {
        // Shows nickName, not nickname, and leaves out the other fields, including the group key.
        return "MucRoomMember{userId='" + userId + "', nickName='" + nickName + "', role=" + role + "}";
    }
}
