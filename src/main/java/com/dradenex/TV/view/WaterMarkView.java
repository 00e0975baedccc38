/*
 * Draws the app name, or text given by setText, as a faint grid tilted by -30° over the whole
 * view. Rows are staggered by half a step, and the grid reaches past the view's bounds so the
 * corners are covered after rotation. Drawing is skipped while the view has no size or the text is
 * null.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradenex.TV.R;

/**
 * 铺满整个区域的斜向水印（应用名），画在海报等内容之上。
 */
public class WaterMarkView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The app name is the default text until setText replaces it.
        mText = context.getString(R.string.app_name);
        mPaint.setColor(Color.parseColor("#1A000000"));
        // 14 sp: the size scales with the user's font-size setting.
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || mText == null) {
            return;
        }
        // Horizontal step: the text width plus a 60 dp gap between repeats.
        float stepX = mPaint.measureText(mText) + 60 * getResources().getDisplayMetrics().density;
        // Vertical step: five text sizes, so 14 sp at a scaled density of 3 is 42 px and gives 210
        // px between rows.
        float stepY = mPaint.getTextSize() * 5;
        canvas.save();
        // Rotating about the centre keeps the tilted grid centred on the view; restore() below
        // undoes it.
        canvas.rotate(-30, w / 2f, h / 2f);
        // The rotated grid has to cover the corners too, so it starts and ends beyond the view.
        int row = 0;
        for (float y = -h; y < 2 * h; y += stepY, row++) {
            // Odd rows start half a step further right, which staggers the marks.
            float offset = (row % 2) * stepX / 2;
            for (float x = -w + offset; x < 2 * w; x += stepX) {
                canvas.drawText(mText, x, y, mPaint);
            }
        }
        canvas.restore();
    }
}
