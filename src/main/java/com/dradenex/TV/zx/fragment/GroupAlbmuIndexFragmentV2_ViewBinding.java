/*
 * Butter Knife view binding for GroupAlbmuIndexFragmentV2: the constructor looks up
 * R.id.groupFolder in the source view and stores it in the target's groupFolder field, failing if
 * the view is absent or not a GroupFolderView.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class GroupAlbmuIndexFragmentV2_ViewBinding implements Unbinder {
  private GroupAlbmuIndexFragmentV2 target;

  @UiThread
  public GroupAlbmuIndexFragmentV2_ViewBinding(GroupAlbmuIndexFragmentV2 target, View source) {
    this.target = target;

    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAlbmuIndexFragmentV2 target = this.target;
    // The target is cleared before the field, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupFolder = null;
  }
}
