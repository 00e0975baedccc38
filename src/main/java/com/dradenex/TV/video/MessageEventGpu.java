package com.dradenex.TV.video;

/**
 * Event: a video was processed; event is its file path.
 */
public class MessageEventGpu {
    public String event;

    public MessageEventGpu(String event) {
        this.event = event;
    }
}
