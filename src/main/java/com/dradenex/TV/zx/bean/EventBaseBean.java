package com.dradenex.TV.zx.bean;

/**
 * Event with a code.
 */
public class EventBaseBean {
    public int code;

    public EventBaseBean(int code) {
        this.code = code;
    }
}
