/*
 * View helpers: a blank-string check, a per-view click debounce, bold toggling and an unread-count
 * badge.
 */
package com.dradenex.TV.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class UiUtils {
    private static final long CLICK_INTERVAL = 600;
    /**
     * Weak keys let views that are gone drop out of the map.
     */
    private static final Map<View, Long> LAST_CLICK = new WeakHashMap<>();

    public static boolean isEmpty(String s) {
        // Blank means null, empty, whitespace only, or the literal text "null".
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim()) || "null".equals(s);
    }

    /** False when the same view was clicked less than 600 ms ago. */
    public static boolean isNormalClick(View view) {
        long now = System.currentTimeMillis();
        // put stores this click's time and returns the previous one, so even a rejected click
        // resets the timer: taps every 400 ms are all rejected after the first.
        Long last = LAST_CLICK.put(view, now);
        return last == null || now - last >= CLICK_INTERVAL;
    }

    public static void setTextBold(TextView tv, boolean bold) {
        tv.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** Unread badge: hidden at 0, "99+" above 99. */
    public static void updateNum(TextView tv, int num) {
        if (tv == null) {
            return;
        }
        if (num <= 0) {
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);
        tv.setText(num > 99 ? "99+" : String.valueOf(num));
    }
}
