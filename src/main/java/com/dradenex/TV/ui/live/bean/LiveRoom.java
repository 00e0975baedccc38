/*
 * Serializable holder for one live room with plain getters and setters, so it can travel in an
 * Intent or Bundle; no field is checked or derived.
 */
package com.dradenex.TV.ui.live.bean;

import java.io.Serializable;

/**
 * A live room: its chat room (jid), stream url and state.
 */
public class LiveRoom implements Serializable {
    private String roomId;
    /**
     * Chat room jid, kept apart from roomId.
     */
    private String jid;
    private String name;
    private String notice;
    private String userId;
    private String nickName;
    /**
     * One url field; the live screens take their push and play addresses from separate extras.
     */
    private String url;
    /**
     * status and currentState are stored separately as given; nothing here sets one from the
     * other.
     */
    private int status;
    private int currentState;
    /**
     * Count changes only through setNumbers.
     */
    private int numbers;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }
}
