package com.dradenex.TV.db.dao;

import com.dradenex.TV.db.SQLiteHelper.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle (moments) posts in the logged-in user's timeline, by message id, newest first.
 */
public class CircleMessageDao {
    private static CircleMessageDao instance;

    final Table<Object> mTable = new Table<>("circle_message", Object.class, new String[]{"ownerId", "messageId"},
            "ownerId", "TEXT", "userId", "TEXT", "messageId", "TEXT", "time", "INTEGER");

    public static synchronized CircleMessageDao getInstance() {
        if (instance == null) {
            instance = new CircleMessageDao();
        }
        return instance;
    }

    private CircleMessageDao() {
    }

    /** The post messageId of userId, sent at time, is in the owner's timeline. */
    public void addMessage(String ownerId, String userId, String messageId, long time) {
        mTable.upsert(Table.cv("ownerId", ownerId, "userId", userId, "messageId", messageId, "time", time),
                "ownerId = ? AND messageId = ?", ownerId, messageId);
    }

    public List<String> getCircleMessageIds(String ownerId, int pageIndex, int pageSize) {
        List<String> ids = new ArrayList<>();
        if (ownerId == null) {
            return ids;
        }
        try (android.database.Cursor c = com.dradenex.TV.db.SQLiteHelper.getInstance().db(mTable).query(mTable.name,
                new String[]{"messageId"}, "ownerId = ?", new String[]{ownerId}, null, null, "time DESC, _id DESC",
                pageIndex * pageSize + "," + pageSize)) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
            }
        }
        return ids;
    }

    /** The post was deleted: it leaves every timeline. */
    public void deleteMessage(String messageId) {
        mTable.delete("messageId = ?", messageId);
    }
}
