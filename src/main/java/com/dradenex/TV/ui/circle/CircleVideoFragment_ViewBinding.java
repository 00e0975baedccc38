/*
 * Fills the fragment's three view fields from a source view and clears them on unbind, in the
 * usual ButterKnife way. findRequiredViewAsType looks up each id and casts the view to the field's
 * type.
 */
package com.dradenex.TV.ui.circle;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;

public class CircleVideoFragment_ViewBinding implements Unbinder {
  private CircleVideoFragment target;

  @UiThread
  public CircleVideoFragment_ViewBinding(CircleVideoFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleVideoFragment target = this.target;
    // Nulling target first makes unbind single-use: a second call finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
