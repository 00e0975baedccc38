/*
 * Binds the required groupFolder view of a GroupVideoListFragmentV2 from the inflated layout, and
 * unbind releases it again.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class GroupVideoListFragmentV2_ViewBinding implements Unbinder {
  private GroupVideoListFragmentV2 target;

  @UiThread
  public GroupVideoListFragmentV2_ViewBinding(GroupVideoListFragmentV2 target, View source) {
    this.target = target;

    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupVideoListFragmentV2 target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupFolder = null;
  }
}
