/*
 * Lays out the speed labels as equal-width text cells in one row. Tapping a cell marks it,
 * repaints every cell and passes its index to each registered listener in the order they were
 * added.
 */
package com.dradenex.TV.ui.xrce;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of speed steps 0..6 (0.5x to 2x in 0.25x steps, 1x is step 2); picking one tells the
 * listeners the step.
 */
public class Xspeedbar extends LinearLayout {
    /**
     * Array index equals the step passed to listeners, so tapping "1.5x" reports 4.
     */
    private static final String[] STEPS = {"0.5x", "0.75x", "1x", "1.25x", "1.5x", "1.75x", "2x"};
    private final List<OnChangeListener> mListeners = new ArrayList<>();
    /**
     * Starts on step 2, which is 1x.
     */
    private int mSelected = 2;

    public Xspeedbar(Context context) {
        this(context, null);
    }

    public Xspeedbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STEPS.length; i++) {
            final int step = i;
            TextView tv = new TextView(context);
            tv.setText(STEPS[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(v -> select(step));
            // Zero width with weight 1 gives each of the seven steps an equal share of the row.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        paint();
    }

    public void addOnChangeListener(OnChangeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Listeners are notified even when the same step is tapped again.
     */
    private void select(int step) {
        mSelected = step;
        paint();
        for (OnChangeListener l : mListeners) {
            l.change(step);
        }
    }

    private void paint() {
        // Casts every child to TextView, so the row must hold only the step cells, in step order.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(i == mSelected ? Color.WHITE : 0x99FFFFFF);
            tv.setBackgroundColor(i == mSelected ? 0x66FFFFFF : Color.TRANSPARENT);
        }
    }

    public interface OnChangeListener {
        /**
         * Receives the step index 0..6, not the multiplier.
         */
        void change(int speed);
    }
}
