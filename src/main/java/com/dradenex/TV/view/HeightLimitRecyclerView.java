/*
 * RecyclerView that caps its height, with the maximum read from an XML attribute or set in code.
 * When the previous measured height is above the cap, it measures again at exactly the cap.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;

public class HeightLimitRecyclerView extends RecyclerView {
  private static final String TAG = "HeightLimitRecyclerView";

  //RecyclerView的最大高度

  private int mMaxHeight;



  public HeightLimitRecyclerView(Context context) {

    this(context, null,0);

  }



  public HeightLimitRecyclerView(Context context, AttributeSet attrs) {

    this(context, attrs,0);

  }



  public HeightLimitRecyclerView(Context context, AttributeSet attrs, int defStyle) {

    super(context, attrs, defStyle);

    init(context, attrs);

  }



  private void init(Context context, AttributeSet attrs) {

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeightLimitRecyclerView);

    //获取配置的最大高度



    mMaxHeight = a.getDimensionPixelOffset(0, -1);

    a.recycle();

  }



  /**
   * 设置RecyclerView的最大高度
   *
   * @param maxHeight 单位：px。使用Resource.getDimensionPixelSize()或者getDimensionPixelOffset()*/
  public void setMaxHeight(int maxHeight) {

    // The new value is not followed by a layout request, so it takes effect on the next measure
    // pass.
    this.mMaxHeight = maxHeight;

  }



  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {

    // getMeasuredHeight is the result of the previous pass: with a max of 300 and a previous
    // height of 500, the spec becomes EXACTLY 300. The very first measure is therefore never
    // capped.
    if (mMaxHeight >= 0 && getMeasuredHeight() > mMaxHeight) {
      //如果RecyclerView的高度大于最大高度，那么就按最大高度来测量



      heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY);

    }

    //将宽度值和高度值传入super的onMeasure中，用来记录RecyclerView的宽高

    super.onMeasure(widthSpec, heightSpec);

  }

}
