/*
 * Lays out a vertical list that snaps one full page at a time and reports the page that ends up in
 * view to a listener. A PagerSnapHelper does the snapping and is attached when the manager joins
 * its RecyclerView. A page is reported when scrolling goes idle, and also through a task posted
 * after each completed layout. Remembering the last reported position drops repeat reports of the
 * same page.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向整页翻动的 LayoutManager（短视频列表）：每次停在一整页上，并报告选中的页。
 * 页码变化在滑动停下时报告；布局完成（含首次显示和 scrollToPosition）后的页在布局之后报告，
 * 因为监听者会改 adapter（notifyDataSetChanged），布局中不能改。
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnPageChangeListener mOnPageChangeListener;
    private RecyclerView mRecyclerView;
    /**
     * Holds the last reported position. It starts as NO_POSITION, so the first page found is
     * always reported.
     */
    private int mCurrentPosition = RecyclerView.NO_POSITION;
    /**
     * Runs after the layout pass and does nothing if a scroll is under way, leaving that report to
     * onScrollStateChanged.
     */
    private final Runnable mReportIdlePage = () -> {
        if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            reportPage();
        }
    };

    public PagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Only a different RecyclerView gets the snap helper attached, so re-entering the window
        // keeps the existing attachment.
        if (mRecyclerView != view) {
            mRecyclerView = view;
            mSnapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (mRecyclerView != null && getChildCount() > 0) {
            mRecyclerView.post(mReportIdlePage);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            reportPage();
        }
    }

    private void reportPage() {
        View view = findSnapView();
        if (view != null) {
            notifySelected(view);
        }
    }

    private View findSnapView() {
        View view = mRecyclerView != null ? mSnapHelper.findSnapView(this) : null;
        // Falls back to the first child when no RecyclerView is attached yet or the snap helper
        // finds no view.
        return view != null ? view : getChildAt(0);
    }

    private void notifySelected(@NonNull View view) {
        int position = getPosition(view);
        // Idle reports and layout reports often land on the same page, so only a change reaches
        // the listener.
        if (position == mCurrentPosition) {
            return;
        }
        mCurrentPosition = position;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position, view);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position, View view);
    }
}
