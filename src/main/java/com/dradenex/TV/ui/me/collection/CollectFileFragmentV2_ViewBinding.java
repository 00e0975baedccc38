/*
 * Binds the fragment's groupFolder field to the R.id.groupFolder view, and fails if that view is
 * missing or of another type. unbind clears the field again.
 */
package com.dradenex.TV.ui.me.collection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class CollectFileFragmentV2_ViewBinding implements Unbinder {
  private CollectFileFragmentV2 target;

  @UiThread
  public CollectFileFragmentV2_ViewBinding(CollectFileFragmentV2 target, View source) {
    this.target = target;

    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectFileFragmentV2 target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupFolder = null;
  }
}
