// Stand-in for the ctetin ExpandableTextView API: a TextView whose content has its web links made clickable, reported to OnLinkClickListener (no expand/collapse).
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.ctetin.expandabletextviewlibrary.app.LinkType;

import java.util.regex.Matcher;

public class ExpandableTextView extends TextView {
    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    private OnLinkClickListener mLinkClickListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only web URLs become clickable here, and the text is never collapsed; the library also
     * handles mentions and self links and adds expand and collapse.
     */
    public void setContent(String content) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        Matcher m = Patterns.WEB_URL.matcher(text);
        boolean links = false;
        while (m.find()) {
            final String url = m.group();
            links = true;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mLinkClickListener != null) mLinkClickListener.onLinkClickListener(LinkType.LINK_TYPE, url, null);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (links) setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }

    public void setLinkClickListener(OnLinkClickListener listener) {
        mLinkClickListener = listener;
    }
}
