/*
 * Both jobs happen in afterTextChanged, the callback in which the text may be edited; the other
 * two callbacks do nothing.
 */
package com.dradenex.TV.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps an input at most maxLength characters and shows "length/max" in a counter view.
 */
public class LimitLengthTextWatcher implements TextWatcher {
    private final TextView mCounter;
    private final int mMaxLength;

    public LimitLengthTextWatcher(TextView counter, int maxLength) {
        mCounter = counter;
        mMaxLength = maxLength;
        if (mCounter != null) {
            mCounter.setText("0/" + maxLength);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLength) {
            // Deleting the tail calls this watcher again, but then the length is within the limit,
            // so it only updates the counter. For example, with max 5, pasting "abcdefg" leaves
            // "abcde" and shows 5/5.
            s.delete(mMaxLength, s.length());
        }
        if (mCounter != null) {
            mCounter.setText(s.length() + "/" + mMaxLength);
        }
    }
}
