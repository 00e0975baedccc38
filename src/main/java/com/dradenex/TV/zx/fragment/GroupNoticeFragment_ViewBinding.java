/*
 * Butter Knife binding for GroupNoticeFragment: the constructor assigns the rl_list RecyclerView
 * from the root view. unbind nulls that field, and a second call throws IllegalStateException.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class GroupNoticeFragment_ViewBinding implements Unbinder {
  private GroupNoticeFragment target;

  @UiThread
  public GroupNoticeFragment_ViewBinding(GroupNoticeFragment target, View source) {
    this.target = target;

    // The layout must contain rl_list as a RecyclerView, or this lookup fails.
    target.rl_list = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_list = null;
  }
}
