/*
 * Plays voice messages through one MediaPlayer at a time. It keeps the VoiceAnimView being played,
 * so that view's animation starts with playback and stops when playback ends, fails or another
 * message is chosen. stop releases both the player and the view and is the path that clears them.
 */
package com.dradenex.TV.audio_x;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays one voice message at a time. Playing the one that is playing stops it.
 */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";
    private static VoicePlayer instance;

    private MediaPlayer mPlayer;
    private VoiceAnimView mCurrent;

    public static synchronized VoicePlayer instance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    public void playVoice(VoiceAnimView view) {
        // Read before stop, because stop clears mCurrent; a second tap on the same view therefore
        // only stops it.
        boolean same = view == mCurrent;
        stop();
        if (same || view == null) {
            return;
        }
        String path = view.getVoicePath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // Preparation is asynchronous, so start runs once the source is ready; completion and
            // errors both call stop to end the animation.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop());
            player.setOnErrorListener((mp, what, extra) -> {
                stop();
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener afterwards.
                return true;
            });
            mPlayer = player;
            mCurrent = view;
            view.startAnim();
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
            player.release();
            stop();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mPlayer.release();
            mPlayer = null;
        }
        if (mCurrent != null) {
            mCurrent.stopAnim();
            mCurrent = null;
        }
    }
}
