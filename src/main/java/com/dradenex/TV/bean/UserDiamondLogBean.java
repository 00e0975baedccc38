/*
 * Holds one log entry: a nickname, the damind value, an extra text and a creation time. damind and
 * extra are stored as strings, so the code that reads them must parse any number they contain.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A diamond log line.
 */
public class UserDiamondLogBean implements Serializable {
    private String userNickName;
    private String damind;
    private String extra;
    /**
     * createTime is a long that stays 0 until it is set, and no unit is fixed here.
     */
    private long createTime;

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getDamind() {
        return damind;
    }

    public void setDamind(String damind) {
        this.damind = damind;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
