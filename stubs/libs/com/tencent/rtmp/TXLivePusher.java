// Stand-in for Tencent LiteAV: the live pusher. No camera or encoder here: it keeps the preview
// view, the camera side and the rtmp address it pushes to.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private TXCloudVideoView mPreview;
    private String mPushUrl;
    private boolean mFrontCamera = true;

    public TXLivePusher(Context context) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
        mPreview = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        mPreview = null;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    /** 0 when pushing started, -1 for an address that is not rtmp. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) return -1;
        mPushUrl = url;
        return 0;
    }

    public void stopPusher() {
        mPushUrl = null;
    }

    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }
}
