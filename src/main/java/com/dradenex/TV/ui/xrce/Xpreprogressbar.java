/*
 * Draws a thin progress line under a video. A translucent full-width track is drawn first and a
 * solid white bar over it, covering the played fraction. play turns a position and duration into
 * that fraction and redraws.
 */
package com.dradenex.TV.ui.xrce;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin play-progress line under a video: the played part over a faint track.
 */
public class Xpreprogressbar extends View {
    private final Paint mTrack = new Paint();
    private final Paint mPlayed = new Paint();
    private float mFraction;

    public Xpreprogressbar(Context context) {
        this(context, null);
    }

    public Xpreprogressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrack.setColor(0x4DFFFFFF);
        mPlayed.setColor(Color.WHITE);
    }

    /** position and duration in ms; a duration of 0 shows nothing played. */
    public void play(long position, long duration) {
        // Position 30000 of 60000 gives 0.5, so half the width turns white.
        float f = duration > 0 ? (float) position / duration : 0f;
        // Clamped to 0..1, so negative positions or positions past the duration stay inside the
        // bar.
        mFraction = Math.max(0f, Math.min(1f, f));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height defaults to 2 dp unless the parent's spec fixes it.
        int h = (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), mTrack);
        canvas.drawRect(0, 0, getWidth() * mFraction, getHeight(), mPlayed);
    }
}
