/*
 * Binds the RecyclerView rl_content of GroupOffOutInFragment's layout onto the fragment and clears
 * it in unbind(). A second unbind() throws because the target is already null.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupOffOutInFragment_ViewBinding implements Unbinder {
  private GroupOffOutInFragment target;

  @UiThread
  public GroupOffOutInFragment_ViewBinding(GroupOffOutInFragment target, View source) {
    this.target = target;

    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupOffOutInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before the field is cleared, and the null check above relies on this order.
    this.target = null;

    target.rl_content = null;
  }
}
