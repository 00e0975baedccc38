/*
 * ButterKnife binding for GroupFileListFragmentV2: the constructor looks up the required
 * GroupFolderView by id in source and stores it in the fragment, and unbind clears it again.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class GroupFileListFragmentV2_ViewBinding implements Unbinder {
  private GroupFileListFragmentV2 target;

  @UiThread
  public GroupFileListFragmentV2_ViewBinding(GroupFileListFragmentV2 target, View source) {
    this.target = target;

    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFileListFragmentV2 target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupFolder = null;
  }
}
