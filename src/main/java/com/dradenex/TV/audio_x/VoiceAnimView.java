/*
 * Draws a voice message as a wave icon plus its length. fillData binds a ChatMessage and orders
 * the two child views by sender, and getVoicePath gives a player the file or URL to play.
 * startAnim and stopAnim drive the inner WaveView. VoicePlayer calls these so that only the view
 * being played animates.
 */
package com.dradenex.TV.audio_x;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenex.TV.bean.message.ChatMessage;

import java.io.File;

/**
 * A voice message: a sound-wave icon that animates while it plays, and the length in seconds.
 * Messages one sent show the icon on the right.
 */
public class VoiceAnimView extends LinearLayout {
    private final WaveView mWave;
    private final TextView mLength;
    private ChatMessage mMessage;

    public VoiceAnimView(Context context) {
        this(context, null);
    }

    public VoiceAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and turned into pixels with the screen density, e.g. 20 dp at
        // density 2 is 40 px.
        float d = getResources().getDisplayMetrics().density;
        mWave = new WaveView(context);
        mLength = new TextView(context);
        mLength.setTextSize(14);
        mLength.setPadding((int) (6 * d), 0, (int) (6 * d), 0);
        addView(mWave, new LayoutParams((int) (20 * d), (int) (20 * d)));
        addView(mLength, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void fillData(ChatMessage message) {
        mMessage = message;
        // Removing and re-adding both children reorders them for the sender; each child keeps the
        // layout params it got in the constructor, so sizes stay the same.
        removeAllViews();
        if (message.isMySend()) {
            addView(mLength);
            addView(mWave);
            // The icon is drawn flipped left to right for sent messages.
            mWave.mirror = true;
        } else {
            addView(mWave);
            addView(mLength);
            mWave.mirror = false;
        }
        // Shows the length followed by a double quote, e.g. 7 becomes 7".
        mLength.setText(message.getTimeLen() + "\"");
        mWave.invalidate();
    }

    /** The local file when it is there, else the message's URL; null before fillData. */
    public String getVoicePath() {
        if (mMessage == null) {
            return null;
        }
        String path = mMessage.getFilePath();
        // A path that is set but whose file is gone falls back to the content, which then has to
        // hold something playable.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        return mMessage.getContent();
    }

    public void startAnim() {
        mWave.start();
    }

    public void stopAnim() {
        mWave.stop();
    }

    /** Three arcs; while playing they light up one after another. */
    private static class WaveView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private ValueAnimator animator;
        /**
         * Number of arcs drawn dark; it is 3 when idle, so a stopped icon shows all arcs.
         */
        private int level = 3;
        boolean mirror;

        WaveView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        void start() {
            // Cancelling first means two animators never update level at once.
            stop();
            // Runs from 1 to 4 over 900 ms and repeats; the update clamps 4 to 3, so the icon
            // cycles through one, two and three dark arcs.
            animator = ValueAnimator.ofInt(1, 4);
            animator.setDuration(900);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                level = Math.min(3, (int) a.getAnimatedValue());
                invalidate();
            });
            animator.start();
        }

        void stop() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            level = 3;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            // Nothing is drawn until layout has given the view a size.
            if (w == 0 || h == 0) {
                return;
            }
            if (mirror) {
                // Scaling by -1 around the centre moves the arcs' centre from the left edge to the
                // right edge.
                canvas.scale(-1, 1, w / 2, h / 2);
            }
            paint.setStrokeWidth(w / 10);
            for (int i = 1; i <= 3; i++) {
                paint.setColor(i <= level ? Color.DKGRAY : Color.LTGRAY);
                // Radii grow by w/3.5 per arc from a centre on the left edge, e.g. w = 40 gives
                // about 11.4, 22.9 and 34.3. Each arc spans -45 to 45 degrees, so it opens to the
                // right.
                float r = w * i / 3.5f;
                RectF oval = new RectF(-r, h / 2 - r, r, h / 2 + r);
                canvas.drawArc(oval, -45, 90, false, paint);
            }
        }
    }
}
