/*
 * Lays out seven NumberPicker wheels side by side and turns the values picked in them back into
 * epoch milliseconds. show loads a Calendar into every wheel and hides the wheels not asked for.
 * Hidden wheels still feed getTimeLong. The range of the day wheel follows the chosen year and
 * month, and every wheel change is passed on to the select-change callback.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;

import java.util.Calendar;

/**
 * 提醒时间的滚轮选择：年、月、日、时、分、秒、星期七列，show 时按 type 决定显示哪几列。
 * 未显示的列保持初始时间的值；星期列取从初始日期起的下一个该星期几。
 */
public class RemindTimePickerView extends LinearLayout {
    /**
     * Column indexes into mPickers, in the same order as the flags in the type array passed to
     * show.
     */
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5, WEEK = 6;
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final NumberPicker[] mPickers = new NumberPicker[7];
    private ISelectTimeCallback mSelectChangeCallback;

    public RemindTimePickerView(Context context) {
        this(context, null);
    }

    public RemindTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < mPickers.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            // Keeps the picker's inner edit field from taking focus, so values change only by
            // scrolling the wheel.
            picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener((p, oldVal, newVal) -> onValueChanged(p));
            mPickers[i] = picker;
            addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setRange(YEAR, 1970, 2100);
        setRange(MONTH, 1, 12);
        setRange(HOUR, 0, 23);
        setRange(MINUTE, 0, 59);
        setRange(SECOND, 0, 59);
        // Week values 0 to 6 stand for Sunday through Saturday, which is Calendar.DAY_OF_WEEK
        // minus one.
        setRange(WEEK, 0, 6);
        mPickers[WEEK].setDisplayedValues(WEEK_NAMES);
    }

    /**
     * @param type which columns to show: year, month, day, hour, minute, second, day of week
     */
    public void show(Calendar time, boolean[] type) {
        mPickers[YEAR].setValue(time.get(Calendar.YEAR));
        mPickers[MONTH].setValue(time.get(Calendar.MONTH) + 1);
        // The day range is updated before the day is set. Otherwise a day such as 31 would be
        // forced into the range left from a shorter month.
        updateDayRange();
        mPickers[DAY].setValue(time.get(Calendar.DAY_OF_MONTH));
        mPickers[HOUR].setValue(time.get(Calendar.HOUR_OF_DAY));
        mPickers[MINUTE].setValue(time.get(Calendar.MINUTE));
        mPickers[SECOND].setValue(time.get(Calendar.SECOND));
        mPickers[WEEK].setValue(time.get(Calendar.DAY_OF_WEEK) - 1);
        for (int i = 0; i < mPickers.length; i++) {
            // A null or short type array hides every column it does not cover.
            boolean visible = type != null && i < type.length && type[i];
            mPickers[i].setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        mSelectChangeCallback = callback;
    }

    /**
     * The picked time in epoch milliseconds.
     */
    public long getTimeLong() {
        Calendar c = Calendar.getInstance();
        // clear resets every field, so milliseconds stay zero and the result is a whole second.
        c.clear();
        c.set(mPickers[YEAR].getValue(), mPickers[MONTH].getValue() - 1, mPickers[DAY].getValue(),
                mPickers[HOUR].getValue(), mPickers[MINUTE].getValue(), mPickers[SECOND].getValue());
        if (mPickers[WEEK].getVisibility() == VISIBLE) {
            // Moves forward 0 to 6 days to the next picked weekday. Example: for a Wednesday (4)
            // with Monday picked (value 1, so 2), diff is (2 - 4 + 7) % 7 = 5, which lands on
            // Monday. If the same weekday is picked, diff is 0.
            int diff = (mPickers[WEEK].getValue() + 1 - c.get(Calendar.DAY_OF_WEEK) + 7) % 7;
            c.add(Calendar.DAY_OF_MONTH, diff);
        }
        return c.getTimeInMillis();
    }

    private void onValueChanged(NumberPicker picker) {
        // Only year and month change the number of days in the month.
        if (picker == mPickers[YEAR] || picker == mPickers[MONTH]) {
            updateDayRange();
        }
        if (mSelectChangeCallback != null) {
            mSelectChangeCallback.onTimeSelectChanged();
        }
    }

    /**
     * The day column follows the length of the chosen month, e.g. 29 days for February 2024.
     */
    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mPickers[YEAR].getValue(), mPickers[MONTH].getValue() - 1, 1);
        // Lowering the maximum pulls a larger selected day down into range. For example, 31
        // becomes 30 when the month moves to April.
        setRange(DAY, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void setRange(int index, int min, int max) {
        NumberPicker picker = mPickers[index];
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }
}
