package com.dradenex.TV.db;

import android.text.TextUtils;

/**
 * Localised names of the app's texts. The emoji names are the app's own (Chinese) names in every
 * language, so an emoji name comes back as it is, without its brackets.
 */
public class InternationalizationHelper {

    public static String getEmojiString(String emojiName) {
        if (TextUtils.isEmpty(emojiName)) return "";
        String name = emojiName;
        if (name.startsWith("[")) name = name.substring(1);
        if (name.endsWith("]")) name = name.substring(0, name.length() - 1);
        return name;
    }
}
