/*
 * Shows video notices grouped by a parent date: each outer row prints the day and month from the
 * group's parent time and holds a nested RecyclerView whose VideoListAdapter lists that group's
 * videos. Each video row loads a thumbnail, then fetches the duration and byte length in the
 * background and writes them back only if the row still shows that video. Taps and long presses on
 * a video row go to one OnItemClick listener shared by both adapters. The listener receives the
 * outer row index plus the video's index inside that row.
 */
package com.dradenex.TV.zx.adapter;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.zx.bean.GroupNoticeSyn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupVideoListAdapter extends BaseQuickAdapter<GroupNoticeSyn, BaseViewHolder> {
    /**
     * Replaced on every outer bind, so it only refers to the nested adapter of the row bound last.
     */
    private VideoListAdapter videoListAdapter;
    private OnItemClick mOnItemClick;

    public GroupVideoListAdapter(int layoutResId, @Nullable ArrayList<GroupNoticeSyn> data, OnItemClick mOnItemClick) {
        super(R.layout.adapter_group_video_list, data);
        this.mOnItemClick = mOnItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupNoticeSyn groupNoticeSyn) {

        RecyclerView recyclerView = helper.getView(R.id.rl_root);
        // A fresh vertical layout manager and adapter are set on each bind, so a recycled row
        // drops the previous group's list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Expects a year-month-day string split on dashes: index 2 becomes the day label and index
        // 1 the month label with 月 appended; fewer than three parts throws here.
        String[] time = groupNoticeSyn.getParentTime().split("-");
        helper.setText(R.id.tv_time, time[2]);
        helper.setText(R.id.tv_time_month, time[1] + "月");
        // The outer position is read now and fixed in the nested adapter for its click callbacks.
        videoListAdapter = new VideoListAdapter(0, groupNoticeSyn.getList(), helper.getLayoutPosition(), mOnItemClick);
        recyclerView.setAdapter(videoListAdapter);

    }

    public static class VideoListAdapter extends BaseQuickAdapter<GroupNoticeSyn, BaseViewHolder> {

        private int parentPosition;
        private OnItemClick mOnItemClick;

        public VideoListAdapter(int layoutResId, @Nullable List<GroupNoticeSyn> data, int parentPosition, OnItemClick mOnItemClick) {
            super(R.layout.adapter_group_video_include, data);
            this.parentPosition = parentPosition;
            this.mOnItemClick = mOnItemClick;
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupNoticeSyn groupNoticeSyn) {

            AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(groupNoticeSyn.getUrl(), (ImageView) helper.getView(R.id.iv_content));
            helper.setText(R.id.tv_content, groupNoticeSyn.getTitle());
            if (groupNoticeSyn.getResource() != null) {
                // The attached resource's size is shown first; the background task below may
                // overwrite tv_time with the HTTP content length.
                helper.setText(R.id.tv_time, FileUtil.formatFileSize(groupNoticeSyn.getResource().getSize()));
            }
            // Reads the duration and content length off the UI thread. Exceptions thrown inside
            // are caught and printed below, so they do not reach the Reporter callback. The row
            // remembers its video, so a late result is dropped once the row shows another one.
            helper.itemView.setTag(groupNoticeSyn);
            AsyncUtils.doAsync(this, e -> Reporter.post("获取在线视频缩略图失败, " + groupNoticeSyn.getUrl(), e), c -> {

                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(groupNoticeSyn.getUrl(), new HashMap<>());
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  //in milliseconds
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    retriever.release();
                    // A missing duration makes parseInt throw, and the catch below then skips both
                    // labels.
                    int videoLength = Integer.parseInt(time);
                    URL u = new URL(groupNoticeSyn.getUrl());
                    HttpURLConnection huc = (HttpURLConnection) u.openConnection();
                    // Reading the content length opens the connection; HttpURLConnection reports
                    // -1 when the server sends no length.
                    int contentLength = huc.getContentLength();
                    huc.disconnect();

                    c.uiThread(g -> {
                        if (helper.itemView.getTag() != groupNoticeSyn) {
                            return;
                        }
                        // tv_size receives the formatted duration and tv_time the formatted byte
                        // count.
                        helper.setText(R.id.tv_size, TimeUtils.timeParse(videoLength));
                        helper.setText(R.id.tv_time, FileUtil.formatFileSize(contentLength));
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            final RelativeLayout rl_root = (RelativeLayout) helper.getView(R.id.rl_root);
            rl_root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClick != null) {
                        // The child index is read at click time, so it reflects the row's current
                        // layout position rather than the one at bind.
                        mOnItemClick.onItemLongClickCallback(v, parentPosition, helper.getLayoutPosition());
                    }
                    // Returning true consumes the long press, so the click listener below does not
                    // also fire.
                    return true;
                }
            });
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onItemClickCallback(v, parentPosition, helper.getLayoutPosition());
                    }
                }
            });

        }
    }

    /**
     * parent is the index of the date row and position the index of the video inside it.
     */
    public interface OnItemClick{

        void onItemLongClickCallback(View view, int parent, int position);
        void onItemClickCallback(View view, int parent, int position);

    }
}
