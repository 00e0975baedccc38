// Stand-in for the JieCaoVideoPlayer fork: a video view playing a URL or file with android.media.MediaPlayer on a TextureView; states and events go to OnJcvdListener.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class JCVideoViewbyXuan extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public int mCurrState = CURRENT_STATE_NORMAL;
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mUrl;
    private OnJcvdListener mListener;
    private boolean mLoop;
    private float mVolume = 1f;
    private float mSpeed = 1f;

    public JCVideoViewbyXuan(Context context) {
        this(context, null);
    }

    public JCVideoViewbyXuan(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnJcvdListener(OnJcvdListener listener) {
        mListener = listener;
    }

    /** Plays url from the start, or resumes it when it is the paused current video. */
    public void play(String url) {
        VideotillManager.instance().setVideo(this);
        if (url != null && url.equals(mUrl) && mPlayer != null && mCurrState == CURRENT_STATE_PAUSE) {
            resume();
            return;
        }
        release();
        mUrl = url;
        if (url == null) {
            onError();
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setLooping(mLoop);
        mPlayer.setOnPreparedListener(mp -> {
            mp.start();
            mCurrState = CURRENT_STATE_PLAYING;
            applyVolumeAndSpeed();
            if (mListener != null) mListener.onPrepared();
        });
        mPlayer.setOnCompletionListener(mp -> {
            mCurrState = CURRENT_STATE_AUTO_COMPLETE;
            if (mListener != null) mListener.onCompletion();
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            onError();
            return true;
        });
        try {
            mPlayer.setDataSource(url);
            if (mSurface != null) mPlayer.setSurface(mSurface);
            mCurrState = CURRENT_STATE_PREPARING;
            mPlayer.prepareAsync();
        } catch (Exception e) {
            onError();
        }
    }

    private void onError() {
        mCurrState = CURRENT_STATE_ERROR;
        if (mListener != null) mListener.onError();
    }

    void resume() {
        if (mPlayer != null && (mCurrState == CURRENT_STATE_PAUSE || mCurrState == CURRENT_STATE_AUTO_COMPLETE)) {
            mPlayer.start();
            mCurrState = CURRENT_STATE_PLAYING;
        }
    }

    void release() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception ignored) {
            }
            mPlayer = null;
        }
        mCurrState = CURRENT_STATE_NORMAL;
    }

    public void pause() {
        if (mPlayer != null && mCurrState == CURRENT_STATE_PLAYING) {
            mPlayer.pause();
            mCurrState = CURRENT_STATE_PAUSE;
            if (mListener != null) mListener.onPause();
        }
    }

    public void stop() {
        if (mPlayer != null && (mCurrState == CURRENT_STATE_PLAYING || mCurrState == CURRENT_STATE_PAUSE
                || mCurrState == CURRENT_STATE_AUTO_COMPLETE)) {
            mPlayer.stop();
        }
        mCurrState = CURRENT_STATE_NORMAL;
    }

    public void reset() {
        release();
        mUrl = null;
        if (mListener != null) mListener.onReset();
    }

    public void seekTo(int msec) {
        if (isPrepared()) mPlayer.seekTo(msec);
    }

    public void seek(int msec) {
        seekTo(msec);
    }

    public boolean isPlaying() {
        return mPlayer != null && mCurrState == CURRENT_STATE_PLAYING;
    }

    private boolean isPrepared() {
        return mPlayer != null && (mCurrState == CURRENT_STATE_PLAYING || mCurrState == CURRENT_STATE_PAUSE
                || mCurrState == CURRENT_STATE_AUTO_COMPLETE);
    }

    /** Length in milliseconds, 0 before the video is prepared. */
    public int getDuration() {
        return isPrepared() ? mPlayer.getDuration() : 0;
    }

    /** Position in milliseconds. */
    public int getCurrentProgress() {
        return isPrepared() ? mPlayer.getCurrentPosition() : 0;
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        if (mPlayer != null) mPlayer.setLooping(loop);
    }

    public void setForceFullScreenPlay(boolean force) {
    }

    public void changeVolume(float volume) {
        mVolume = volume;
        applyVolumeAndSpeed();
    }

    public void setPlaySpeed(float speed) {
        mSpeed = speed;
        applyVolumeAndSpeed();
    }

    private void applyVolumeAndSpeed() {
        if (mPlayer == null || mCurrState == CURRENT_STATE_PREPARING) return;
        try {
            mPlayer.setVolume(mVolume, mVolume);
            if (isPlaying()) mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) mPlayer.setSurface(null);
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
