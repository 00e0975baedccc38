/*
 * Binds six views of GroupHierarchyActivity to its fields and clears them on unbind.
 * tv_title_center is not among them, since the activity finds that one itself with findViewById.
 * Each required lookup names its field, so a missing view fails when binding rather than later.
 * After unbind the stored target is null, and a second unbind throws IllegalStateException.
 */
package com.dradenex.TV.zx.activity.official;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class GroupHierarchyActivity_ViewBinding implements Unbinder {
  private GroupHierarchyActivity target;

  @UiThread
  public GroupHierarchyActivity_ViewBinding(GroupHierarchyActivity target) {
    // Uses the window's decor view as the root that is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupHierarchyActivity_ViewBinding(GroupHierarchyActivity target, View source) {
    this.target = target;

    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tv_inner_group = Utils.findRequiredViewAsType(source, R.id.tv_inner_group, "field 'tv_inner_group'", TextView.class);
    target.tv_out_group = Utils.findRequiredViewAsType(source, R.id.tv_out_group, "field 'tv_out_group'", TextView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);
    target.et_group_key = Utils.findRequiredViewAsType(source, R.id.et_group_key, "field 'et_group_key'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupHierarchyActivity target = this.target;
    // A null target means the views were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.tv_inner_group = null;
    target.tv_out_group = null;
    target.iv_title_left = null;
    target.iv_title_right = null;
    target.et_group_key = null;
  }
}
