/*
 * Renders group notice entries as list rows with an optional first picture, an optional title row,
 * the body text, the poster's nickname and a formatted time. Optional parts are hidden or shown on
 * every bind, so recycled rows never keep views from an earlier item.
 */
package com.dradenex.TV.zx.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.zx.bean.GroupResources;

import java.util.List;

public class GroupNoticeListAdapter extends BaseQuickAdapter<GroupResources.InformationDTO, BaseViewHolder> {
    public GroupNoticeListAdapter(int spanCount, @Nullable List<GroupResources.InformationDTO> data) {
        super(R.layout.adapter_group_notice_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupResources.InformationDTO item) {
        RoundedImageView ivContent = (RoundedImageView) holder.getView(R.id.iv_content);
        // A null or empty picture list hides the picture view; otherwise only the first path is
        // shown.
        if (item.getPicPath() != null && item.getPicPath().size() > 0) {
            ivContent.setVisibility(View.VISIBLE);
            AvatarHelper.getInstance().displayUrl(item.getPicPath().get(0), ivContent);
        } else {
            ivContent.setVisibility(View.GONE);
        }
        // With a title, both the title row and its text are made visible; with an empty or null
        // title, setGone(..., false) collapses both so they take no space.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.setText(R.id.tv_group_title, item.getTitle());
            holder.setVisible(R.id.ll_group_title, true);
            holder.setVisible(R.id.tv_group_title, true);
        } else {
            holder.setGone(R.id.ll_group_title, false);
            holder.setGone(R.id.tv_group_title, false);
        }
        holder.setText(R.id.tv_content, item.getText());
        holder.setText(R.id.tv_group_name, item.getNickname());
        // The stored time is in seconds and is turned into milliseconds with a long multiplier, so
        // large values cannot overflow int; for example, 1,700,000,000 s becomes 1,700,000,000,000
        // ms.
        String format = TimeUtils.s_long_2_str(item.getTime() * 1000L);
        holder.setText(R.id.tv_time, format);
    }

}
