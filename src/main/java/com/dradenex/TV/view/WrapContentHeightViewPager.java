/*
 * A ViewPager whose height follows one registered page. Pages register their root views by
 * position, and resetHeight(position) records the current position, measures that page at the
 * pager's width and writes its height into the layout params. onMeasure then forces the height of
 * the page at mCurrent. Until a view is registered for the current position, the normal ViewPager
 * measuring applies.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页变化的 ViewPager：各页通过 setViewForPosition 登记自己的根视图，
 * 切页后调用 resetHeight(position) 按该页内容重新量高。
 */
public class WrapContentHeightViewPager extends ViewPager {
    /**
     * Root views by page position; registering again at a position replaces the earlier view.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * Starts at 0, so the first page's view decides the height before any resetHeight call.
     */
    private int mCurrent;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForPosition(View view, int position) {
        mViews.put(position, view);
    }

    public void resetHeight(int position) {
        // Saved even when no view is registered, so a later onMeasure uses that position.
        mCurrent = position;
        View view = mViews.get(position);
        if (view == null) {
            return;
        }
        // The page is measured at the pager's current exact width. Before the first layout
        // getWidth() is 0, which gives a height for a zero width.
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The params are written only when the height changes, so equal heights don't cause
        // another layout pass.
        if (lp != null && lp.height != view.getMeasuredHeight()) {
            lp.height = view.getMeasuredHeight();
            setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = mViews.get(mCurrent);
        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A height of 0 leaves the incoming spec alone instead of collapsing the pager.
            if (view.getMeasuredHeight() > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
