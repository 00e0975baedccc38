package com.dradenex.TV.zx.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatRecord;
import com.dradenex.TV.helper.AvatarHelper;

import java.util.List;

/**
 * Binds ChatRecord video items into grid cells showing a selection badge and an online video
 * thumbnail loaded asynchronously from the record's content. A boolean flag can be stored through
 * an overload of notifyDataSetChanged that also rebinds every cell.
 */
public class GroupNoticeVideoOneAdapter extends BaseQuickAdapter<ChatRecord, BaseViewHolder> {
    private boolean isChange=false;
    public GroupNoticeVideoOneAdapter(int spanCount, @Nullable List<ChatRecord> data) {
        super(R.layout.adapter_notice_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatRecord item) {
        ImageView ivVideoContent = (ImageView) holder.getView(R.id.iv_image);
        // The content string is the video source, and the thumbnail fills the image view
        // asynchronously.
        AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(item.getContent(), ivVideoContent);
        // Both badge states are set so a recycled cell never shows stale selection.
        if (item.isSelect()) {
            holder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
        } else {
            holder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
        }
    }
    /**
     * Stores the flag first and then rebinds all rows, so anything reading it during convert sees
     * the new value.
     */
    public void notifyDataSetChanged(boolean bool) {
        this.isChange=bool;
        notifyDataSetChanged();
    }
}
