/*
 * Looks up rv_content and srf_layout in the inflated layout and assigns them to
 * FreeActiveListFragment's fields before initView uses them. A missing or mismatched view fails at
 * bind time.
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

public class FreeActiveListFragment_ViewBinding implements Unbinder {
  private FreeActiveListFragment target;

  @UiThread
  public FreeActiveListFragment_ViewBinding(FreeActiveListFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.srf_layout = Utils.findRequiredViewAsType(source, R.id.srf_layout, "field 'srf_layout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeActiveListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields makes any later unbind call hit the check above and
    // throw instead of nulling fields again.
    this.target = null;

    target.rvContent = null;
    target.srf_layout = null;
  }
}
