package com.dradenex.TV.ui.trill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.dradenex.TV.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;

/**
 * Short-video player of a feed row: remembers its video so the row can start it again, and shows
 * whether the author is followed.
 */
public class JcvTrillVideo extends JCVideoViewbyXuan {
    private final ImageView mIvFollow;
    private String mVideoUrl;

    public JcvTrillVideo(Context context) {
        this(context, null);
    }

    public JcvTrillVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoop(true);
        mIvFollow = new ImageView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(mIvFollow, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
        setStatusUi("0");
    }

    @Override
    public void play(String url) {
        mVideoUrl = url;
        super.play(url);
    }

    /** Plays (or resumes) this row's video. */
    public void startVideo() {
        if (mVideoUrl != null) {
            play(mVideoUrl);
        }
    }

    /** "0": not followed; any other status: followed. */
    public void setStatusUi(String followStatus) {
        mIvFollow.setImageResource("0".equals(followStatus) ? R.mipmap.ic_follow : R.mipmap.ic_followed);
    }
}
