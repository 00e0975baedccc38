/*
 * A TextView that centers its text and a left or right compound icon together as one block. Before
 * each draw, it moves the gravity to the icon's side and shifts the canvas toward the middle. With
 * no left or right icon, it uses plain centered gravity.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

//居中图标的TextView
public class CenterTextView extends AppCompatTextView {
    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getCompoundDrawables returns the drawables in left, top, right, bottom order, so index 0
        // is the left icon and index 2 is the right one. The top and bottom icons are ignored.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];

            float textWidth = getPaint().measureText(getText().toString());
            if (drawableLeft != null) {
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // The block is the text width plus the drawable padding plus the icon's intrinsic
                // width. For example, with a view 200 wide, text 80, drawable padding 8 and an
                // icon 24, the block is 112. With left and right padding of 10 each, the shift is
                // (200 - 112 - 20) / 2 = 34.
                float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
                if (getWidth() - bodyWidth > 0) {
                    canvas.translate((getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft())/2, 0);
                }
            }
            if (drawableRight != null) {
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableRight.getIntrinsicWidth();
                if (getWidth() - bodyWidth > 0) {
                    // This mirrors the left-icon case: end gravity with a negative shift. If both
                    // icons are set, both branches run, the gravity ends up as END, and the two
                    // shifts are added together.
                    canvas.translate(-(getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft())/2, 0);
                }
            }
            if(drawableRight == null && drawableLeft == null){
                setGravity(Gravity.CENTER);
            }
        }
        super.onDraw(canvas);
    }
}
