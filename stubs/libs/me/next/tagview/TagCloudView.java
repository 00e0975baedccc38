// Stand-in for TagCloudView: shows a list of tags as small text chips that flow onto new rows.
package me.next.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TagCloudView extends ViewGroup {
    private final int mGap;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No styled attributes are read, so gap, text size and colours are fixed here, while the
        // library takes them from XML attributes.
        mGap = Math.round(6 * getResources().getDisplayMetrics().density);
    }

    public void setTags(List<String> tagList) {
        removeAllViews();
        if (tagList != null) {
            for (String tag : tagList) {
                TextView tv = new TextView(getContext());
                tv.setText(tag);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setTextColor(0xFF666666);
                tv.setPadding(mGap * 2, mGap / 2, mGap * 2, mGap / 2);
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(mGap * 2);
                bg.setStroke(1, 0xFFCCCCCC);
                tv.setBackground(bg);
                addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : width - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowH = 0, maxX = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            // Tags always wrap onto new rows; the library can also be limited to a single line.
            if (x > 0 && x + c.getMeasuredWidth() > limit) {
                x = 0;
                y += rowH + mGap;
                rowH = 0;
            }
            x += c.getMeasuredWidth() + mGap;
            maxX = Math.max(maxX, x - mGap);
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
        int w = resolveSize(maxX + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(y + rowH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int limit = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x > getPaddingLeft() && x + c.getMeasuredWidth() > limit) {
                x = getPaddingLeft();
                y += rowH + mGap;
                rowH = 0;
            }
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + mGap;
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
    }
}
