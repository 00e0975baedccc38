package com.dradenex.TV.call;

/**
 * Event: a call was cancelled or hung up; the matching chat message is sent.
 */
public class MessageEventCancelOrHangUp {
    public int type;
    public String toUserId;
    public String content;
    public int callTimeLen;

    public MessageEventCancelOrHangUp(int type, String toUserId, String content, int callTimeLen) {
        this.type = type;
        this.toUserId = toUserId;
        this.content = content;
        this.callTimeLen = callTimeLen;
    }
}
