package com.dradenex.TV.zx.util;

import com.dradenex.TV.db.SQLiteHelper.Table;

/**
 * The members a user follows in each room (the room's follow list as the server gave it).
 */
public class FollowGroupDbDao {
    private static final String KEY = "roomId = ? AND userId = ? AND followUserId = ?";

    private static FollowGroupDbDao instance;

    final Table<FollowGroupMemeber> mTable = new Table<>("follow_group", FollowGroupMemeber.class,
            new String[]{"roomId", "userId", "followUserId"});

    public static synchronized FollowGroupDbDao getInstance() {
        if (instance == null) {
            instance = new FollowGroupDbDao();
        }
        return instance;
    }

    private FollowGroupDbDao() {
    }

    public void createFollowGroup(FollowGroupMemeber member) {
        if (member.getRoomId() == null || member.getUserId() == null || member.getFollowUserId() == null) {
            return;
        }
        mTable.upsert(mTable.values(member, false), KEY, member.getRoomId(), member.getUserId(), member.getFollowUserId());
    }

    /** Forgets whom userId follows in the room (before the new list is saved). */
    public void delAllFollowGroup(String roomId, String userId) {
        mTable.delete("roomId = ? AND userId = ?", roomId, userId);
    }
}
