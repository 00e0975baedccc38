// Stand-in for the JieCaoVideoPlayer fork: the chat video player; it never goes full screen here, so back is never consumed.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;

public class JVCideoPlayerStandardforchat extends JCVideoPlayer {
    public JVCideoPlayerStandardforchat(Context context) {
        super(context);
    }

    public JVCideoPlayerStandardforchat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when a full-screen player consumed the back press. */
    public static boolean handlerBack() {
        return false;
    }
}
