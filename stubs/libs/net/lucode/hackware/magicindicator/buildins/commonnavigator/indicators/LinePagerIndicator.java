// Stand-in for MagicIndicator 1.x API: a line drawn at the bottom under the selected tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** Line as wide as setLineWidth, centred under the title (otherwise as wide as the title). */
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode;
    private float mLineWidth;
    private final float mLineHeight;
    private View mSelected;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used; the library blends between listed colours by page.
        if (colors != null && colors.length > 0) mPaint.setColor(colors[0]);
        invalidate();
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        mSelected = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSelected == null) return;
        float left = mSelected.getLeft(), right = mSelected.getRight();
        // Other modes span the full title; the library's wrap-content mode is not told apart.
        if (mMode == MODE_EXACTLY) {
            float center = (left + right) / 2f;
            left = center - mLineWidth / 2f;
            right = center + mLineWidth / 2f;
        }
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
