/*
 * Binds the fragment's container and header text views by id on construction;
 * findRequiredViewAsType fails if either view is missing or of another type.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CustomViewHolderFragment_ViewBinding implements Unbinder {
  private CustomViewHolderFragment target;

  @UiThread
  public CustomViewHolderFragment_ViewBinding(CustomViewHolderFragment target, View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", RelativeLayout.class);
    target.node_value = Utils.findRequiredViewAsType(source, R.id.node_value, "field 'node_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomViewHolderFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.node_value = null;
  }
}
