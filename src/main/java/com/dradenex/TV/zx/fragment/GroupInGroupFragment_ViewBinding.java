/*
 * Binds the list view and confirm button of a GroupInGroupFragment from its root view and releases
 * them on unbind. Only these two fields are looked up here; the fragment finds its header's views
 * itself.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dradenex.TV.R;

public class GroupInGroupFragment_ViewBinding implements Unbinder {
  private GroupInGroupFragment target;

  @UiThread
  public GroupInGroupFragment_ViewBinding(GroupInGroupFragment target, View source) {
    this.target = target;

    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.ptrlv_mucroom, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInGroupFragment target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
    target.btn_ok = null;
  }
}
