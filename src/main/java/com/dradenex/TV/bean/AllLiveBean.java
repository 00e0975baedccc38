/*
 * Groups live rooms into two lists, fxRoom and ylRoom, behind plain getters and setters, with a
 * toString that prints both.
 */
package com.dradenex.TV.bean;

import com.dradenex.TV.ui.live.bean.LiveRoom;

import java.util.ArrayList;

/**
 * 功能描述 : 直播房间列表
 */
public class AllLiveBean {

    /**
     * Both lists start empty, so the getters return a usable list until a setter replaces it; the
     * setters keep the passed reference, not a copy.
     */
    private ArrayList<LiveRoom> fxRoom = new ArrayList<LiveRoom>();
    private ArrayList<LiveRoom> ylRoom = new ArrayList<LiveRoom>();

    public ArrayList<LiveRoom> getFxRoom() {
        return fxRoom;
    }

    public void setFxRoom(ArrayList<LiveRoom> fxRoom) {
        this.fxRoom = fxRoom;
    }

    public ArrayList<LiveRoom> getYlRoom() {
        return ylRoom;
    }

    public void setYlRoom(ArrayList<LiveRoom> ylRoom) {
        this.ylRoom = ylRoom;
    }

    @Override
    public String toString() {
        return "AllLiveBean{" +
                "fxRoom=" + fxRoom +
                ", ylRoom=" + ylRoom +
                '}';
    }
}
