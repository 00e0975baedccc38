/*
 * A lazily created single instance over the private preferences file "sp_utils", storing and
 * reading strings by key.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in their own preferences file.
 */
public class SpUtils {
    private static SpUtils instance;
    private final SharedPreferences mSp;

    private SpUtils(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    public void setString(String key, String value) {
        // apply() writes to disk in the background, yet a getString right after already sees the
        // new value.
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }
}
