/*
 * ButterKnife binding for GroupFileListFragment: the constructor finds the required RecyclerView
 * rl_list in source and assigns it, and unbind nulls the field. A second unbind throws because the
 * target is already cleared.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupFileListFragment_ViewBinding implements Unbinder {
  private GroupFileListFragment target;

  @UiThread
  public GroupFileListFragment_ViewBinding(GroupFileListFragment target, View source) {
    this.target = target;

    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFileListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_list = null;
  }
}
