// Stand-in for the JieCaoVideoPlayer fork: base of the list/chat video players (no player UI here).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout {
    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseAllVideos() {
        JCMediaManager.instance().releaseMediaPlayer();
        VideotillManager.instance().releaseVideo();
    }
}
