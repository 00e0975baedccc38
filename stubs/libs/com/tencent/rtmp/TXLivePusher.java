// Stand-in for Tencent LiteAV: the live pusher type (only its BGM callback interface is used).
package com.tencent.rtmp;

public class TXLivePusher {
    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }
}
