/*
 * A checkable on/off switch drawn on a canvas: a rounded track that is green when on and grey when
 * off, with a white round thumb at the matching end. A tap goes through performClick, which
 * toggles the state only while enabled. Every state change goes through setChecked, which redraws
 * and then notifies the single listener. The size defaults to 51×31 dp, and the initial state is
 * read from android:checked in the layout.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮：点击切换开/关并通知监听者；代码里 setChecked 改变状态时同样通知。
 * 不可用（setEnabled(false)）时变淡且点击无效。布局里可用 android:checked 给初始状态。
 */
public class SwitchButton extends View implements Checkable {
    /**
     * Fixed colours: the switch has no attributes for its track colours.
     */
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean isChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Reads android:checked by its namespace URI and name, and uses false when the
            // attribute is absent. The field is set directly, so no listener is called while the
            // view is inflated.
            isChecked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
        }
        // Without this the view takes no clicks, and performClick would never run from a touch.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The preferred size is 51×31 dp, so density 2 gives 102×62 px. resolveSize lets an
        // EXACTLY spec win and caps the size at an AT_MOST limit.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A radius of half the inner height gives the track semicircular ends.
        float radius = h / 2;
        mPaint.setAlpha(255);
        mPaint.setColor(isChecked ? COLOR_ON : COLOR_OFF);
        if (!isEnabled()) {
            // Only the track is dimmed here: setColor(WHITE) below also sets alpha back to 255, so
            // the thumb stays opaque.
            mPaint.setAlpha(110);
        }
        mRect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The white thumb sits at the right end when on, at the left end when off.
        float inset = h / 15;
        // With h = 62, inset ≈ 4.1, so the thumb radius is about 26.9, a little inside the track.
        float cx = isChecked ? left + w - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }

    @Override
    public boolean performClick() {
        if (isEnabled()) {
            // The toggle runs before super.performClick, so an OnClickListener already sees the
            // new isChecked.
            toggle();
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws so the track's dimming follows the new enabled state.
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so the listener fires only on a real change.
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        invalidate();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
