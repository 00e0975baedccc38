package com.dradenex.TV.bean.event;

/**
 * Event: the app went to the background (flag true) or came back.
 */
public class MessageEventBG {
    public boolean flag;

    public MessageEventBG(boolean flag) {
        this.flag = flag;
    }
}
