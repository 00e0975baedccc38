/*
 * Sorts MucRoom objects into three lists: created, managed and joined. Each list is set and read
 * as a whole. Nothing here stops one room from appearing in more than one list.
 */
package com.dradenex.TV.zx.bean;

import com.dradenex.TV.bean.message.MucRoom;

import java.util.ArrayList;

/**
 * 全量同步 获取的讨论组集合
 */

public class RoomList {
    /**
     * Each list is null until its setter runs, and the getters return the stored list, so edits
     * made through them change this object.
     */
    private ArrayList<MucRoom> create;
    private ArrayList<MucRoom> manager;
    private ArrayList<MucRoom> join;

    public ArrayList<MucRoom> getCreate() {
        return create;
    }

    public void setCreate(ArrayList<MucRoom> create) {
        this.create = create;
    }

    public ArrayList<MucRoom> getManager() {
        return manager;
    }

    public void setManager(ArrayList<MucRoom> manager) {
        this.manager = manager;
    }

    public ArrayList<MucRoom> getJoin() {
        return join;
    }

    public void setJoin(ArrayList<MucRoom> join) {
        this.join = join;
    }
}
