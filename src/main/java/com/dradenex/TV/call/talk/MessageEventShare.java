package com.dradenex.TV.call.talk;

/**
 * Event: a share completed; count is how many forwards to count (0: one).
 */
public class MessageEventShare {
    private int count;

    public MessageEventShare() {
    }

    public MessageEventShare(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
