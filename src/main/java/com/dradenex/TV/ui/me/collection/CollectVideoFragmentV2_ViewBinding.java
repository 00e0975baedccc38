/*
 * Binds and clears the groupFolder view of CollectVideoFragmentV2. The constructor finds
 * R.id.groupFolder in the source view and stores it in the target's field, failing if it is
 * absent. unbind nulls that field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.dradenex.TV.ui.me.collection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class CollectVideoFragmentV2_ViewBinding implements Unbinder {
  private CollectVideoFragmentV2 target;

  @UiThread
  public CollectVideoFragmentV2_ViewBinding(CollectVideoFragmentV2 target, View source) {
    this.target = target;

    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectVideoFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupFolder = null;
  }
}
