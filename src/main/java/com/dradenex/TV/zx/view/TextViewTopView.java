/*
 * A compound view that inflates layout_textview_top into itself and binds its two text views with
 * ButterKnife. It then fills them from the textview_top attributes set in XML. After that, only
 * the number text can be changed.
 */
package com.dradenex.TV.zx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradenex.TV.R;

public class TextViewTopView extends LinearLayout {

    @BindView(R.id.tv_number_group)
    TextView tv_number_group;
    @BindView(R.id.tv_name_group)
    TextView tv_name_group;

    public TextViewTopView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_textview_top, this);
        ButterKnife.bind(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.textview_top);
        // Indices follow the styleable's attribute order; an unset attribute yields null.
        String name = typedArray.getString(0);
        String number = typedArray.getString(1);
        typedArray.recycle();
        tv_name_group.setText(name);
        tv_number_group.setText(number);
    }

    public void setTv_number_group(int tv_number_group1) {
        // Appending "" turns the int into its digits, since setText(int) would treat it as a
        // string resource id.
        tv_number_group.setText(tv_number_group1 + "");
    }
}
