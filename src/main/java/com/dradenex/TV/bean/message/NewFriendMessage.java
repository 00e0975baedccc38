/*
 * Models one friend-relation message both as a stored row and as a JSON body. The String
 * constructor maps a received body's sender to userId and its receiver to ownerId.
 * createWillSendMessage does the reverse: it puts the owner in ownerId and fromUserId and the
 * target in userId and toUserId. So userId always means the other side. toJsonString writes only
 * the wire fields; ownerId, userId, nickName, mySend, state and unRead never leave the object.
 */
package com.dradenex.TV.bean.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;

import java.io.Serializable;
import java.util.UUID;

/**
 * A friend-relation message (say hello, pass, blacklist, direct add...) between the owner (the
 * logged-in user) and userId. Kept by NewFriendDao, sent by CoreManager.sendNewFriendMessage as
 * toJsonString().
 */
public class NewFriendMessage implements Serializable {
    // type
    public static final int TYPE_SAYHELLO = 500;
    public static final int TYPE_PASS = 501;
    public static final int TYPE_BLACK = 507;
    public static final int TYPE_FRIEND = 508;
    // state shown in the new-friend list (NewFriendDao.changeNewFriendState)
    public static final int STATUS_WAIT_PASS = 10;
    public static final int STATUS_SAYHELLO_RECEIVED = 11;
    public static final int STATUS_PASSED = 12;
    public static final int STATUS_PASSED_BY_OTHER = 13;
    public static final int STATUS_DELETED_BY_OTHER = 17;
    public static final int STATUS_BLACK = 18;
    public static final int STATUS_BLACK_BY_OTHER = 19;
    public static final int STATUS_ADDED_BY_OTHER = 21;
    public static final int STATUS_ADDED = 22;
    public static final int STATUS_UNBLACK_BY_OTHER = 24;
    public static final int STATUS_ADD_BY_ADDRESS = 25;

    private int _id;
    private String ownerId;
    private String userId;
    private String nickName;
    private String packetId;
    private int type;
    private String content;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private long timeSend;
    private int companyId;
    private boolean mySend;
    /**
     * Meant for one of the STATUS_ values, but it starts at 0, which is none of them, on both
     * construction paths.
     */
    private int state;
    /**
     * Neither read from nor written to JSON; it starts at 0 and changes only through setUnRead.
     */
    private int unRead;

    public NewFriendMessage() {
    }

    /** A received message: the sender is the other side (userId), the receiver the owner. */
    public NewFriendMessage(String json) {
        JSONObject o = JSON.parseObject(json);
        packetId = o.getString("messageId");
        type = o.getIntValue("type");
        content = o.getString("content");
        fromUserId = o.getString("fromUserId");
        fromUserName = o.getString("fromUserName");
        toUserId = o.getString("toUserId");
        timeSend = o.getLongValue("timeSend");
        // getIntValue gives 0 when the body has no companyId, which matches the values
        // toJsonString leaves out.
        companyId = o.getIntValue("companyId");
        // ownerId is copied from the body's toUserId, so the message is filed under whoever the
        // body names as receiver. mySend stays false.
        ownerId = toUserId;
        userId = fromUserId;
        nickName = fromUserName;
    }

    public static NewFriendMessage createWillSendMessage(User owner, int type, String content, User toUser) {
        // A User supplies no company here, so companyId is 0 and toJsonString leaves it out. owner
        // and toUser must be non-null, or the first getter call throws NullPointerException.
        return createWillSendMessage(owner, type, content, toUser.getUserId(), toUser.getNickName(), 0);
    }

    public static NewFriendMessage createWillSendMessage(User owner, int type, String content, Friend toFriend) {
        // Passes the friend's companyId, which toJsonString writes out unless it is 0 or
        // Integer.MIN_VALUE.
        return createWillSendMessage(owner, type, content, toFriend.getUserId(), toFriend.getNickName(), toFriend.getCompanyId());
    }

    public static NewFriendMessage createWillSendMessage(User owner, int type, String content, String toUserId,
                                                         String toNickName, int companyId) {
        NewFriendMessage m = new NewFriendMessage();
        // A random UUID with its four dashes removed: the 36-character string becomes 32 hex
        // digits, sent as messageId.
        m.packetId = UUID.randomUUID().toString().replaceAll("-", "");
        m.type = type;
        m.content = content;
        // Both ownerId and fromUserId are the owner, and the next lines make userId and toUserId
        // both the target. The row then lines up with received ones, where userId is also the
        // other side.
        m.ownerId = owner.getUserId();
        m.fromUserId = owner.getUserId();
        m.fromUserName = owner.getNickName();
        m.userId = toUserId;
        m.toUserId = toUserId;
        m.nickName = toNickName;
        m.companyId = companyId;
        m.mySend = true;
        // Stamped when the message is created, not when it is sent.
        m.timeSend = System.currentTimeMillis();
        return m;
    }

    public String toJsonString() {
        // Ordered map, so keys come out in the order they are put.
        JSONObject o = new JSONObject(true);
        o.put("messageId", packetId);
        o.put("type", type);
        o.put("fromUserId", fromUserId);
        o.put("fromUserName", fromUserName);
        o.put("toUserId", toUserId);
        o.put("timeSend", timeSend);
        if (content != null) o.put("content", content);
        // Example: a companyId of 7 is written; 0 or Integer.MIN_VALUE is dropped, and the JSON
        // constructor then reads it as 0.
        if (companyId != 0 && companyId != Integer.MIN_VALUE) o.put("companyId", companyId);
        return o.toJSONString();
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

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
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

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public boolean isMySend() {
        return mySend;
    }

    public void setMySend(boolean mySend) {
        this.mySend = mySend;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
