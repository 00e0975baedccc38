// Stand-in for the getActivity TitleBar API: a bar with a back view on the left, a centred title and a right text/icon view; taps go to the OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private final View mLineView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to FrameLayout, so XML settings such as the title, icons or right
     * text are not read here, while the library applies them.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        setMinimumHeight(dp(48));
        mLeftView = newText(Gravity.START | Gravity.CENTER_VERTICAL, pad);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(new BackArrow(dp(20)), null, null, null);
        mTitleView = newText(Gravity.CENTER, 0);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        mRightView = newText(Gravity.END | Gravity.CENTER_VERTICAL, pad);
        mLineView = new View(context);
        mLineView.setBackgroundColor(0xFFECECEC);
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        mLeftView.setOnClickListener(v -> { if (mListener != null) mListener.onLeftClick(v); });
        mTitleView.setOnClickListener(v -> { if (mListener != null) mListener.onTitleClick(v); });
        mRightView.setOnClickListener(v -> { if (mListener != null) mListener.onRightClick(v); });
    }

    private TextView newText(int gravity, int pad) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF222222);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setPadding(pad, 0, pad, 0);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return tv;
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener l) {
        mListener = l;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setTitle(int id) {
        return setTitle(getResources().getString(id));
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public TitleBar setRightTitleColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    public TitleBar setLineVisible(boolean visible) {
        mLineView.setVisibility(visible ? VISIBLE : INVISIBLE);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(id == 0 ? null : getResources().getDrawable(id, null), null, null, null);
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }

    public Drawable getRightIcon() {
        return mRightView.getCompoundDrawables()[2];
    }

    public TextView getRightView() {
        return mRightView;
    }

    /** The default left icon: a "<" chevron. */
    private static final class BackArrow extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        BackArrow(int size) {
            mSize = size;
            mPaint.setColor(Color.DKGRAY);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size / 10f);
        }

        @Override
        public void draw(Canvas canvas) {
            float l = getBounds().left, t = getBounds().top;
            Path p = new Path();
            p.moveTo(l + mSize * 0.65f, t + mSize * 0.15f);
            p.lineTo(l + mSize * 0.3f, t + mSize * 0.5f);
            p.lineTo(l + mSize * 0.65f, t + mSize * 0.85f);
            canvas.drawPath(p, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
