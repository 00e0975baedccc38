// Stand-in for the JieCaoVideoPlayer fork: playback events of a JCVideoViewbyXuan.
package fm.jiecao.jcvideoplayer_lib;

public interface OnJcvdListener {
    void onPrepared();

    void onCompletion();

    void onPause();

    void onReset();

    void onError();

    void onPlayProgressChanged(int progress);
}
