/*
 * Connects thirteen views of a JoinChannelVideoMeet screen to that object's fields and releases
 * them. The constructor resolves each id under source and stores the cast view on the target;
 * unbind reverses that field by field, so both lists must name the same fields. Every view is
 * required, so a layout that lacks any of these ids, or holds one of a different class, makes the
 * constructor throw.
 */
package com.dradenex.TV.call.agora;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class JoinChannelVideoMeet_ViewBinding implements Unbinder {
  private JoinChannelVideoMeet target;

  @UiThread
  public JoinChannelVideoMeet_ViewBinding(JoinChannelVideoMeet target, View source) {
    this.target = target;

    target.rotating_tv = Utils.findRequiredViewAsType(source, R.id.rotating_tv, "field 'rotating_tv'", TextView.class);
    target.loudspeaker_tv = Utils.findRequiredViewAsType(source, R.id.loudspeaker_tv, "field 'loudspeaker_tv'", TextView.class);
    target.voice_tv = Utils.findRequiredViewAsType(source, R.id.voice_tv, "field 'voice_tv'", TextView.class);
    target.close_tv = Utils.findRequiredViewAsType(source, R.id.close_tv, "field 'close_tv'", TextView.class);
    target.video_tv = Utils.findRequiredViewAsType(source, R.id.video_tv, "field 'video_tv'", TextView.class);
    target.local_video_view_container = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'local_video_view_container'", FrameLayout.class);
    // rl_video is looked up as an androidx RecyclerView, so the layout must use that class for
    // this id.
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RecyclerView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.ly_remote_video = Utils.findRequiredViewAsType(source, R.id.ly_remote_video, "field 'ly_remote_video'", LinearLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.open_floating = Utils.findRequiredViewAsType(source, R.id.open_floating, "field 'open_floating'", ImageView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling this.target first makes unbind one-shot: a repeat call
    // sees null and throws IllegalStateException rather than clearing an already released object.
    JoinChannelVideoMeet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rotating_tv = null;
    target.loudspeaker_tv = null;
    target.voice_tv = null;
    target.close_tv = null;
    target.video_tv = null;
    target.local_video_view_container = null;
    target.rl_video = null;
    target.time_tv = null;
    target.ly_remote_video = null;
    target.rl_title = null;
    target.iv_back = null;
    target.open_floating = null;
    target.iv_add = null;
  }
}
