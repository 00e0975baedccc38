/*
 * A like button with two states. setImageResource records the unliked and liked images, and
 * setLikeStatus shows the one matching the status. start marks the view liked and plays a 300 ms
 * pop to 1.3 times its size and back. cancel stops any pop and returns to unliked. The running
 * animator is kept so that a later start or cancel can end it first.
 */
package com.dradenex.TV.view.likeView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 点赞按钮：未赞/已赞两张图，setLikeStatus 切换；start() 变为已赞并播放一次放大回弹动画，
 * cancel() 停止动画并回到未赞。
 */
public class LikeAnimationView extends AppCompatImageView {
    private int mUnlikeRes;
    private int mLikeRes;
    private int mLikeStatus;
    private AnimatorSet mAnimator;

    public LikeAnimationView(Context context) {
        super(context);
    }

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param unlikeRes image when not liked
     * @param likeRes   image when liked
     */
    public void setImageResource(int unlikeRes, int likeRes) {
        mUnlikeRes = unlikeRes;
        mLikeRes = likeRes;
        // The status is read before any images are known, so calling setLikeStatus first still
        // shows the right image once the resources arrive.
        setImageResource(mLikeStatus == 1 ? likeRes : unlikeRes);
    }

    /**
     * @param status 1 liked, anything else not liked
     */
    public void setLikeStatus(int status) {
        mLikeStatus = status;
        int res = status == 1 ? mLikeRes : mUnlikeRes;
        // Zero means no image was given yet; the view then keeps what it shows until
        // setImageResource(int, int) is called.
        if (res != 0) {
            setImageResource(res);
        }
    }

    public void start() {
        stopAnimation();
        setLikeStatus(1);
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        mAnimator.setDuration(300);
        mAnimator.start();
    }

    public void cancel() {
        stopAnimation();
        setLikeStatus(0);
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Scale is reset even when no animator exists, since a cancelled pop can stop anywhere up
        // to 1.3.
        setScaleX(1f);
        setScaleY(1f);
    }
}
