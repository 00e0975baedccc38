/*
 * A plain AppCompatTextView subclass: each of the three constructors only hands its arguments to
 * the matching super constructor, so the text and style come from the layout or from code, as for
 * any TextView.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跟随皮肤的 TextView。当前只有一套皮肤，显示布局中给出的样式。
 */
public class SkinTextView extends AppCompatTextView {

    public SkinTextView(Context context) {
        super(context);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
