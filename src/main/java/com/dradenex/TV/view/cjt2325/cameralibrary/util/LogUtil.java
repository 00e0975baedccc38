/*
 * Debug-only logging: each message goes to Log.i under the given tag, or under "CJT" when no tag
 * is given, and only when BuildConfig.DEBUG is true.
 */
package com.dradenex.TV.view.cjt2325.cameralibrary.util;

import android.util.Log;

import com.dradenex.TV.BuildConfig;

/**
 * 调试日志，只在 debug 构建输出。
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "CJT";

    private LogUtil() {
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into "null" before it is logged.
            Log.i(tag, String.valueOf(msg));
        }
    }
}
