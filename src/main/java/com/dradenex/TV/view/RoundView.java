/*
 * Image view that clips what it draws to a rounded rectangle, rebuilt from the current size on
 * each draw, so the image's corners follow the radius array.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 定义一个自定义的圆角ImageView,默认是上方两个圆角，可通过setRadius修改
 *
 */
public class RoundView extends ImageView {

    private Paint mPaint;
    /**
     * Eight values for Path.addRoundRect, as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left, so only the top two corners are rounded, by 24 pixels.
     */
    private float[] radius = {24, 24, 24, 24, 0, 0, 0, 0};

    public RoundView(Context context) {
        super(context);
        init();
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Keeps the array reference and does not invalidate, so the new radii show on the next draw;
     * addRoundRect needs at least eight values.
     */
    public void setRadius(float[] r) {
        radius = r;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 设置画笔的抗锯齿效果
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        path.addRoundRect(new RectF(0, 0, w, h), radius, Path.Direction.CW);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The clip must be set before super.onDraw, otherwise the image is drawn unclipped.
        canvas.clipPath(path);
        //这里必须放最后
        super.onDraw(canvas);
    }


}
