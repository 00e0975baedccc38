package com.dradenex.TV.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * Remembers which local file each uploaded URL came from, so media uploaded from this device is
 * shown from the local copy instead of being fetched again.
 */
public class UploadCacheUtils {
    private static final String SP = "upload_cache";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String url, String localPath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
            return;
        }
        sp(context).edit().putString(url, localPath).apply();
    }

    /** The local path for url while that file still exists, otherwise url itself. */
    public static String get(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String path = sp(context).getString(url, null);
        if (path != null && new File(path).isFile()) {
            return path;
        }
        return url;
    }
}
