/*
 * Jackson-mapped record of one forward entry: a download flag plus two room identifiers, each
 * bound to the JSON key of the same name.
 */
package com.dradenex.TV.zx.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ForwardInfoList {


    /**
     * The annotation still applies across the blank line. The field is a boxed Integer, so a key
     * absent from the JSON leaves it null, and callers must check before unboxing.
     */
    @JsonProperty("isDownload")

    private Integer isDownload;
    @JsonProperty("forwardRoomId")
    private String forwardRoomId;
    @JsonProperty("roomJid")
    private String roomJid;

    public String getForwardRoomId() {
        return forwardRoomId;
    }

    public void setForwardRoomId(String forwardRoomId) {
        this.forwardRoomId = forwardRoomId;
    }

    public Integer getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(Integer isDownload) {
        this.isDownload = isDownload;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }
}
