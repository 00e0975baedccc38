/*
 * Binds FileMessage video items into grid cells showing an online thumbnail loaded asynchronously
 * from the message URL and a selected or unselected badge taken from the item's flag.
 */
package com.dradenex.TV.zx.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.zx.bean.FileMessage;

import java.util.List;

public class GroupNoticeVideoSaveAdapter extends BaseQuickAdapter<FileMessage, BaseViewHolder> {
    public GroupNoticeVideoSaveAdapter(int spanCount, @Nullable List<FileMessage> data) {
        super(R.layout.adapter_notice_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FileMessage item) {
        ImageView ivVideoContent = (ImageView) holder.getView(R.id.iv_image);
        // The URL is the video source, and the thumbnail is filled asynchronously into the cell's
        // image view.
        AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(item.getUrl(), ivVideoContent);
        // Both badge states are written so a reused cell does not keep another item's selection.
        if (item.isSelect()) {
            holder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
        } else {
            holder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
        }
    }
}
