/*
 * Avatar widget that inflates view_head into itself: a rounded head image with an overlay frame
 * and a follow badge on top. The group role picks which frame image, if any, is shown. Showing the
 * follow badge hides the frame, so the outcome depends on the order in which setGroupRole and
 * setFollow are called.
 */
package com.dradenex.TV.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;

public class HeadView extends RelativeLayout {
  private View layout;
  private RoundedImageView ivHead;
  public ImageView ivFrame;
  private ImageView iv_follow;
  
  public HeadView(Context context) {
    super(context);
    init();
  }
  
  public HeadView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public HeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public HeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }
  
  private void init() {
    // With this view as root, the inflated children attach here and the returned view is this
    // HeadView itself.
    layout = View.inflate(getContext(), R.layout.view_head, this);
    ivHead = (RoundedImageView) layout.findViewById(R.id.ivHead);
    ivFrame = (ImageView) layout.findViewById(R.id.ivFrame);
    ivFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
    iv_follow = (ImageView) layout.findViewById(R.id.iv_follow);
  }
  
  public RoundedImageView getHeadImage () {
    return ivHead;
  }
  
  /**
   * 设置头像框的不同样式，role=1房主、role=2管理员、role=其他普通身份
   * @param role
   */
  public void setGroupRole(Integer role){
    // The null check is needed because the switch unboxes the Integer and would throw on null.
    if(role==null){
      ivFrame.setVisibility(View.GONE);
      return;
    }
    // Each case sets the image before showing the frame, so a frame is never shown with the image
    // from an earlier role.
    switch (role){
      case 1:
        ivFrame.setImageResource(R.mipmap.frame_group_owner);
        ivFrame.setVisibility(View.VISIBLE);
        break;
      case 2:
        ivFrame.setImageResource(R.mipmap.frame_group_manager);
        ivFrame.setVisibility(View.VISIBLE);
        break;
      default:
        ivFrame.setVisibility(View.GONE);
        break;
    }
  }
  
  public void setFollow (boolean isfollow) {
    // Showing the badge hides the frame, but hiding the badge does not bring it back; setGroupRole
    // must be called again to restore it.
    if(isfollow){
      iv_follow.setVisibility(View.VISIBLE);
      ivFrame.setVisibility(View.GONE);
    }else{
      iv_follow.setVisibility(View.GONE);
    }
  }
  
  public void setRound(boolean isRound) {
    // Switches the head image between an oval and its normal corner rounding.
    ivHead.setOval(isRound);
  }
}
