/*
 * ButterKnife binding that sets the fragment's groupFolder to the GroupFolderView found under
 * R.id.groupFolder in the given root view, and clears that field again on unbind.
 */
package com.dradenex.TV.ui.me.collection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.zx.view.GroupFolderView;

public class CollectPhotoFragmentV2_ViewBinding implements Unbinder {
  private CollectPhotoFragmentV2 target;

  @UiThread
  public CollectPhotoFragmentV2_ViewBinding(CollectPhotoFragmentV2 target, View source) {
    this.target = target;

    target.groupFolder = Utils.findRequiredViewAsType(source, R.id.groupFolder, "field 'groupFolder'", GroupFolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectPhotoFragmentV2 target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupFolder = null;
  }
}
