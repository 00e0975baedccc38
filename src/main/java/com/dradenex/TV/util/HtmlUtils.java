/*
 * Builds display text for chat messages in two passes. Emoji tags are swapped for images by the
 * emoji input filter, then web addresses found in the text get URL spans.
 */
package com.dradenex.TV.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.util.filter.EmojiInputFilter;

import java.util.regex.Matcher;

public class HtmlUtils {

    /**
     * Message text for display: emoji tags become their images and, when showLink is set, web
     * addresses become links.
     */
    public static CharSequence transform200SpanString(String text, boolean showLink) {
        if (text == null) {
            return "";
        }
        // The filter is called as if the whole text were being inserted. A null result means it
        // changed nothing, which is why the original text is used then.
        CharSequence withEmoji = new EmojiInputFilter(MyApplication.getContext()).filter(text, 0, text.length(), null, 0, 0);
        SpannableStringBuilder sb = new SpannableStringBuilder(withEmoji != null ? withEmoji : text);
        if (showLink) {
            Matcher m = Patterns.WEB_URL.matcher(text);
            while (m.find()) {
                String url = m.group();
                if (!url.contains("://")) {
                    url = "http://" + url;
                }
                sb.setSpan(new URLSpan(url), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }
}
