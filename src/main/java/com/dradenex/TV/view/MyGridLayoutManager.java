/*
 * One flag blocks scrolling in both directions. While the flag is true, the parent class still
 * decides the axis, so only the grid's own orientation scrolls.
 */
package com.dradenex.TV.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 可关闭滚动的 GridLayoutManager（会议成员宫格在全部可见时不需要滚动）。
 */
public class MyGridLayoutManager extends GridLayoutManager {
    /**
     * Starts enabled, so it behaves like GridLayoutManager until setScrollEnabled(false) is
     * called.
     */
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
