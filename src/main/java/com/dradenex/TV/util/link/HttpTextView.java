/*
 * Turns web addresses in shown text into links: Patterns.WEB_URL finds each address, and a URLSpan
 * is laid over exactly its matched characters so a tap opens it.
 */
package com.dradenex.TV.util.link;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;

/**
 * A TextView whose web addresses are tappable links.
 */
public class HttpTextView extends AppCompatTextView {

    public HttpTextView(Context context) {
        super(context);
    }

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HttpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows text with every web address in it made a link. */
    public void setUrlText(CharSequence text) {
        // Null clears the view instead of being wrapped in a SpannableString.
        if (text == null) {
            setText(null);
            return;
        }
        SpannableString s = new SpannableString(text);
        Matcher m = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (m.find()) {
            String url = m.group();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            s.setSpan(new URLSpan(url), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        // The link movement method is set only when a link was found; text without addresses
        // leaves the view's movement method as it was.
        if (found) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(s);
    }
}
