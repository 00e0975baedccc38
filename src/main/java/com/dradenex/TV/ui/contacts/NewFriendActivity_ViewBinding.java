/*
 * Finds six views in NewFriendActivity's layout and stores them in its fields, and unbind clears
 * them again. The one-argument constructor searches from the window's decor view, while the
 * two-argument form searches any view it is given.
 */
package com.dradenex.TV.ui.contacts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

/**
 * Butter Knife binding for NewFriendActivity: each view is required; a missing id or another view type throws
 * at bind time.
 */
public class NewFriendActivity_ViewBinding implements Unbinder {
  private NewFriendActivity target;

  @UiThread
  public NewFriendActivity_ViewBinding(NewFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFriendActivity_ViewBinding(final NewFriendActivity target, View source) {
    this.target = target;

    // The quoted field names appear only in the error message thrown when a view is missing or has
    // the wrong type.
    target.fl_empty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'fl_empty'", View.class);
    target.data_list_ll = Utils.findRequiredViewAsType(source, R.id.data_list_ll, "field 'data_list_ll'", LinearLayout.class);
    target.near_three_days_tv = Utils.findRequiredViewAsType(source, R.id.near_three_days_tv, "field 'near_three_days_tv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", SwipeRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.fl_empty = null;
    target.data_list_ll = null;
    target.near_three_days_tv = null;
    target.recyclerView = null;
    target.recyclerView2 = null;
    target.refreshLayout = null;
  }
}
