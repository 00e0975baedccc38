/*
 * Carries three strings for a join request: the owner's user id, the room jid and a reason text.
 * Each is stored as given, null included, and no check ties the three together. Any of them can be
 * replaced through its setter, so a handler reads whatever was set last.
 */
package com.dradenex.TV.bean.event;

/**
 * Event: ask the room owner (createUserId) to let the user join groupJid.
 */
public class EventSendVerifyMsg {
    private String createUserId;
    private String groupJid;
    private String reason;

    public EventSendVerifyMsg(String createUserId, String groupJid, String reason) {
        this.createUserId = createUserId;
        this.groupJid = groupJid;
        this.reason = reason;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
