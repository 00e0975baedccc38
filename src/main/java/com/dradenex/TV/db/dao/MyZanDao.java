package com.dradenex.TV.db.dao;

import com.dradenex.TV.db.SQLiteHelper.Table;

/**
 * Likes ("zan") others gave the logged-in user's circle posts that the user has not looked at yet.
 */
public class MyZanDao {
    private static MyZanDao instance;

    final Table<Object> mTable = new Table<>("my_zan", Object.class, new String[]{"ownerId", "fromUserId", "messageId"},
            "ownerId", "TEXT", "fromUserId", "TEXT", "fromUserName", "TEXT", "messageId", "TEXT", "time", "INTEGER");

    public static synchronized MyZanDao getInstance() {
        if (instance == null) {
            instance = new MyZanDao();
        }
        return instance;
    }

    private MyZanDao() {
    }

    /** fromUserId liked the owner's post messageId; false when that like is known already. */
    public boolean addZan(String ownerId, String fromUserId, String fromUserName, String messageId, long time) {
        if (mTable.count("ownerId = ? AND fromUserId = ? AND messageId = ?", ownerId, fromUserId, messageId) > 0) {
            return false;
        }
        return mTable.insert(Table.cv("ownerId", ownerId, "fromUserId", fromUserId, "fromUserName", fromUserName,
                "messageId", messageId, "time", time)) != -1;
    }

    /** Number of new likes for the user (the circle badge). */
    public int getZanSize(String ownerId) {
        return mTable.count("ownerId = ?", ownerId);
    }

    /** The user saw the likes. */
    public void deleteAllZan(String ownerId) {
        mTable.delete("ownerId = ?", ownerId);
    }
}
