/*
 * Holds one chat message as a mutable bean with two conversions: a constructor that reads a JSON
 * body and toJsonString, which writes one. Only the wire fields cross that boundary. The database
 * id, file path, send state, read, upload and download flags, translation and group flag must be
 * set by callers. Fields left null or zero are dropped when writing and come back as null or zero
 * when reading, so a written body reads back to the same wire fields.
 */
package com.dradenex.TV.bean.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A chat message, single or group. Stored by ChatMessageDao, sent by CoreManager as toJsonString().
 * timeSend is in milliseconds.
 */
public class ChatMessage implements Serializable {
    // message types (type)
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_GIF = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_FILE = 9;
    public static final int TYPE_CARD = 11;
    /** A withdrawn message: sent with the withdrawn message's packetId, which keeps its place as this note. */
    public static final int TYPE_BACK = 202;
    public static final int TYPE_IMAGE_TEXT = 80;
    public static final int TYPE_SHARE_LINK = 87;
    public static final int TYPE_VIDEO_MEETING_INVITE = 115;
    public static final int TYPE_VOICE_MEETING_INVITE = 120;
    public static final int TYPE_TALK_MEETING_INVITE = 130;
    public static final int TYPE_GROUP_VERIFY = 916;
    public static final int TYPE_ACTIVITY = 950;
    public static final int TYPE_GROUP_SHARE = 957;
    public static final int TYPE_GROUP_NOTICE = 958;
    // send states (messageState)
    public static final int MESSAGE_SEND_ING = 0;
    public static final int MESSAGE_SEND_SUCCESS = 1;
    public static final int MESSAGE_SEND_FAILED = 2;
    public static final int MESSAGE_SEND_REJECTED = 3;

    /**
     * Not part of the JSON body; it stays 0 until set_id is called.
     */
    private int _id;
    /**
     * Written to JSON under the key messageId. The JSON constructor prefers the body's messageId
     * over its packetId argument.
     */
    private String packetId;
    private int type;
    private String content;
    private String objectId;
    private String other;
    private String filePath;
    private int fileSize;
    private int timeLen;
    /**
     * Coordinates are kept as strings in both directions; nothing here parses them as numbers.
     */
    private String location_x;
    private String location_y;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private long timeSend;
    /**
     * mySend, messageState, sendRead, upload and download never pass through JSON, while isReadDel
     * and isEncrypt do. A parsed message therefore has them all at false or 0 until callers set
     * them.
     */
    private boolean mySend;
    /**
     * Defaults to 0, the value of MESSAGE_SEND_ING, so a new or parsed message counts as sending
     * until another state is set.
     */
    private int messageState;
    private boolean sendRead;
    private boolean upload;
    private boolean download;
    private boolean isReadDel;
    private int isEncrypt;
    private String translateContent;
    /**
     * group is not in the JSON body. A parsed message has group false until setGroup is called, so
     * callers must set it from context.
     */
    private boolean group;

    /**
     * Leaves every field at its default; callers fill in the wire fields before calling
     * toJsonString.
     */
    public ChatMessage() {
    }

    /** Reads a message from the body toJsonString() wrote; packetId is the stanza id when the body has none. */
    public ChatMessage(String json) {
        // Because it passes null, a body without messageId yields a null packetId.
        this(json, null);
    }

    public ChatMessage(String json, String packetId) {
        JSONObject o = JSON.parseObject(json);
        // Example: a body carrying messageId "a1", read with packetId "p9", gives "a1"; the same
        // body without messageId gives "p9".
        this.packetId = o.containsKey("messageId") ? o.getString("messageId") : packetId;
        // getIntValue, getLongValue and getBooleanValue give 0 or false for missing keys. These
        // match the values toJsonString leaves out.
        type = o.getIntValue("type");
        content = o.getString("content");
        objectId = o.getString("objectId");
        other = o.getString("other");
        fileSize = o.getIntValue("fileSize");
        timeLen = o.getIntValue("timeLen");
        location_x = o.getString("location_x");
        location_y = o.getString("location_y");
        fromUserId = o.getString("fromUserId");
        fromUserName = o.getString("fromUserName");
        toUserId = o.getString("toUserId");
        timeSend = o.getLongValue("timeSend");
        isReadDel = o.getBooleanValue("isReadDel");
        isEncrypt = o.getIntValue("isEncrypt");
    }

    /** The body sent over XMPP; local-only state (filePath, states, flags) stays out. */
    public String toJsonString() {
        // true asks fastjson for an ordered map, so keys come out in the order they are put here.
        JSONObject o = new JSONObject(true);
        // These first six keys are put on every call, whatever their value; the keys after them
        // are added only when set.
        o.put("messageId", packetId);
        o.put("type", type);
        o.put("fromUserId", fromUserId);
        o.put("fromUserName", fromUserName);
        o.put("toUserId", toUserId);
        o.put("timeSend", timeSend);
        if (content != null) o.put("content", content);
        if (objectId != null) o.put("objectId", objectId);
        if (other != null) o.put("other", other);
        // Example: a fileSize of 0 is left out and reads back as 0 through getIntValue, so nothing
        // is lost.
        if (fileSize != 0) o.put("fileSize", fileSize);
        if (timeLen != 0) o.put("timeLen", timeLen);
        if (location_x != null) o.put("location_x", location_x);
        if (location_y != null) o.put("location_y", location_y);
        // Only true is written, because false is what the reader falls back to.
        if (isReadDel) o.put("isReadDel", true);
        if (isEncrypt != 0) o.put("isEncrypt", isEncrypt);
        return o.toJSONString();
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getLocation_x() {
        return location_x;
    }

    public void setLocation_x(String location_x) {
        this.location_x = location_x;
    }

    public String getLocation_y() {
        return location_y;
    }

    public void setLocation_y(String location_y) {
        this.location_y = location_y;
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

    public boolean isMySend() {
        return mySend;
    }

    public void setMySend(boolean mySend) {
        this.mySend = mySend;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public boolean isSendRead() {
        return sendRead;
    }

    public void setSendRead(boolean sendRead) {
        this.sendRead = sendRead;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean getIsReadDel() {
        return isReadDel;
    }

    public void setIsReadDel(boolean isReadDel) {
        this.isReadDel = isReadDel;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // Prints only seven fields; others, such as objectId, filePath and the flags, are not
        // shown.
        return "ChatMessage{packetId='" + packetId + "', type=" + type + ", fromUserId='" + fromUserId
                + "', toUserId='" + toUserId + "', content='" + content + "', timeSend=" + timeSend
                + ", messageState=" + messageState + "}";
    }
}
