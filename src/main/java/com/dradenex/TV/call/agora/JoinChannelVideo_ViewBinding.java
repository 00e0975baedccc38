/*
 * Connects the JoinChannelVideo fields to views in its layout and clears them on unbind. All ten
 * views are required: a missing id, or a view of another class, makes the constructor throw. This
 * list must therefore match the fields annotated with BindView in JoinChannelVideo.
 */
package com.dradenex.TV.call.agora;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;

public class JoinChannelVideo_ViewBinding implements Unbinder {
  private JoinChannelVideo target;

  @UiThread
  public JoinChannelVideo_ViewBinding(JoinChannelVideo target, View source) {
    // target is kept so unbind can later null the same fields.
    this.target = target;

    target.rotating_tv = Utils.findRequiredViewAsType(source, R.id.rotating_tv, "field 'rotating_tv'", TextView.class);
    target.loudspeaker_tv = Utils.findRequiredViewAsType(source, R.id.loudspeaker_tv, "field 'loudspeaker_tv'", TextView.class);
    target.voice_tv = Utils.findRequiredViewAsType(source, R.id.voice_tv, "field 'voice_tv'", TextView.class);
    target.close_tv = Utils.findRequiredViewAsType(source, R.id.close_tv, "field 'close_tv'", TextView.class);
    target.video_tv = Utils.findRequiredViewAsType(source, R.id.video_tv, "field 'video_tv'", TextView.class);
    // remote_video_view_container_img must be a RoundedImageView, the type that onUserMuteVideo
    // passes to AvatarHelper.
    target.remote_video_view_container_img = Utils.findRequiredViewAsType(source, R.id.remote_video_view_container_img, "field 'remote_video_view_container_img'", RoundedImageView.class);
    target.remote_video_view_container = Utils.findRequiredViewAsType(source, R.id.remote_video_view_container, "field 'remote_video_view_container'", FrameLayout.class);
    target.local_video_view_container = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'local_video_view_container'", FrameLayout.class);
    target.rl_video_view_container_img = Utils.findRequiredViewAsType(source, R.id.rl_video_view_container_img, "field 'rl_video_view_container_img'", RelativeLayout.class);
    target.open_floating = Utils.findRequiredViewAsType(source, R.id.open_floating, "field 'open_floating'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target reference is cleared before the fields, so a second unbind finds null and throws
    // instead of running twice; after unbind, all of the fragment's bound view fields are null.
    JoinChannelVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rotating_tv = null;
    target.loudspeaker_tv = null;
    target.voice_tv = null;
    target.close_tv = null;
    target.video_tv = null;
    target.remote_video_view_container_img = null;
    target.remote_video_view_container = null;
    target.local_video_view_container = null;
    target.rl_video_view_container_img = null;
    target.open_floating = null;
  }
}
