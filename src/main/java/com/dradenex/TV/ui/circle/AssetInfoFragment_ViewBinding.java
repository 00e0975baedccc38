/*
 * Connects AssetInfoFragment to its inflated layout. The constructor finds five required views,
 * assigns them to the fragment's fields, and routes clicks on both tab labels to onViewClick.
 * unbind reverses this: it clears those fields and removes the two click listeners.
 */
package com.dradenex.TV.ui.circle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;

public class AssetInfoFragment_ViewBinding implements Unbinder {
  private AssetInfoFragment target;

  /**
   * The tab views are kept here so that unbind can detach their listeners after the fragment's
   * fields have been nulled.
   */
  private View tigongView;
  private View needView;

  @UiThread
  public AssetInfoFragment_ViewBinding(AssetInfoFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, com.dradenex.TV.R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.dradenex.TV.R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyLayout'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_tigong, "field 'mTvTiGong' and method 'onViewClick'");
    target.mTvTiGong = Utils.castView(view, R.id.tv_tigong, "field 'mTvTiGong'", TextView.class);
    tigongView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not switch
    // tabs and reload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_need, "field 'mTvNeed' and method 'onViewClick'");
    target.mTvNeed = Utils.castView(view, R.id.tv_need, "field 'mTvNeed'", TextView.class);
    needView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetInfoFragment target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.mTvTiGong = null;
    target.mTvNeed = null;

    tigongView.setOnClickListener(null);
    tigongView = null;
    needView.setOnClickListener(null);
    needView = null;
  }
}
