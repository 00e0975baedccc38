/*
 * Binds PaidActiveListFragment's rvContent and srf_layout to the layout's rv_content and
 * srf_layout views on construction, and nulls both fields on unbind.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;

public class PaidActiveListFragment_ViewBinding implements Unbinder {
  private PaidActiveListFragment target;

  @UiThread
  public PaidActiveListFragment_ViewBinding(PaidActiveListFragment target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or is of another type.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srf_layout = Utils.findRequiredViewAsType(source, R.id.srf_layout, "field 'srf_layout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaidActiveListFragment target = this.target;
    // Calling unbind twice throws, since the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.srf_layout = null;
  }
}
