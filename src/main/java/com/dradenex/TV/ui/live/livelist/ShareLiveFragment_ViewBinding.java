/*
 * Fills ShareLiveFragment's recyclerView and refreshLayout fields with views found by id in the
 * given root; Butter Knife's findRequiredViewAsType fails if either view is missing or has the
 * wrong type. unbind sets both fields back to null.
 */
package com.dradenex.TV.ui.live.livelist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dradenex.TV.R;

public class ShareLiveFragment_ViewBinding implements Unbinder {
  private ShareLiveFragment target;

  @UiThread
  public ShareLiveFragment_ViewBinding(ShareLiveFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareLiveFragment target = this.target;
    // The target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
