/*
 * Binds MucRoom items for a list split into an internal section (getInside() == 0) and an external
 * section. The room flagged as a section's title row also shows that section's heading. Each row
 * shows a type icon from GroupUtils, the room name and a move button whose background reflects the
 * selection. Clicks on that button go to the adapter's child-click listener.
 */
package com.dradenex.TV.zx.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.zx.util.GroupUtils;

import java.util.List;

/**
 * 群聊列表适配器
 *
 */
public class GroupMoveAdapter extends BaseQuickAdapter<MucRoom, BaseViewHolder> {
    public GroupMoveAdapter(int page, @Nullable List<MucRoom> data) {
        super(R.layout.adapter_group_move, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MucRoom item) {
        // On title rows the text is set and the view is made VISIBLE.
        // Other rows use setGone(false), which collapses it.
        if (item.getInside() == 0) {  //内部群
            if (item.isInsideTitle()) {
                helper.setText(R.id.tv_title_name, mContext.getString(R.string.inner_group));
                helper.setVisible(R.id.tv_title_name, true);
            } else {
                helper.setGone(R.id.tv_title_name, false);
            }
        } else { //  外部群
            if (item.isInsideTitle()) {
                helper.setText(R.id.tv_title_name, mContext.getString(R.string.out_group));
                helper.setVisible(R.id.tv_title_name, true);
            } else {
                helper.setGone(R.id.tv_title_name, false);
            }

        }
        ImageView ivIcon = helper.getView(R.id.iv_group_type);
        GroupUtils.setImageRes(ivIcon, item.getType());
        helper.setText(R.id.tv_group_name, item.getName());
        // Selected rooms get the highlighted drawable. Other rooms get a plain white background
        // colour, which replaces any drawable a recycled row still had.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.tv_move, R.drawable.bg_move_group_4);
        } else {
            helper.setBackgroundColor(R.id.tv_move, mContext.getResources().getColor(R.color.white));
        }
        helper.addOnClickListener(R.id.tv_move);
    }


}
