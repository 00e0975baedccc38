package com.dradenex.TV.bean.event;

/**
 * Event addressed by tag.
 */
public class EventNotifyByTag {
    public String tag;

    public EventNotifyByTag(String tag) {
        this.tag = tag;
    }
}
