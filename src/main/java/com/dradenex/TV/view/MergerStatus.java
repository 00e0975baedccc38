/*
 * Makes the title bar reach under the status bar. The constructor adds the status-bar height to
 * the top padding once. onMeasure adds the same height to any exact height, so the children keep
 * the full height the layout gave them below the padding.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 沉浸式标题栏容器：把状态栏的高度并入自身（顶部留出状态栏高度），
 * 使标题栏背景一直延伸到状态栏下面。
 */
public class MergerStatus extends FrameLayout {
    private final int mStatusBarHeight;

    public MergerStatus(Context context) {
        this(context, null);
    }

    public MergerStatus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MergerStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looks the system dimension up by name; if it is not found, the id is 0 and no height is
        // added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        mStatusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Added on top of the layout's own padding; a later setPadding call replaces it.
        setPadding(getPaddingLeft(), getPaddingTop() + mStatusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height from the layout means the bar itself; the status bar is added on top.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // For example, a 144 px bar with a 72 px status bar is measured at 216 px. A
            // wrap_content height is left alone, because the padding already makes room.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) + mStatusBarHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
