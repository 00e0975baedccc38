package com.dradenex.TV.bean.event;

/**
 * Event: a video message was praised or unpraised.
 */
public class EventPraiseUpdate {
    public String messageId;
    public boolean isParise;
    public int mLikeCount;

    public EventPraiseUpdate(String messageId, boolean isParise, int mLikeCount) {
        this.messageId = messageId;
        this.isParise = isParise;
        this.mLikeCount = mLikeCount;
    }
}
