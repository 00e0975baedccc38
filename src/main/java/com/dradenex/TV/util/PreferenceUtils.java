/*
 * Typed wrappers over the app's default preferences file. Each getter returns the stored value or
 * a default, and each setter writes one key with apply, so the next read sees it at once while the
 * disk write happens in the background.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values in the app's default shared preferences.
 */
public class PreferenceUtils {

    private static SharedPreferences sp(Context context) {
        // The application context is preferred when there is one; the default file is the same for
        // every context of the app.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, not null. Use the three-argument form to tell an
        // absent key from an empty one.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // A key stored with another type throws ClassCastException instead of returning the
        // default.
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
