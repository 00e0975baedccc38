package com.dradenex.TV.zx.bean;

/**
 * Event: a crowd setting notice for a room.
 */
public class EventCorw {
    public String roomId;
    public String content;

    public EventCorw(String roomId, String content) {
        this.roomId = roomId;
        this.content = content;
    }
}
