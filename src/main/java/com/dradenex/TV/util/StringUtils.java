package com.dradenex.TV.util;

import android.text.TextUtils;

public class StringUtils {

    /** True for a non-empty string other than the text "null". */
    public static boolean isNotNull(String s) {
        return !TextUtils.isEmpty(s) && !"null".equals(s);
    }

    /** Turns HTML entities the server escapes back into the characters; null becomes "". */
    public static String replaceSpecialChar(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
    }
}
