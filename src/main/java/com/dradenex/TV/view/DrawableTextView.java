/*
 * Keeps a right-side compound drawable level with the first line of text instead of centred on the
 * whole text block. After each layout pass it moves the right drawable's bounds upward by an
 * amount derived from the content height and the number of visible lines.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描述：可以让drawable居中的TextView
 */
public class DrawableTextView extends AppCompatTextView {
  
  public DrawableTextView(Context context) {
    super(context);
  }
  
  public DrawableTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
  
  public DrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    
    handleRightDrawable();
  }
  
  private void handleRightDrawable() {
    //获取一个drawable数组，顺序为左、上、右、下
    Drawable[] drawables = getCompoundDrawables();
  
    // Only the right drawable (index 2) is adjusted, and without one the layout is left as is.
    if (null == drawables[2]) {
      return;
    }
  
    // Lines past maxLines are not shown, so the count is capped there.
    int numLines = Math.min(getLineCount(), getMaxLines());
    int relativeVCenter = getBottom() - getTop() - getCompoundPaddingBottom() - getCompoundPaddingTop();
    // Shift is minus half of height*(1-1/lines): content height 90 with 3 lines gives 90*(2/3)/2 =
    // 30, so the offset is -30; a single line gives 0 and the drawable stays centred.
    int newDrawableOffset = (int) (1.0f * relativeVCenter * (1 - 1.0f / numLines) * -1 / 2);
    
    // Width and height stay intrinsic and only the vertical position changes.
    drawables[2].setBounds(0, newDrawableOffset, drawables[2].getIntrinsicWidth(), drawables[2].getIntrinsicHeight() + newDrawableOffset);
  }
}
