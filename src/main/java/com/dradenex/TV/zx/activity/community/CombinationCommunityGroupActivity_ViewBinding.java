/*
 * Binds CombinationCommunityGroupActivity's title bar, status view and three tab text views from
 * the window's decor view or a given root, failing if any id is missing or has the wrong type.
 * unbind sets those fields back to null and throws if called a second time. No click listeners are
 * set here; the activity adds its own in onCreate.
 */
package com.dradenex.TV.zx.activity.community;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

public class CombinationCommunityGroupActivity_ViewBinding implements Unbinder {
  private CombinationCommunityGroupActivity target;

  @UiThread
  public CombinationCommunityGroupActivity_ViewBinding(CombinationCommunityGroupActivity target) {
    // Uses the window's decor view as the search root by default.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CombinationCommunityGroupActivity_ViewBinding(CombinationCommunityGroupActivity target,
      View source) {
    this.target = target;

    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tbTitle, "field 'tbTitle'", TitleBar.class);
    target.tv_move_group = Utils.findRequiredViewAsType(source, R.id.tv_move_group, "field 'tv_move_group'", TextView.class);
    target.tv_in_group = Utils.findRequiredViewAsType(source, R.id.tv_in_group, "field 'tv_in_group'", TextView.class);
    target.tv_group_homing = Utils.findRequiredViewAsType(source, R.id.tv_group_homing, "field 'tv_group_homing'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombinationCommunityGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ms_title = null;
    target.tbTitle = null;
    target.tv_move_group = null;
    target.tv_in_group = null;
    target.tv_group_homing = null;
  }
}
