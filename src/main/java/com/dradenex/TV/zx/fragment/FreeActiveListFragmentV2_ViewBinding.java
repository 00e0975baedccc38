/*
 * Binds FreeActiveListFragmentV2's groupFolder field to the GroupFolderView with id groupFolder,
 * failing at bind time if that view is missing or of another type. unbind clears the field and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class FreeActiveListFragmentV2_ViewBinding implements Unbinder {
  private FreeActiveListFragmentV2 target;

  @UiThread
  public FreeActiveListFragmentV2_ViewBinding(FreeActiveListFragmentV2 target, View source) {
    this.target = target;

    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeActiveListFragmentV2 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.groupFolder = null;
  }
}
