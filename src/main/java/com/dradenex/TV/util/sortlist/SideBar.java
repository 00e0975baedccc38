/*
 * Draws the 27 letters in equal bands down the view's height and maps a touch's y position back to
 * a band. choose marks the band under the finger and gets the blue colour; existMap only picks
 * dark bold or grey plain. A letter is reported once per band entered, and lifting the finger
 * hides the bound TextView.
 */
package com.dradenex.TV.util.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The A-Z# index strip beside a sorted list. Letters present in the list (the exist map) are drawn
 * dark, the others grey; touching a letter reports it and shows it in the bound TextView.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    /**
     * Only the keys are read here; counts stored as values are ignored.
     */
    private final Map<Object, Object> existMap = new HashMap<>();
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    /** The letters present in the list: the keys of map (letter → count, as SortHelper fills it). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setExistMap(Map map) {
        existMap.clear();
        if (map != null) {
            existMap.putAll(map);
        }
        invalidate();
    }

    /** Same as setExistMap, for a map rebuilt after the list changed. */
    @SuppressWarnings("rawtypes")
    public void resetExistMap(Map map) {
        setExistMap(map);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight(), width = getWidth();
        if (height == 0) {
            return;
        }
        // Each letter gets height/27 pixels; a 540 px bar gives 20 px bands.
        float single = height / (float) LETTERS.length;
        // Letters take 70% of a band but never more than 12dp, so tall bars do not get oversized
        // letters.
        paint.setTextSize(Math.min(single * 0.7f, getResources().getDisplayMetrics().density * 12));
        for (int i = 0; i < LETTERS.length; i++) {
            boolean exist = existMap.containsKey(LETTERS[i]);
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : exist ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
            paint.setTypeface(exist ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits three quarters down the band: band 2 of 20 px gives y = 40 + 15 =
            // 55.
            float y = single * i + single * 0.75f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With a 540 px bar, y = 100 gives 100 / 540 * 27 = 5, letter F. Touches well outside the
        // view give indexes outside 0..26, which the range check below ignores.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        // Lift and cancel clear the highlight and hide the preview without calling the listener.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // Reporting only when the index changes keeps a finger resting in one band from firing the
        // listener on every move event.
        if (c != choose && c >= 0 && c < LETTERS.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        return true;
    }
}
