/*
 * Binds the five title-bar and search views of ActiveListActivity by looking each one up by id in
 * the source tree, and clears them in unbind. The one-argument constructor passes the window's
 * decor view as the source, so the activity's content view must already be set. A missing id or a
 * wrong view type makes the lookup throw.
 */
package com.dradenex.TV.zx.activity.room;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class ActiveListActivity_ViewBinding implements Unbinder {
  private ActiveListActivity target;

  @UiThread
  public ActiveListActivity_ViewBinding(ActiveListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActiveListActivity_ViewBinding(ActiveListActivity target, View source) {
    this.target = target;

    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.iv_title_right_add = Utils.findRequiredViewAsType(source, R.id.iv_title_right_add, "field 'iv_title_right_add'", ImageView.class);
    target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);
    target.et_group_key = Utils.findRequiredViewAsType(source, R.id.et_group_key, "field 'et_group_key'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveListActivity target = this.target;
    // The target is nulled before the view fields, so a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.iv_title_left = null;
    target.iv_title_right_add = null;
    target.iv_title_right = null;
    target.et_group_key = null;
  }
}
