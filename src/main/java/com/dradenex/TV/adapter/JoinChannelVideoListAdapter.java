/*
 * Binds each uid string in the list to a grid tile that shows that user's remote video through the
 * RTC engine. Each bind clears old render surfaces, creates a new SurfaceView, records the tile
 * container in the caller's uid-to-container map and attaches the engine's remote renderer to it.
 * Per-uid flags set through setUid and setRemoteVioce decide whether a tile shows an avatar
 * instead of video and which voice icon it shows. They are read only while binding, so a change
 * shows once the item is bound again.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinChannelVideoListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Owned by the caller and filled here with each bound uid's container, so other code can look
     * up the tile for a uid.
     */
    private Map<Integer, ViewGroup> remoteViews;
    private Context mCotext;
    private RtcEngine mRtcEngine;
    /**
     * Per-uid flag; true swaps the video container for the avatar image.
     */
    private Map<String, Boolean> remotePic;
    /**
     * Per-uid flag; true shows the no-voice icon, and false or a missing key shows the can-voice
     * icon.
     */
    private Map<String, Boolean> remoteVoice;

    public JoinChannelVideoListAdapter(Context context, int layoutResId, @Nullable List<String> data, RtcEngine rtcEngine, Map<Integer, ViewGroup> remotVideos) {
        super(layoutResId, data);
        this.mCotext = context;
        this.mRtcEngine = rtcEngine;
        this.remoteViews = remotVideos;
        this.remotePic = new HashMap<>();
        this.remoteVoice = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        FrameLayout container = helper.getView(R.id.remote_video_view_container);
        ImageView imageView1 = helper.getView(R.id.remote_video_view_container_img);
        RelativeLayout mLyVideoViewContainerImg = helper.getView(R.id.ly_video_view_container_img);
        // Drops render surfaces left from an earlier bind of this holder.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof SurfaceView) {
                container.removeViewAt(i);
            }
        }
        // setGone(id, true) shows the view, so rl_join_video is shown only at positions 0 to 8,
        // the first nine tiles.
        if (helper.getLayoutPosition() > 8) {
            helper.setGone(R.id.rl_join_video, false);
        } else {
            helper.setGone(R.id.rl_join_video, true);
        }
        // The "0" item gets no video and only shows tv_join_more, whose clicks go to the
        // child-click listener registered at the end. Any other item must parse as an integer uid,
        // or Integer.valueOf throws NumberFormatException.
        if (!item.equals("0")) {
            helper.setGone(R.id.tv_join_more, false);
            SurfaceView surfaceV = RtcEngine.CreateRendererView(mCotext);
            // Layers this surface above ordinary SurfaceViews in the same window.
            surfaceV.setZOrderMediaOverlay(true);
            remoteViews.put(Integer.valueOf(item), container);
            container.addView(surfaceV, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Hidden render mode fills the surface and crops the video's overflow instead of
            // letterboxing it.
            mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, Integer.valueOf(item)));
        } else {
            helper.setGone(R.id.tv_join_more, true);
        }
        // A missing key counts as false, so video is the default.
        if (remotePic.containsKey(item) && remotePic.get(item)){
            container.setVisibility(View.GONE);
            mLyVideoViewContainerImg.setVisibility(View.VISIBLE);
            AvatarHelper.getInstance().displayAvatar(item+"", imageView1,true);
        }else {
            container.setVisibility(View.VISIBLE);
            mLyVideoViewContainerImg.setVisibility(View.GONE);
        }
        // Rounds the container's outline with 4dp corners, and setClipToOutline below makes that
        // outline clip the container's drawing.
        container.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ConvertUtils.dp2px(4f));
            }
        });
        container.setClipToOutline(true);

        if (remoteVoice.containsKey(item) && remoteVoice.get(item).booleanValue()){
            helper.getView(R.id.iv_can_voice).setBackground(mCotext.getResources().getDrawable(R.drawable.icon_no_voice));
        }else {
            helper.getView(R.id.iv_can_voice).setBackground(mCotext.getResources().getDrawable(R.drawable.icon_can_voice));
        }
        helper.addOnClickListener(R.id.tv_join_more);
    }

    /**
     * Stores the avatar flag under the uid string without refreshing the list, so the caller must
     * notify the adapter for it to show.
     */
    public void setUid(String item,boolean bool){
        remotePic.put(item,bool);
    }

    public void setRemoteVioce(String item,boolean bool){
        remoteVoice.put(item,bool);
    }
}
