/*
 * Serializable pair of user id and nickname for one viewer of a live room, with plain accessors
 * and no checks.
 */
package com.dradenex.TV.ui.live.bean;

import java.io.Serializable;

/**
 * A member (viewer) of a live room.
 */
public class Member implements Serializable {
    private String userId;
    private String nickName;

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
}
