/*
 * Builds a bottom sheet of share and save actions for a video, and each action only forwards the
 * tap to the listener. Both the label of the collect entry and the flag passed to collectVideo
 * come from isCollect, which show(boolean) refreshes before showing. Only the cancel button and a
 * tap outside close the sheet.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenex.TV.R;

/**
 * 短视频的分享/保存面板。收藏项按当前是否已收藏显示"收藏"或"取消收藏"，
 * 各项只回调调用方，由调用方关闭面板。messageId 是调用方所分享的视频。
 */
public class ShareAndSaveVideoDialog extends Dialog {
    private final TextView mCollectTv;
    /**
     * Holds the current collection state. It is read when the collect entry is tapped, so it must
     * be refreshed through show(boolean) after the state changes.
     */
    private boolean isCollect;

    public ShareAndSaveVideoDialog(Context context, OnShareAndSaveVideoDialogClickListener listener, boolean isCollect, String messageId) {
        super(context, R.style.BottomDialog);
        this.isCollect = isCollect;
        setContentView(R.layout.dialog_share_save_video);
        setCanceledOnTouchOutside(true);
        // The listener is called without a null check, so it must be non-null.
        findViewById(R.id.share_ll).setOnClickListener(v -> listener.shareClick());
        findViewById(R.id.share_friend_ll).setOnClickListener(v -> listener.shareToFriens());
        findViewById(R.id.share_to_wx_ll).setOnClickListener(v -> listener.shareToWXClick());
        findViewById(R.id.share_to_wx_pyq_ll).setOnClickListener(v -> listener.shareToWXPyqClick());
        // QQ friends and QQ Zone share one callback and are told apart by the type argument.
        findViewById(R.id.share_to_qq_ll).setOnClickListener(v -> listener.shareToQQClick(1));
        findViewById(R.id.share_to_qq_space_ll).setOnClickListener(v -> listener.shareToQQClick(2));
        findViewById(R.id.save_ll).setOnClickListener(v -> listener.saveClick());
        findViewById(R.id.copy_link_ll).setOnClickListener(v -> listener.copyLink());
        mCollectTv = findViewById(R.id.collect_ll);
        // Reads the field when tapped, not the constructor argument, so the value from the latest
        // show(boolean) is the one sent.
        mCollectTv.setOnClickListener(v -> listener.collectVideo(this.isCollect));
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        // Full width and content height, pinned to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Shows the panel with the collect entry matching the current collection state.
     */
    public void show(boolean isCollect) {
        this.isCollect = isCollect;
        // The constructor never sets this label, so plain show() leaves the label the layout
        // gives.
        mCollectTv.setText(isCollect ? R.string.share_video_uncollect : R.string.share_video_collect);
        show();
    }

    public interface OnShareAndSaveVideoDialogClickListener {
        void shareClick();

        void shareToFriens();

        void shareToWXClick();

        void shareToWXPyqClick();

        /**
         * @param type 1 QQ 好友，2 QQ 空间
         */
        void shareToQQClick(int type);

        void saveClick();

        void copyLink();

        /**
         * @param isCollect true when the video is already collected (the tap removes it)
         */
        void collectVideo(boolean isCollect);
    }
}
