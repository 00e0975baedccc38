package com.dradenex.TV;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reports unexpected states. No crash-report service runs here: reports go to the log, with the
 * user data put so far.
 */
public class Reporter {
    private static final String TAG = "Reporter";
    private static final Map<String, String> sUserData = new ConcurrentHashMap<>();

    public static void post(String message) {
        post(message, null);
    }

    public static void post(String message, Throwable t) {
        Log.e(TAG, message + (sUserData.isEmpty() ? "" : " " + sUserData), t);
    }

    /** Marks a branch that should never run. */
    public static void unreachable() {
        unreachable(null);
    }

    public static void unreachable(Throwable t) {
        post("unreachable", t != null ? t : new IllegalStateException("unreachable"));
    }

    public static void putUserData(String key, String value) {
        if (key == null) return;
        if (value == null) sUserData.remove(key);
        else sUserData.put(key, value);
    }
}
