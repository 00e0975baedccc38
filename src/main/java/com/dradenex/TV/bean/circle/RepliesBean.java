/*
 * Plain serializable record of one reply under a comment, held in a list by Comment.replies. Each
 * accessor stores or returns its field unchanged; nothing checks ids or text, and this class never
 * compares toId with rId or rUserId.
 */
package com.dradenex.TV.bean.circle;

import java.io.Serializable;

/**
 * A reply under a forum comment.
 */
public class RepliesBean implements Serializable {
    private String rId;
    private String rUserId;
    private String rNickname;
    private String rBody;
    private String toId;

    public String getRId() {
        return rId;
    }

    public void setRId(String rId) {
        this.rId = rId;
    }

    public String getRUserId() {
        return rUserId;
    }

    public void setRUserId(String rUserId) {
        this.rUserId = rUserId;
    }

    public String getRNickname() {
        return rNickname;
    }

    public void setRNickname(String rNickname) {
        this.rNickname = rNickname;
    }

    public String getRBody() {
        return rBody;
    }

    public void setRBody(String rBody) {
        this.rBody = rBody;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
