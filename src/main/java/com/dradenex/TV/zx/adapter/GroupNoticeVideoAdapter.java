/*
 * Binds local Video items into grid cells showing a selection badge, the formatted duration and a
 * thumbnail fetched by video id from FileManager. The thumbnail is fetched on every bind, before
 * any view is updated.
 */
package com.dradenex.TV.zx.adapter;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.zx.bean.Video;
import com.dradenex.TV.zx.util.FileManager;

import java.util.List;

public class GroupNoticeVideoAdapter extends BaseQuickAdapter<Video, BaseViewHolder> {
    public GroupNoticeVideoAdapter(int spanCount, @Nullable List<Video> data) {
        super(R.layout.adapter_notice_video, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Video item) {
        // The thumbnail lookup runs synchronously on the binding thread for each bind.
        Bitmap videoThumbnail = FileManager.getInstance(mContext).getVideoThumbnail(item.getId());
        // The badge is set in both branches so a recycled cell never keeps the previous video's
        // selection.
        if (item.isSelect()) {
            holder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
        } else {
            holder.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
        }
        StringBuffer mSz = new StringBuffer();
        // Formats the item's duration with TimeUtils.timeParse for the time label.
        String time = TimeUtils.timeParse(item.getDuration());
        holder.setText(R.id.tv_time, time);
        holder.setImageBitmap(R.id.iv_image, videoThumbnail);
    }
}
