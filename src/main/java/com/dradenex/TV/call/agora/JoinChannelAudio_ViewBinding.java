/*
 * Binds the views of a JoinChannelAudio screen to its fields and releases them again. The
 * constructor looks each view up under the given source view by id and stores it on the target.
 * unbind drops the target and nulls those same fields, so both lists must change together whenever
 * a field is added.
 */
package com.dradenex.TV.call.agora;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class JoinChannelAudio_ViewBinding implements Unbinder {
  private JoinChannelAudio target;

  @UiThread
  public JoinChannelAudio_ViewBinding(JoinChannelAudio target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so the layout must contain all seven views.
    target.open_floating = Utils.findRequiredViewAsType(source, R.id.open_floating, "field 'open_floating'", ImageView.class);
    target.avatar_img = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatar_img'", ImageView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.voice_tv = Utils.findRequiredViewAsType(source, R.id.voice_tv, "field 'voice_tv'", TextView.class);
    target.close_tv = Utils.findRequiredViewAsType(source, R.id.close_tv, "field 'close_tv'", TextView.class);
    target.loudspeaker_tv = Utils.findRequiredViewAsType(source, R.id.loudspeaker_tv, "field 'loudspeaker_tv'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinChannelAudio target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.open_floating = null;
    target.avatar_img = null;
    target.time_tv = null;
    target.voice_tv = null;
    target.close_tv = null;
    target.loudspeaker_tv = null;
    target.name_tv = null;
  }
}
