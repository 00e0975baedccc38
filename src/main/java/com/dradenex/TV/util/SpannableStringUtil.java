package com.dradenex.TV.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUtil {

    /**
     * text with the first occurrence of keyword in color ("#RRGGBB"). When keyword does not occur,
     * the range start..end is coloured instead (nothing if it is empty).
     */
    public static SpannableString highlight(Context context, String text, String keyword, String color, int start, int end) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        int from = start, to = end;
        int index = keyword == null || keyword.isEmpty() ? -1 : s.toString().indexOf(keyword);
        if (index >= 0) {
            from = index;
            to = index + keyword.length();
        }
        from = Math.max(0, from);
        to = Math.min(s.length(), to);
        if (from < to) {
            s.setSpan(new ForegroundColorSpan(Color.parseColor(color)), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
