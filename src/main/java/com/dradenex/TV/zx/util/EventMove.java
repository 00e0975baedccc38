package com.dradenex.TV.zx.util;

/**
 * Event: a member was moved between rooms; content describes it.
 */
public class EventMove {
    private String content;

    public EventMove(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
