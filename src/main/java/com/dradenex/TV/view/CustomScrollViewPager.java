/*
 * One flag, isCanScroll, controls both whether fingers can swipe pages and whether setCurrentItem
 * animates. While the flag is false, pages change only from code and jump without animation.
 */
package com.dradenex.TV.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 只由代码（标签）切换页面的 ViewPager：不响应手指滑动，切页时不做滚动动画。
 */
public class CustomScrollViewPager extends ViewPager {
    private boolean isCanScroll = false;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        isCanScroll = scrollable;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only the one-argument form is routed through the flag; setCurrentItem(item, smooth)
        // still animates when asked.
        super.setCurrentItem(item, isCanScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep receiving touches instead of the pager taking the
        // swipe.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the touch as unconsumed, so the pager never scrolls from it.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
