/*
 * Binds the left-hand filter list of community groups, with one row styled as selected.
 * setCheckedPosition stores the chosen row and rebinds all rows. In convert, each row's layout
 * position is compared with it to choose the selected or unselected background and text color.
 */
package com.dradenex.TV.zx.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.GroupCommunity;

import java.util.List;

/**
 * 圈子 左侧筛选 adapter
 */
public class RVTypeLeftAdapter extends BaseQuickAdapter<GroupCommunity, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is styled as selected before any choice is made.
     */
    private int checkedPosition = 0;

    public RVTypeLeftAdapter(int layout, @Nullable List<GroupCommunity> data) {
        super(R.layout.item_classify_detail, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, GroupCommunity item) {
        holder.setText(R.id.tvCity, item.getName());
        if (holder.getLayoutPosition() == checkedPosition) {
            holder.setBackgroundRes(R.id.content, R.drawable.group_type_ok);
            holder.setTextColor(R.id.tvCity, mContext.getResources().getColor(R.color.white));

        } else {
            holder.setBackgroundRes(R.id.content, R.drawable.group_type_no);
            holder.setTextColor(R.id.tvCity, mContext.getResources().getColor(R.color.fen_tian_lan));
        }
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }


}
