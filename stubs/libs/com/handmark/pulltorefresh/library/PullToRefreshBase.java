// Stand-in for Android-PullToRefresh 2.x API: a LinearLayout that hosts its refreshable view full size (no pull gesture here).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The mode is stored only and changes no gesture, and onRefreshComplete below does nothing,
     * unlike the library.
     */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void onRefreshComplete() {
    }
}
