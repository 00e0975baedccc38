/*
 * Shows a vertical list of sub-categories with one row marked as selected. The host calls
 * setCheckedPosition with a row's position; the adapter stores it and rebinds every row. In
 * convert, each row's layout position is compared with the stored value to show or hide the check
 * image and to pick the text color.
 */
package com.dradenex.TV.zx.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.CommunityClassify;

import java.util.List;

public class RVSquareLeftAdapter extends BaseQuickAdapter<CommunityClassify.SubClassify, BaseViewHolder> {
    /**
     * Starts at 0 by Java default, so the first row is marked until setCheckedPosition is called.
     */
    private int checkedPosition;

    public RVSquareLeftAdapter(int layout, @Nullable List<CommunityClassify.SubClassify> data) {
        super(R.layout.item_square_leftt, data);
    }



    @Override
    protected void convert(BaseViewHolder holder, CommunityClassify.SubClassify item) {
        holder.setText(R.id.tv_sort, item.getCname());
        if (holder.getLayoutPosition() == checkedPosition) {
            holder.setVisible(R.id.img_left_ok,true);
            holder.setBackgroundColor(R.id.linear_layout, Color.parseColor("#FFFFFF"));
            holder.setTextColor(R.id.tv_sort,Color.parseColor("#00A793"));

        } else {
            holder.setVisible(R.id.img_left_ok,false);
            holder.setBackgroundColor(R.id.linear_layout, Color.parseColor("#FFFFFF"));
            holder.setTextColor(R.id.tv_sort,Color.parseColor("#333333"));
        }
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }


}
