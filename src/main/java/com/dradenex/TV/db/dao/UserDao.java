package com.dradenex.TV.db.dao;

import android.content.ContentValues;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.db.SQLiteHelper.Table;
import com.dradenex.TV.ui.base.CoreManager;

/**
 * Users as the server last gave them (the logged-in user first of all), one row per userId.
 */
public class UserDao {
    private static UserDao instance;

    final Table<User> mTable = new Table<>("user", User.class, new String[]{"userId"});

    public static synchronized UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    private UserDao() {
    }

    /** The stored user; the logged-in user is stored from the session the first time it is asked for. */
    public User getUserByUserId(String userId) {
        if (userId == null) {
            return null;
        }
        User user = mTable.queryOne("userId = ?", new String[]{userId}, null);
        if (user == null && userId.equals(FriendDao.loginUserId())) {
            updateByUser(CoreManager.getSelf(MyApplication.getContext()));
            user = mTable.queryOne("userId = ?", new String[]{userId}, null);
        }
        return user;
    }

    /** Stores the user; true when that changed what was stored (a new user, or other values). */
    public boolean updateByUser(User user) {
        if (user == null || user.getUserId() == null) {
            return false;
        }
        // read the row directly: getUserByUserId stores the logged-in user through this method
        User old = mTable.queryOne("userId = ?", new String[]{user.getUserId()}, null);
        ContentValues cv = mTable.values(user, false);
        if (old != null && mTable.values(old, false).equals(cv)) {
            return false;
        }
        return mTable.upsert(cv, "userId = ?", user.getUserId());
    }

    public void updateMsgBackGroundUrl(String userId, String msgBackGroundUrl) {
        mTable.update(Table.cv("msgBackGroundUrl", msgBackGroundUrl), "userId = ?", userId);
    }
}
