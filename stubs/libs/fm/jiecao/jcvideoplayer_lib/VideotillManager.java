// Stand-in for the JieCaoVideoPlayer fork: keeps the JCVideoViewbyXuan that played last.
package fm.jiecao.jcvideoplayer_lib;

public class VideotillManager {
    private static final VideotillManager INSTANCE = new VideotillManager();
    private JCVideoViewbyXuan mVideo;

    public static VideotillManager instance() {
        return INSTANCE;
    }

    void setVideo(JCVideoViewbyXuan video) {
        mVideo = video;
    }

    public JCVideoViewbyXuan getmVideo() {
        return mVideo;
    }

    /** Resumes the last video. */
    public void play() {
        if (mVideo != null) mVideo.resume();
    }

    /** Stops the last video and forgets it. */
    public void releaseVideo() {
        if (mVideo != null) mVideo.release();
        mVideo = null;
    }
}
