/*
 * Draws a white 3 dp outline around its whole bounds; mTotalTimeUs is a static value shared by all
 * instances that this view itself does not read.
 */
package com.dradenex.TV.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴上的选区框（整条时间轴）。mTotalTimeUs 保存当前视频的总时长，由取帧的一方写入。
 */
public class TuSdkRangeSelectionBar extends View {
    public static long mTotalTimeUs;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TuSdkRangeSelectionBar(Context context) {
        this(context, null);
    }

    public TuSdkRangeSelectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole line inside the view, since a stroke is
        // centred on the rectangle's edge.
        float half = mPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
    }
}
