package com.dradenex.TV.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Version of each user's local friend table; a friend row is stamped with it when saved.
 */
public class TableVersionSp {
    private static final String SP_NAME = "table_version";
    private static final String KEY_FRIEND = "friend_table_version_";

    private final SharedPreferences mSp;

    private TableVersionSp(Context ctx) {
        mSp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // not cached: the preferences belong to the running application object
    public static TableVersionSp getInstance(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return new TableVersionSp(app);
    }

    public int getFriendTableVersion(String userId) {
        return mSp.getInt(KEY_FRIEND + userId, 0);
    }

    public void setFriendTableVersion(String userId, int version) {
        mSp.edit().putInt(KEY_FRIEND + userId, version).apply();
    }
}
