/*
 * Binds WallGroupFragment's list field to the RecyclerView found under a root view, and clears it
 * again in unbind.
 */
package com.dradenex.TV.ui.me.redpacket.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class WallGroupFragment_ViewBinding implements Unbinder {
  private WallGroupFragment target;

  @UiThread
  public WallGroupFragment_ViewBinding(WallGroupFragment target, View source) {
    this.target = target;

    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallGroupFragment target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlList = null;
  }
}
