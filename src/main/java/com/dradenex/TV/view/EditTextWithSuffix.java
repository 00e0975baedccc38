/*
 * Reads the suffix string once from resources and draws it in onDraw after the normal text.
 * Because it is only drawn, it never enters getText, the cursor range or input.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.dradenex.TV.R;

/**
 * 数字输入框，在输入内容后面画出单位（默认"元"），单位不属于输入内容。
 */
public class EditTextWithSuffix extends AppCompatEditText {
    private final String mSuffix;
    private final Paint mSuffixPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditTextWithSuffix(Context context) {
        this(context, null);
    }

    public EditTextWithSuffix(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithSuffix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSuffix = context.getString(R.string.edit_suffix_yuan);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With empty text nothing is drawn, so the hint appears without the unit.
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        // Size and color are copied on each draw, so the suffix follows setTextSize, setTextColor
        // and state-dependent colors.
        mSuffixPaint.setTextSize(getTextSize());
        mSuffixPaint.setColor(getCurrentTextColor());
        // The text is measured as one line. For example, 20 px left padding, 100 px text width and
        // a 40 px text size put the suffix at 20 + 100 + 10 = 130.
        float x = getCompoundPaddingLeft() + getPaint().measureText(getText().toString()) + getTextSize() / 4;
        canvas.drawText(mSuffix, x + getScrollX(), getBaseline(), mSuffixPaint);
    }
}
