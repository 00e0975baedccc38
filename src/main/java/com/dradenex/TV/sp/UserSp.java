/*
 * Keeps the logged-in account's session and loose per-user values in one private SharedPreferences
 * file. The session keys (user JSON, access token with its expiry, http key and QR key) have their
 * own getters and setters. The typed getValue/setValue overloads let other code keep its own keys
 * in the same file. clearUserInfo removes only the session keys, so values written through
 * setValue survive it.
 */
package com.dradenex.TV.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the logged-in account: the session (user JSON, access token, keys) and small
 * per-user values the screens keep.
 */
public class UserSp {
    private static final String SP_NAME = "login_user_info";
    private static final String KEY_USER = "user_json";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_HTTP_KEY = "http_key";
    private static final String KEY_QR_KEY = "qr_key";

    private final SharedPreferences mSp;

    private UserSp(Context ctx) {
        mSp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // not cached: the preferences belong to the running application object
    public static UserSp getInstance(Context ctx) {
        // Each call makes a new wrapper, but within one process the platform returns the same
        // SharedPreferences object for a file name, so every wrapper sees the same data.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return new UserSp(app);
    }

    /**
     * Reading a key with a getter of a different type than it was stored with throws
     * ClassCastException.
     */
    public String getValue(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public int getValue(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public boolean getValue(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void setValue(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getUserJson() {
        return mSp.getString(KEY_USER, null);
    }

    public void setUserJson(String json) {
        // commit writes to disk before it returns, unlike the apply used by setValue, which
        // updates memory at once and writes to disk later.
        mSp.edit().putString(KEY_USER, json).commit();
    }

    public String getAccessToken() {
        return mSp.getString(KEY_ACCESS_TOKEN, null);
    }

    /** expiresIn: when the token stops being valid (ms since epoch), 0 for no limit. */
    public void setAccessToken(String token, long expiresIn) {
        mSp.edit().putString(KEY_ACCESS_TOKEN, token).putLong(KEY_EXPIRES_IN, expiresIn).commit();
    }

    public long getExpiresIn() {
        // 0 when no token was stored, the same value setAccessToken documents as no limit.
        return mSp.getLong(KEY_EXPIRES_IN, 0);
    }

    public String getHttpKey() {
        // Empty string rather than null when nothing is stored, as for getQrKey.
        return mSp.getString(KEY_HTTP_KEY, "");
    }

    public void setHttpKey(String httpKey) {
        mSp.edit().putString(KEY_HTTP_KEY, httpKey).apply();
    }

    public String getQrKey() {
        return mSp.getString(KEY_QR_KEY, "");
    }

    public void setQrKey(String qrKey) {
        mSp.edit().putString(KEY_QR_KEY, qrKey).apply();
    }

    /** Forgets the session: user, token and keys. Other per-user values stay. */
    public void clearUserInfo() {
        mSp.edit().remove(KEY_USER).remove(KEY_ACCESS_TOKEN).remove(KEY_EXPIRES_IN)
                .remove(KEY_HTTP_KEY).remove(KEY_QR_KEY).commit();
    }
}
