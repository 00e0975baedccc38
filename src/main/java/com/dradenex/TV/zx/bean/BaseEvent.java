package com.dradenex.TV.zx.bean;

/**
 * Event with a code (1: update the unread numbers).
 */
public class BaseEvent {
    public int code;

    public BaseEvent(int code) {
        this.code = code;
    }
}
