/*
 * Finds the refresh layout, the recycler view and the empty-state frame in the fragment's layout,
 * stores them into the fragment and clears them again in unbind; it sets no listeners.
 */
package com.dradenex.TV.ui.circle;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

/**
 * Butter Knife binding for UserProfileBBsFragment: each view is required; a missing id or another view type throws
 * at bind time.
 */
public class UserProfileBBsFragment_ViewBinding implements Unbinder {
  private UserProfileBBsFragment target;

  /**
   * source is the root view to search; each lookup throws if the id is absent or the view has
   * another class.
   */
  @UiThread
  public UserProfileBBsFragment_ViewBinding(final UserProfileBBsFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileBBsFragment target = this.target;
    // A second unbind fails here, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
