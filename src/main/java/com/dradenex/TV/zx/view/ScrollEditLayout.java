/*
 * A ScrollView whose onInterceptTouchEvent always returns false, so it never steals a gesture from
 * a child. Children such as edit fields keep getting every move, and scrolling happens only when
 * touches reach this view itself.
 */
package com.dradenex.TV.zx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that never intercepts touch events, leaving them to its children.
 */
public class ScrollEditLayout extends ScrollView {

    public ScrollEditLayout(Context context) {
        super(context);
    }

    public ScrollEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
