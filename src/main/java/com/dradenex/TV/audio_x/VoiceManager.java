/*
 * Holds one MediaPlayer for a looping background track, shared through instance(). play creates
 * the player or resumes it, and pause, seek, setVolumes and setSpeed act on it. Volume and speed
 * are kept so that a newly created player gets the last values set. release drops the player and
 * its path, so the next play starts fresh.
 */
package com.dradenex.TV.audio_x;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.text.TextUtils;
import android.util.Log;

/**
 * Background music of the video editor: one looping track with its own volume and speed.
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static VoiceManager instance;

    private MediaPlayer mPlayer;
    private String mPath;
    private float mVolume = 1f;
    private float mSpeed = 1f;

    public static synchronized VoiceManager instance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    /** Plays the track (from the start when it is a new one; resumes the same one). */
    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // The same path with a live player resumes from where it paused instead of restarting.
            if (mPlayer != null && path.equals(mPath)) {
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                }
                return;
            }
            release();
            mPlayer = new MediaPlayer();
            mPath = path;
            mPlayer.setDataSource(path);
            mPlayer.setLooping(true);
            // prepare blocks until the source is ready; a failure anywhere here reaches the catch,
            // which releases the half-built player.
            mPlayer.prepare();
            mPlayer.setVolume(mVolume, mVolume);
            applySpeed();
            mPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
            release();
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /** Moves the track to ms (within its length, as it loops). */
    public void seek(int ms) {
        if (mPlayer == null) {
            return;
        }
        int duration = mPlayer.getDuration();
        // Wraps the time into the track's length, e.g. 45000 ms on a 30000 ms track goes to 15000;
        // a duration of 0 or less passes ms unchanged.
        mPlayer.seekTo(duration > 0 ? ms % duration : ms);
    }

    /** Volume 0..1. */
    public void setVolumes(float volume) {
        // Clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        mVolume = Math.max(0f, Math.min(1f, volume));
        if (mPlayer != null) {
            mPlayer.setVolume(mVolume, mVolume);
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (mPlayer == null) {
            return;
        }
        try {
            // setPlaybackParams with a nonzero speed also starts playback, so a player that was
            // not playing is paused again afterwards.
            boolean playing = mPlayer.isPlaying();
            PlaybackParams params = mPlayer.getPlaybackParams();
            mPlayer.setPlaybackParams(params.setSpeed(mSpeed));
            if (!playing) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            Log.w(TAG, "speed not supported", e);
        }
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPath = null;
    }
}
