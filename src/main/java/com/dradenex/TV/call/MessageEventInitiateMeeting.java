package com.dradenex.TV.call;

import java.util.List;

/**
 * Event: start a meeting (type 3 voice, 4 video, else talk) with the users in list.
 */
public class MessageEventInitiateMeeting {
    public int type;
    public List<String> list;

    public MessageEventInitiateMeeting(int type, List<String> list) {
        this.type = type;
        this.list = list;
    }
}
