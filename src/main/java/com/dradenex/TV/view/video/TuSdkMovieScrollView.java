/*
 * A horizontal strip of video frame thumbnails whose scroll position maps to progress between 0
 * and 1. Padding of half the view width on both sides lets the view's centre travel from the first
 * frame's left edge to the last frame's right edge, so the scroll range equals the frames' total
 * width. Scrolls by finger or fling report onProgressChanged with whether a finger is down; seekTo
 * scrolls without reporting, and lifting the finger reports onCancelSeek.
 */
package com.dradenex.TV.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 视频帧时间轴：帧缩略图横向排开，左右各留半屏空白，使中线从第一帧开头扫到最后一帧末尾。
 * 中线所在位置即进度（0–1）；手指拖动时报告进度，松手时报告 onCancelSeek。
 */
public class TuSdkMovieScrollView extends HorizontalScrollView {
    private final LinearLayout mFrames;
    private OnProgressChangedListener mOnProgressChangedListener;
    private boolean isTouching;
    private boolean isSeeking;

    public TuSdkMovieScrollView(Context context) {
        this(context, null);
    }

    public TuSdkMovieScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mFrames = new LinearLayout(context);
        mFrames.setOrientation(LinearLayout.HORIZONTAL);
        addView(mFrames, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding follows the view width so that progress 0 and 1 each put a frame edge under the
        // centre.
        mFrames.setPadding(w / 2, 0, w / 2, 0);
    }

    public void addBitmap(Bitmap bitmap) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(bitmap);
        // Before layout the height is 0, so 50 dp is used; each frame is three quarters as wide as
        // that height, e.g. 120 px tall gives 90 px wide.
        int size = getHeight() > 0 ? getHeight() : (int) (50 * getResources().getDisplayMetrics().density);
        mFrames.addView(iv, new LinearLayout.LayoutParams(size * 3 / 4, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
    }

    /**
     * Moves the time line to progress (0–1) without reporting it as a user seek.
     */
    public void seekTo(float progress) {
        int range = scrollRange();
        // Nothing can scroll before layout or while the frames are narrower than zero range, so
        // the seek is dropped.
        if (range <= 0) {
            return;
        }
        // The flag is set only around scrollTo, which calls onScrollChanged during the call, so
        // that callback skips reporting a programmatic seek.
        isSeeking = true;
        scrollTo((int) (range * Math.max(0f, Math.min(1f, progress))), 0);
        isSeeking = false;
    }

    private float getProgress() {
        int range = scrollRange();
        // e.g. 900 px of frames scrolled to 450 gives 0.5.
        return range <= 0 ? 0f : Math.min(1f, getScrollX() / (float) range);
    }

    private int scrollRange() {
        return mFrames.getWidth() - getWidth();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (mOnProgressChangedListener != null) {
                    mOnProgressChangedListener.onCancelSeek();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!isSeeking && mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onProgressChanged(getProgress(), isTouching);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(float progress, boolean isTouching);

        void onCancelSeek();
    }
}
