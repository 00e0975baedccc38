/*
 * Binds the container, title text and OK button of GroupSynchronizationFragment to its layout by
 * id. unbind releases the three fields again, and a repeated unbind throws because the first call
 * clears the target.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupSynchronizationFragment_ViewBinding implements Unbinder {
  private GroupSynchronizationFragment target;

  @UiThread
  public GroupSynchronizationFragment_ViewBinding(GroupSynchronizationFragment target,
      View source) {
    this.target = target;

    // Each lookup needs the id to be present with a matching view class, or binding fails with an
    // error naming the field.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", RelativeLayout.class);
    target.node_value = Utils.findRequiredViewAsType(source, R.id.node_value, "field 'node_value'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSynchronizationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.node_value = null;
    target.btn_ok = null;
  }
}
