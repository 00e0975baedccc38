/*
 * Binds a list of sub-category names and colors one row's text as selected. setCheckedPosition
 * stores that row and rebinds every row, so the old highlight is cleared.
 */
package com.dradenex.TV.zx.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.GroupSubclassList;

import java.util.List;

public class RVTypeRightAdapter extends BaseQuickAdapter<GroupSubclassList, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is colored as selected.
     */
    private int checkedPosition = 0;

    public RVTypeRightAdapter(int layout, @Nullable List<GroupSubclassList> data) {
        super(R.layout.item_sort_list, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, GroupSubclassList item) {
        holder.setText(R.id.tv_sort, item.getCname());
        if (holder.getLayoutPosition() == checkedPosition) {
            holder.setTextColor(R.id.tv_sort, mContext.getResources().getColor(R.color.main_color));

        } else {
            holder.setTextColor(R.id.tv_sort, mContext.getResources().getColor(R.color.black));

        }
        // Registers tv_sort so taps on it are reported, with the row position, through the
        // adapter's OnItemChildClickListener.
        holder.addOnClickListener(R.id.tv_sort);
    }

    public void setCheckedPosition(int position) {
        this.checkedPosition = position;
        notifyDataSetChanged();
    }


}
