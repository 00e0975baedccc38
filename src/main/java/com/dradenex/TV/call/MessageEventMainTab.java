package com.dradenex.TV.call;

/**
 * Event: switch the main screen to the tab with this id.
 */
public class MessageEventMainTab {
    private int type;

    public MessageEventMainTab(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
