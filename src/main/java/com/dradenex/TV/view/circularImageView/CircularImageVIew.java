/*
 * An image view that clips its drawing to the largest circle centred in the view. The clip path is
 * rebuilt on each size change, and center-crop scaling makes the image fill that circle.
 */
package com.dradenex.TV.view.circularImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形头像：把图片裁成内切圆显示。
 */
public class CircularImageVIew extends AppCompatImageView {
    private final Path mClipPath = new Path();

    public CircularImageVIew(Context context) {
        this(context, null);
    }

    public CircularImageVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Center crop fills the whole view, so the circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The radius comes from the shorter side: a 100×80 view gets a circle of radius 40 centred
        // at (50, 40).
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before super.onDraw and restored to this save count afterwards, so it
        // affects only this view's drawing.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
