package com.dradenex.TV.util;

import android.util.Log;

/**
 * App log wrapper. Messages longer than one logcat line are split into chunks.
 */
public class LogUtils {
    private static final String TAG = "TV";
    private static final int MAX = 3000;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        for (int i = 0; i < msg.length(); i += MAX) {
            Log.i(tag, msg.substring(i, Math.min(msg.length(), i + MAX)));
        }
    }

    public static void log(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
