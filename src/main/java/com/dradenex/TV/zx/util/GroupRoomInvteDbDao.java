package com.dradenex.TV.zx.util;

import com.dradenex.TV.db.SQLiteHelper.Table;
import com.dradenex.TV.db.dao.FriendDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to join the rooms the logged-in user (ownerId) manages: one row per room and applicant,
 * pending until the user accepts or refuses it.
 */
public class GroupRoomInvteDbDao {
    private static final String KEY = "ownerId = ? AND roomJid = ? AND fromUserId = ?";

    private static GroupRoomInvteDbDao instance;

    final Table<GroupRoomInvte> mTable = new Table<>("group_room_invte", GroupRoomInvte.class,
            new String[]{"ownerId", "roomJid", "fromUserId"}, "ownerId", "TEXT", "pending", "INTEGER");

    public static synchronized GroupRoomInvteDbDao getInstance() {
        if (instance == null) {
            instance = new GroupRoomInvteDbDao();
        }
        return instance;
    }

    private GroupRoomInvteDbDao() {
    }

    /** A new (or repeated) request for the owner to handle. */
    public void createGroupRoomInvte(String ownerId, GroupRoomInvte invte) {
        if (ownerId == null || invte.getRoomJid() == null || invte.getFromUserId() == null) {
            return;
        }
        android.content.ContentValues cv = mTable.values(invte, false);
        cv.put("ownerId", ownerId);
        cv.put("pending", 1);
        mTable.upsert(cv, KEY, ownerId, invte.getRoomJid(), invte.getFromUserId());
    }

    /** The rooms with pending requests for the owner, one entry (the latest request) each. */
    public List<GroupRoomInvte> getFollowGroups(String ownerId) {
        Map<String, GroupRoomInvte> rooms = new LinkedHashMap<>();
        for (GroupRoomInvte invte : mTable.query("ownerId = ? AND pending = 1", new String[]{ownerId}, "time DESC, _id DESC", null)) {
            if (!rooms.containsKey(invte.getRoomJid())) {
                rooms.put(invte.getRoomJid(), invte);
            }
        }
        return new ArrayList<>(rooms.values());
    }

    /** The logged-in user's pending requests for the room. */
    public List<GroupRoomInvte> getFollowGroupsMember(String roomJid) {
        String ownerId = FriendDao.loginUserId();
        if (ownerId == null) {
            return mTable.query("roomJid = ? AND pending = 1", new String[]{roomJid}, "time, _id", null);
        }
        return mTable.query("ownerId = ? AND roomJid = ? AND pending = 1", new String[]{ownerId, roomJid}, "time, _id", null);
    }

    /** pending false: the request was accepted or refused. */
    public void updateGroupRoomIvnte(String roomJid, String fromUserId, String ownerId, boolean pending) {
        mTable.update(Table.cv("pending", pending), KEY, ownerId, roomJid, fromUserId);
    }
}
