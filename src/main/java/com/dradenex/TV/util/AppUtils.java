package com.dradenex.TV.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

public class AppUtils {
    private static final long QUICK_CLICK_INTERVAL = 800;
    private static long sLastClick;

    /**
     * Removes views that something other than the window itself put on top of the decor view:
     * children without an id that do not hold the content frame.
     */
    public static void removeTheUnknownTopView(Context context, View decorView) {
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        ViewGroup decor = (ViewGroup) decorView;
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child.getId() == View.NO_ID && child.findViewById(android.R.id.content) == null) {
                decor.removeViewAt(i);
            }
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app may draw over other apps (floating call window). */
    public static boolean checkAlertWindowsPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** True when called again within 800 ms of the previous call. */
    public static synchronized boolean isQuickClick() {
        long now = System.currentTimeMillis();
        boolean quick = now - sLastClick < QUICK_CLICK_INTERVAL;
        sLastClick = now;
        return quick;
    }

    /** Message types that carry a downloadable file: image 2, voice 3, video 6, file 9. */
    public static boolean isMessageDownType(int type) {
        return type == 2 || type == 3 || type == 6 || type == 9;
    }

    /**
     * Whether members may download (so save or forward) such a message: its other JSON has no
     * isMemberDownload, or 0 there (the server's "allowed").
     */
    public static boolean isMessageShowDownload(int type, String other) {
        if (!isMessageDownType(type) || TextUtils.isEmpty(other)) {
            return true;
        }
        try {
            return new JSONObject(other).optInt("isMemberDownload", 0) == 0;
        } catch (Exception e) {
            return true;
        }
    }

    /** An account or group number in groups of four digits ("1234 5678 9"); other text as is, null as "". */
    public static String getFormatAccount(Object account) {
        if (account == null) {
            return "";
        }
        String s = String.valueOf(account).trim();
        if (!s.matches("\\d{5,}")) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    public static boolean isNotificationEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
