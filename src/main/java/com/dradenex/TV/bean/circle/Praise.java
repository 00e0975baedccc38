/*
 * Plain serializable record of one praise on a message: a praise id plus the praising user's id
 * and nickname, stored and returned by its accessors without checks, null by default.
 */
package com.dradenex.TV.bean.circle;

import java.io.Serializable;

/**
 * A praise (like) of a message.
 */
public class Praise implements Serializable {
    private String praiseId;
    private String userId;
    private String nickName;

    public String getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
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
}
