/*
 * Holds the same three forward values as ForwardInfoList, but with a primitive int download flag
 * and no Jackson annotations.
 */
package com.dradenex.TV.zx.bean;

public class GroupSynForwards {
    private String forwardRoomId;
    private int isDownload;

    private String roomJid;

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }
    public String getForwardRoomId() {
        return forwardRoomId;
    }

    public void setForwardRoomId(String forwardRoomId) {
        this.forwardRoomId = forwardRoomId;
    }

    /**
     * Returns an int despite the is-prefix. Bean conventions treat is-methods as getters only for
     * booleans.
     */
    public int isDownload() {
        return isDownload;
    }

    public void setDownload(int download) {
        isDownload = download;
    }
}
