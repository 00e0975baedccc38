// Stand-in for the JieCaoVideoPlayer fork: holder of the shared MediaPlayer (none is created here) and of a static playback listener.
package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;

public class JCMediaManager {
    private static final JCMediaManager INSTANCE = new JCMediaManager();
    private static OnJcvdListener sListener;

    public MediaPlayer mediaPlayer;

    public static JCMediaManager instance() {
        return INSTANCE;
    }

    public static void addOnJcvdListener(OnJcvdListener listener) {
        sListener = listener;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }

    /** Back to the initial state: no player, no listener. */
    public void recoverMediaPlayer() {
        releaseMediaPlayer();
        sListener = null;
    }
}
