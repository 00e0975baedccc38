package com.dradenex.TV.bean.event;

import com.dradenex.TV.bean.message.MucRoom;

/**
 * Event: a room was created or joined; it is added to the friend table (syen: synchronised room).
 */
public class EventCreateGroupFriend {
    private MucRoom mucRoom;
    private boolean syen;

    public EventCreateGroupFriend(MucRoom mucRoom) {
        this.mucRoom = mucRoom;
    }

    public MucRoom getMucRoom() {
        return mucRoom;
    }

    public void setMucRoom(MucRoom mucRoom) {
        this.mucRoom = mucRoom;
    }

    public boolean isSyen() {
        return syen;
    }

    public void setSyen(boolean syen) {
        this.syen = syen;
    }
}
