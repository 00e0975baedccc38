package com.dradenex.TV.db.dao;

import android.content.ContentValues;

import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.db.SQLiteHelper.Table;

import java.util.List;

/**
 * The members of each room (rows keyed by roomId + userId). A linked room listed among the members
 * is stored as a member whose userId is that room's id.
 */
public class RoomMemberDao {
    private static final String KEY = "roomId = ? AND userId = ?";

    private static RoomMemberDao instance;

    final Table<RoomMember> mTable = new Table<>("room_member", RoomMember.class, new String[]{"roomId", "userId"});

    public static synchronized RoomMemberDao getInstance() {
        if (instance == null) {
            instance = new RoomMemberDao();
        }
        return instance;
    }

    private RoomMemberDao() {
    }

    /** The room's members: owner, managers, then the others in the order they joined. */
    public List<RoomMember> getRoomMember(String roomId) {
        return mTable.query("roomId = ?", new String[]{roomId}, "role, createTime, _id", null);
    }

    public RoomMember getSingleRoomMember(String roomId, String userId) {
        return mTable.queryOne(KEY, new String[]{roomId, userId}, null);
    }

    /** Stores the member under roomId, replacing what was stored for the same user. */
    public void saveSingleRoomMember(String roomId, RoomMember member) {
        if (roomId == null || member == null || member.getUserId() == null) {
            return;
        }
        ContentValues cv = mTable.values(member, false);
        cv.put("roomId", roomId);
        mTable.upsert(cv, KEY, roomId, member.getUserId());
    }

    /** A member of the room whose name or card name contains key, or null. */
    public RoomMember searchMemberContains(Friend room, String key) {
        if (room == null || room.getRoomId() == null || key == null) {
            return null;
        }
        String like = "%" + key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return mTable.queryOne("roomId = ? AND (userName LIKE ? ESCAPE '\\' OR cardName LIKE ? ESCAPE '\\')",
                new String[]{room.getRoomId(), like, like}, null);
    }

    public void updateRoomMemberRole(String roomId, String userId, int role) {
        mTable.update(Table.cv("role", role), KEY, roomId, userId);
    }

    public void updateRoomMemberCardName(String roomId, String userId, String cardName) {
        mTable.update(Table.cv("cardName", cardName), KEY, roomId, userId);
    }

    /** Forgets the room's members (before a full reload). */
    public void deleteRoomMemberTable(String roomId) {
        mTable.delete("roomId = ?", roomId);
    }
}
