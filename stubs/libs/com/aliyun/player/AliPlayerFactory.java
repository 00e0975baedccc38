// Stand-in for the Aliyun Player 5.x SDK: makes the list player. Nothing is decoded here: prepare reports prepared, start reports started (and the first frame), on the main thread.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.LinkedHashMap;
import java.util.Map;

public class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new LocalListPlayer();
    }

    private static final class LocalListPlayer implements AliListPlayer {
        private final Handler mMain = new Handler(Looper.getMainLooper());
        private final Map<String, String> mUrls = new LinkedHashMap<>();
        private String mCurrentUrl;
        private int mState = idle;
        private boolean mLoop, mAutoPlay, mRendered;
        private ScaleMode mScaleMode = ScaleMode.SCALE_ASPECT_FIT;
        private PlayerConfig mConfig = new PlayerConfig();
        private CacheConfig mCacheConfig = new CacheConfig();
        private OnPreparedListener mPrepared;
        private OnStateChangedListener mStateChanged;
        private OnRenderingStartListener mRenderingStart;

        private void setState(int state) {
            mState = state;
            if (mStateChanged != null) mStateChanged.onStateChanged(state);
        }

        @Override
        public void addUrl(String url, String uid) {
            mUrls.put(uid, url);
        }

        @Override
        public void clear() {
            mUrls.clear();
        }

        @Override
        public boolean moveTo(String uid) {
            String url = mUrls.get(uid);
            if (url == null) return false;
            mCurrentUrl = url;
            prepare();
            return true;
        }

        /**
         * The count is ignored, so nothing is preloaded, while the SDK buffers that many
         * neighbouring list entries ahead of time.
         */
        @Override
        public void setPreloadCount(int count) {
        }

        @Override
        public void setDataSource(UrlSource urlSource) {
            mCurrentUrl = urlSource == null ? null : urlSource.getUri();
            setState(initalized);
        }

        @Override
        public void prepare() {
            mRendered = false;
            mMain.post(() -> {
                setState(IPlayer.prepared);
                if (mPrepared != null) mPrepared.onPrepared();
                if (mAutoPlay && mState == IPlayer.prepared) start();
            });
        }

        @Override
        public void start() {
            setState(started);
            if (!mRendered && mRenderingStart != null) {
                mRendered = true;
                mRenderingStart.onRenderingStart();
            }
        }

        @Override
        public void pause() {
            if (mState == started) setState(paused);
        }

        @Override
        public void stop() {
            setState(stopped);
        }

        @Override
        public void release() {
            mMain.removeCallbacksAndMessages(null);
            mState = idle;
        }

        /**
         * Both seek overloads do nothing here, while the SDK moves playback to the given position
         * in milliseconds.
         */
        @Override
        public void seekTo(long position) {
        }

        @Override
        public void seekTo(long position, SeekMode mode) {
        }

        /**
         * Always 0 in this stub, while the SDK reports the length of the prepared media in
         * milliseconds.
         */
        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener l) {
            mPrepared = l;
        }

        /**
         * The error, info, completion and loading listeners are dropped here, so none of them ever
         * fires, unlike the SDK, which calls them as playback runs.
         */
        @Override
        public void setOnErrorListener(OnErrorListener l) {
        }

        @Override
        public void setOnInfoListener(OnInfoListener l) {
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener l) {
        }

        @Override
        public void setOnStateChangedListener(OnStateChangedListener l) {
            mStateChanged = l;
        }

        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener l) {
            mRenderingStart = l;
        }

        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        }

        @Override
        public void setSurface(Surface surface) {
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
        }

        @Override
        public void redraw() {
        }

        @Override
        public void setLoop(boolean on) {
            mLoop = on;
        }

        @Override
        public boolean isLoop() {
            return mLoop;
        }

        @Override
        public void setScaleMode(ScaleMode mode) {
            mScaleMode = mode;
        }

        @Override
        public ScaleMode getScaleMode() {
            return mScaleMode;
        }

        @Override
        public void setAutoPlay(boolean on) {
            mAutoPlay = on;
        }

        @Override
        public PlayerConfig getConfig() {
            return mConfig;
        }

        @Override
        public void setConfig(PlayerConfig config) {
            if (config != null) mConfig = config;
        }

        @Override
        public void setCacheConfig(CacheConfig cacheConfig) {
            mCacheConfig = cacheConfig;
        }

        @Override
        public CacheConfig getCacheConfig() {
            return mCacheConfig;
        }
    }
}
