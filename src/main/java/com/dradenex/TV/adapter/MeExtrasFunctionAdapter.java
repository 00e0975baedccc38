/*
 * Shows each ExtrasFunction in a BaseQuickAdapter list as its name with its icon drawn above the
 * text.
 */
package com.dradenex.TV.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ExtrasFunction;

import java.util.List;

public class MeExtrasFunctionAdapter extends BaseQuickAdapter<ExtrasFunction, BaseViewHolder> {
    public MeExtrasFunctionAdapter(int layoutResId, @Nullable List<ExtrasFunction> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExtrasFunction item) {
        TextView textView = holder.getView(R.id.item_extra);
        textView.setText(item.getName());
        Drawable drawable = mContext.getResources().getDrawable(item.getIconRes());
        // setCompoundDrawables draws at the drawable's own bounds, so they are set to its
        // intrinsic size here; unset bounds would leave the icon with no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
