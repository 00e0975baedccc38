/*
 * Settings-style row built from layout_item_view. The constructors inflate the layout into this
 * LinearLayout and read the ItemView XML attributes once. Those attributes set the name, its
 * color, an icon, optional tips text, and either a switch or a right arrow. After construction,
 * the public setters change the name and description text. They also forward the check state and
 * the change listener to the embedded SwitchButton.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.dradenex.TV.R;

public class ItemView extends LinearLayout {

    private TextView mTvName;
    private TextView mTvDescription;
    private SwitchButton mSwitchButton;
    private int mItemImageRes;
    private String mItemName;
    private String mItemTips;
    private boolean mIsShowSwitch;
    private boolean mIsSwitchEnable;

    public ItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_item_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        // nameColor is set up front so the name still gets grey_99 if reading the attributes
        // throws before index 3.
        int nameColor=getResources().getColor(R.color.grey_99);
        try {
            // Values are read by index into the R.styleable.ItemView array. Each index must match
            // that attribute's position in the declared styleable, or the wrong attribute is read.
            mItemName = typedArray.getString(2);
            mItemTips = typedArray.getString(5);
            nameColor = typedArray.getColor(3, getResources().getColor(R.color.grey_99));
            mIsShowSwitch = typedArray.getBoolean(1, false);
            mIsSwitchEnable = typedArray.getBoolean(4, false);
            mItemImageRes = typedArray.getResourceId(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // recycle() sits in finally so the TypedArray is returned even when a read fails. The
            // array must not be used after this.
            typedArray.recycle();
        }
        LogUtils.d("MeasuredHeight="+getMeasuredHeight());
        mTvName = findViewById(R.id.item_view_name);
        TextView tvTips = findViewById(R.id.item_view_tips);
        mTvDescription = findViewById(R.id.item_view_desc);
        ImageView itemViewImage = findViewById(R.id.item_view_image);
        ImageView rightImage = findViewById(R.id.item_view_right);
        mSwitchButton = findViewById(R.id.item_view_switch);
        // The tips view is set to GONE when no tips attribute was given, so it takes no space in
        // the row.
        if (TextUtils.isEmpty(mItemTips)) {
            tvTips.setVisibility(GONE);
        } else {
            tvTips.setText(mItemTips);
        }
        // show either the switch or the right arrow
        if (mIsShowSwitch) {
            mSwitchButton.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
        } else {
            mSwitchButton.setVisibility(GONE);
            rightImage.setVisibility(VISIBLE);
        }
        mSwitchButton.setEnabled(mIsSwitchEnable);
        itemViewImage.setImageResource(mItemImageRes);
        mTvName.setText(mItemName);
        mTvName.setTextColor(nameColor);
        invalidate();
    }

    public void setItemName(String str) {
        mTvName.setText(str);
    }

    /**
     * The description view is filled only through this setter. The constructor leaves it as the
     * layout defines it.
     */
    public void setItemDescription(String str) {
        mTvDescription.setText(str);
    }


    public void setOnCheckChangedListener(SwitchButton.OnCheckedChangeListener listener) {
        this.mSwitchButton.setOnCheckedChangeListener(listener);
    }

    public void setCheck(boolean isCheck){
        mSwitchButton.setChecked(isCheck);
    }
}
