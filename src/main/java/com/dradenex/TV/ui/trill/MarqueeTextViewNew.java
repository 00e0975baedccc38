/*
 * Draws a single line of text by hand and scrolls it from right to left when it is wider than the
 * space inside the padding. Setters change the text, colour, size and per-frame speed and trigger
 * a redraw. onMeasure sizes the height from the font. onDraw either draws the text once at rest or
 * draws two copies and advances mOffset, scheduling the next frame itself.
 */
package com.dradenex.TV.ui.trill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One line of text drawn by hand that scrolls right to left in a loop when it is wider than the
 * view (comment and music lines of the short-video page). Speed is in pixels per frame.
 */
public class MarqueeTextViewNew extends View {
    /**
     * Gap between the end of one copy and the start of the next, in dp.
     */
    private static final int GAP_DP = 40;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private float mSpeed = 1f;
    /**
     * How far the text has scrolled left, in pixels. It wraps at text width plus gap.
     */
    private float mOffset;

    public MarqueeTextViewNew(Context context) {
        this(context, null);
    }

    public MarqueeTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        // Restarts scrolling from the left edge for new text.
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextSpeed(float speed) {
        mSpeed = speed;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** Size in pixels. */
    public void setTextSize(int px) {
        mPaint.setTextSize(px);
        // The measured height depends on the font size, so layout must run again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Height is the font's ascent-to-descent span plus vertical padding. Width is whatever the
        // parent's spec allows.
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText.isEmpty()) return;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres the text box vertically, since ascent is negative. With height 40, ascent -15
        // and descent 4, the baseline is (40-4+15)/2 = 25.5.
        float y = (getHeight() - fm.descent - fm.ascent) / 2f;
        float textWidth = mPaint.measureText(mText);
        float room = getWidth() - getPaddingLeft() - getPaddingRight();
        // Text that fits is drawn still and requests no further frames, so the animation stops.
        if (textWidth <= room) {
            canvas.drawText(mText, getPaddingLeft(), y, mPaint);
            return;
        }
        float loop = textWidth + GAP_DP * getResources().getDisplayMetrics().density;
        float x = getPaddingLeft() - mOffset;
        canvas.drawText(mText, x, y, mPaint);
        // A second copy follows one loop length behind, so the line stays filled as the first copy
        // scrolls off.
        canvas.drawText(mText, x + loop, y, mPaint);
        // With text 300 px wide and density 2, the loop is 300 + 80 = 380. At speed 1, an offset
        // of 379 wraps to 0.
        mOffset = (mOffset + mSpeed) % loop;
        postInvalidateOnAnimation();
    }
}
