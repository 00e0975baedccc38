package com.dradenex.TV.bean.bbs;

import java.io.Serializable;

/**
 * One block of a forum post: type 1 text, 2 image, 3 video.
 */
public class ContentsBean implements Serializable {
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
