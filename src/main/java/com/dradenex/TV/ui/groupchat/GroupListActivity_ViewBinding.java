/*
 * Binds the six views of GroupListActivity by resource id into its fields and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the search root; the
 * two-argument one searches under any given view. Each lookup is required, so a layout lacking one
 * of the ids fails during binding instead of leaving a null field.
 */
package com.dradenex.TV.ui.groupchat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    target.mFansRecyclerView = Utils.findRequiredViewAsType(source, R.id.fans_group_rv, "field 'mFansRecyclerView'", RecyclerView.class);
    target.mPublicRecyclerView = Utils.findRequiredViewAsType(source, R.id.public_group_rv, "field 'mPublicRecyclerView'", RecyclerView.class);
    target.mTvFansGroupNum = Utils.findRequiredViewAsType(source, R.id.fans_group_number, "field 'mTvFansGroupNum'", TextView.class);
    target.mTvPublicGroupNum = Utils.findRequiredViewAsType(source, R.id.public_group_number, "field 'mTvPublicGroupNum'", TextView.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBtnLeft'", SkinImageView.class);
    target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.statusbar_view, "field 'mergerStatus'", MergerStatus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding is allowed once. Target is cleared first, so a second call throws
    // IllegalStateException; then every bound field is set to null.
    GroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFansRecyclerView = null;
    target.mPublicRecyclerView = null;
    target.mTvFansGroupNum = null;
    target.mTvPublicGroupNum = null;
    target.mBtnLeft = null;
    target.mergerStatus = null;
  }
}
