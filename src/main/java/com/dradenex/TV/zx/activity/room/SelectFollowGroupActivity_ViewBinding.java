/*
 * ButterKnife view binding for the selection screen. Constructing it looks up the four title views
 * by id under a root view and assigns them to the activity's fields. unbind clears those fields
 * and may run only once per binding.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class SelectFollowGroupActivity_ViewBinding implements Unbinder {
  private SelectFollowGroupActivity target;

  @UiThread
  public SelectFollowGroupActivity_ViewBinding(SelectFollowGroupActivity target) {
    // The window's decor view is used as the root, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectFollowGroupActivity_ViewBinding(SelectFollowGroupActivity target, View source) {
    this.target = target;

    // A missing view or wrong type fails here, with the quoted field name in the message.
    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFollowGroupActivity target = this.target;
    // Clearing target makes a second unbind throw instead of silently re-nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.tv_title_center = null;
    target.iv_title_left = null;
    target.tv_title_right = null;
  }
}
