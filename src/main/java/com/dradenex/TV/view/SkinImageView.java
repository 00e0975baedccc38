/*
 * Adds no behaviour to AppCompatImageView; its three constructors only pass their arguments on to
 * the matching superclass ones.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 跟随皮肤的 ImageView。当前只有一套皮肤，显示布局中给出的样式。
 */
public class SkinImageView extends AppCompatImageView {

    public SkinImageView(Context context) {
        super(context);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
