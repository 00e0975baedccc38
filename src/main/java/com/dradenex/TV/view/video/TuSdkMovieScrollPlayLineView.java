/*
 * Stacks a TuSdkMovieScrollView and a thin white centre line in one FrameLayout, passing frames,
 * seeks and the progress listener straight to the scroll view. Since the frame strip is padded by
 * half the view width on each side, the fixed centre line marks the current progress.
 */
package com.dradenex.TV.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 带中间播放线的时间轴：下层是可拖动的帧条 TuSdkMovieScrollView，中间一条白线指示当前位置。
 */
public class TuSdkMovieScrollPlayLineView extends FrameLayout {
    /**
     * 0: plain time line for preview / cover choice.
     */
    public static final int TYPE_PREVIEW = 0;

    private final TuSdkMovieScrollView mScrollView;
    private final View mPlayLine;

    public TuSdkMovieScrollPlayLineView(Context context) {
        this(context, null);
    }

    public TuSdkMovieScrollPlayLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollView = new TuSdkMovieScrollView(context);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPlayLine = new View(context);
        mPlayLine.setBackgroundColor(Color.WHITE);
        // 2 dp rounded down, but at least 1 px: density 1.5 gives 3 px, density 0.4 gives 1.
        int lineWidth = Math.max(1, (int) (2 * getResources().getDisplayMetrics().density));
        addView(mPlayLine, new LayoutParams(lineWidth, LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setType(int type) {
        // Only TYPE_PREVIEW shows the line; any other value hides it.
        mPlayLine.setVisibility(type == TYPE_PREVIEW ? VISIBLE : GONE);
    }

    public void addBitmap(Bitmap bitmap) {
        mScrollView.addBitmap(bitmap);
    }

    public void seekTo(float progress) {
        mScrollView.seekTo(progress);
    }

    public void setOnProgressChangedListener(TuSdkMovieScrollView.OnProgressChangedListener listener) {
        mScrollView.setOnProgressChangedListener(listener);
    }
}
