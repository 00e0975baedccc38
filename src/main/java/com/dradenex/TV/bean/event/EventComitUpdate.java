package com.dradenex.TV.bean.event;

import com.dradenex.TV.bean.circle.PublicMessage;

/**
 * Event: a comment was added to a video message.
 */
public class EventComitUpdate {
    public String messageId;
    public int mCommCount;
    public PublicMessage data;

    public EventComitUpdate(String messageId, int mCommCount, PublicMessage data) {
        this.messageId = messageId;
        this.mCommCount = mCommCount;
        this.data = data;
    }
}
