package com.dradenex.TV.bean.event;

/**
 * Event: the number of the red dot (new friends) changed.
 */
public class MessageEventHongdian {
    public int number;

    public MessageEventHongdian(int number) {
        this.number = number;
    }
}
