package com.dradenex.TV.zx.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 让可滚动的 TextView 在外层滚动容器里也能滚：文字还能滚时，按下期间不让父容器拦截触摸。
 */
public class ScrollingTextViewTouchListener implements View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof TextView && canScroll((TextView) v)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Not consumed: the movement method still scrolls the text.
        return false;
    }

    private static boolean canScroll(TextView tv) {
        return tv.canScrollVertically(1) || tv.canScrollVertically(-1);
    }
}
