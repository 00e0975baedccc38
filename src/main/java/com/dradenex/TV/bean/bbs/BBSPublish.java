package com.dradenex.TV.bean.bbs;

import java.io.Serializable;

/**
 * One block being written in a new forum post.
 */
public class BBSPublish implements Serializable {
    private int type;
    private String content;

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
}
