/*
 * Formats a count string for display. Whole numbers under 10000 are shown as they are, and larger
 * ones are shown in units of ten thousand with one truncated decimal and a "w" suffix.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 显示计数的 TextView：一万及以上按"万"显示一位小数（截断），如 12345 显示 1.2w。
 */
public class NumberShowTextView extends AppCompatTextView {

    public NumberShowTextView(Context context) {
        super(context);
    }

    public NumberShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberShowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumShow(String num) {
        long count;
        try {
            // Null counts as zero, and surrounding spaces are trimmed before parsing.
            count = Long.parseLong(num == null ? "0" : num.trim());
        } catch (NumberFormatException e) {
            // Anything that is not a whole number is shown as given.
            setText(num);
            return;
        }
        if (count < 10000) {
            setText(String.valueOf(count));
        } else {
            // Integer division truncates rather than rounds. For example, 19999 gives 19 tenths
            // and shows as 1.9w, and 123456 gives 123 tenths and shows as 12.3w.
            long tenths = count / 1000;
            setText(tenths / 10 + "." + tenths % 10 + "w");
        }
    }
}
