/*
 * Looks up the fragment's group folder view in a source view when constructed and clears that
 * reference on unbind, which may run only once per binding.
 */
package com.dradenex.TV.ui.me.collection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class CollectOthersFragmentV2_ViewBinding implements Unbinder {
  private CollectOthersFragmentV2 target;

  @UiThread
  public CollectOthersFragmentV2_ViewBinding(CollectOthersFragmentV2 target, View source) {
    this.target = target;

    // Throws if the source has no view with this id or the view is not a GroupFolderView.
    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectOthersFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here makes any later unbind call fail the check above.
    this.target = null;

    target.groupFolder = null;
  }
}
