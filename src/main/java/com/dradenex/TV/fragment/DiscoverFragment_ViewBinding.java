/*
 * Binds DiscoverFragment's title bar, empty placeholder, status view, refresh layout and list to
 * its fields. The caller supplies the inflated root as source, and each id must exist there with a
 * compatible type or the constructor throws. No click listeners are set here, so unbind only
 * clears the seven fields and the target. It throws IllegalStateException if it is called again.
 */
package com.dradenex.TV.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    // The title views are declared as plain ImageView and TextView, so castView accepts any
    // subclass the layout uses for these ids.
    target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitle'", TextView.class);
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyTips'", FrameLayout.class);
    target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mergerStatus'", MergerStatus.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'mListView'", SwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before this.target is nulled, so a repeated unbind sees null
    // and throws instead of clearing twice.
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleRight = null;
    target.mIvTitleLeft = null;
    target.mTvTitle = null;
    target.mEmptyTips = null;
    target.mergerStatus = null;
    target.mRefreshLayout = null;
    target.mListView = null;
  }
}
