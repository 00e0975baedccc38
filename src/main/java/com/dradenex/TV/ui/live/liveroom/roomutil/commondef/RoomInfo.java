/*
 * Holds one room's fields for the room list and the live room screen. It is Serializable so it can
 * travel as an intent extra, and getItemType feeds multi-layout list adapters.
 */
package com.dradenex.TV.ui.live.liveroom.roomutil.commondef;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A room of the room lists; roomTypeNew picks the list item layout.
 */
public class RoomInfo implements MultiItemEntity, Serializable {
    public String roomID;
    public String roomInfo;
    public String roomName;
    public String roomCreator;
    public String roomType;
    public String anchorName;
    public String mixedPlayURL;
    public int audienceCount;

    /**
     * Stays 0 until setRoomTypeNew is called. getItemType returns it as the row's layout type.
     */
    private int roomTypeNew;

    public void setRoomTypeNew(int roomTypeNew) {
        this.roomTypeNew = roomTypeNew;
    }

    @Override
    public int getItemType() {
        return roomTypeNew;
    }
}
