// Stand-in for Tencent LiteAV: the live player. No decoder here: it keeps the view and the address
// it plays.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private TXCloudVideoView mView;
    private String mPlayUrl;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    /** 0 when playing started, -1 for an address that is neither rtmp nor http(s). */
    public int startPlay(String url, int type) {
        if (url == null || !(url.startsWith("rtmp://") || url.startsWith("http"))) return -1;
        mPlayUrl = url;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mPlayUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return mPlayUrl != null;
    }
}
