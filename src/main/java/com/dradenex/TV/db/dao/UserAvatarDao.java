package com.dradenex.TV.db.dao;

import com.dradenex.TV.db.SQLiteHelper.Table;

/**
 * When each user's avatar last changed, as the image cache signature: a new time makes the avatar
 * load again.
 */
public class UserAvatarDao {
    private static UserAvatarDao instance;

    final Table<Object> mTable = new Table<>("user_avatar", Object.class, new String[]{"userId"},
            "userId", "TEXT", "updateTime", "TEXT");

    public static synchronized UserAvatarDao getInstance() {
        if (instance == null) {
            instance = new UserAvatarDao();
        }
        return instance;
    }

    private UserAvatarDao() {
    }

    /** The user's avatar time; a user seen for the first time gets the current time. */
    public String getUpdateTime(String userId) {
        if (userId == null) {
            return "0";
        }
        try (android.database.Cursor c = com.dradenex.TV.db.SQLiteHelper.getInstance().db(mTable)
                .query(mTable.name, new String[]{"updateTime"}, "userId = ?", new String[]{userId}, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getString(0);
            }
        }
        return saveUpdateTime(userId);
    }

    /** The user's avatar changed now. */
    public String saveUpdateTime(String userId) {
        String time = String.valueOf(System.currentTimeMillis());
        mTable.upsert(Table.cv("userId", userId, "updateTime", time), "userId = ?", userId);
        return time;
    }
}
