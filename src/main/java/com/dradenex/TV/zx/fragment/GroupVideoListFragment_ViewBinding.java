/*
 * Binds the required rl_list RecyclerView of a GroupVideoListFragment from the inflated layout,
 * and unbind releases it again.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupVideoListFragment_ViewBinding implements Unbinder {
  private GroupVideoListFragment target;

  @UiThread
  public GroupVideoListFragment_ViewBinding(GroupVideoListFragment target, View source) {
    this.target = target;

    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupVideoListFragment target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_list = null;
  }
}
