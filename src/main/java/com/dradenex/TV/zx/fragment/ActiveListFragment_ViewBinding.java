/*
 * Connects ActiveListFragment to its layout. The constructor finds each required view by id and
 * casts it into the matching fragment field. It wires the three tappable labels to onViewClick
 * through DebouncingOnClickListener. unbind reverses this by clearing the fields and removing the
 * listeners, and it may run only once per binding.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;

public class ActiveListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ActiveListFragment target;

  /**
   * Kept only so that unbind can remove the click listeners from these views.
   */
  private View tvPaidView;
  private View tvFreeView;
  private View tvLocationAddressView;

  @UiThread
  public ActiveListFragment_ViewBinding(final ActiveListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and the method when the id is missing
    // from source, so a layout mismatch fails here and not as a later null.
    view = Utils.findRequiredView(source, R.id.tv_paid, "field 'tvPaid' and method 'onViewClick'");
    target.tvPaid = Utils.castView(view, R.id.tv_paid, "field 'tvPaid'", TextView.class);
    tvPaidView = view;
    // After a click, the debouncing listener ignores further clicks until the main thread runs the
    // reset it posted, so a quick double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free, "field 'tvFree' and method 'onViewClick'");
    target.tvFree = Utils.castView(view, R.id.tv_free, "field 'tvFree'", TextView.class);
    tvFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location_address, "field 'tvLocationAddress' and method 'onViewClick'");
    target.tvLocationAddress = Utils.castView(view, R.id.tv_location_address, "field 'tvLocationAddress'", TextView.class);
    tvLocationAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // These views have no click handler; they are only looked up and checked against their type.
    target.rl_hd = Utils.findRequiredViewAsType(source, R.id.rl_hd, "field 'rl_hd'", RelativeLayout.class);
    target.ms_title = Utils.findRequiredViewAsType(source, R.id.ms_title, "field 'ms_title'", MergerStatus.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", SearchTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveListFragment target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPaid = null;
    target.tvFree = null;
    target.tvLocationAddress = null;
    target.rl_hd = null;
    target.ms_title = null;
    target.iv_title_left = null;
    target.search_view = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    tvPaidView.setOnClickListener(null);
    tvPaidView = null;
    tvFreeView.setOnClickListener(null);
    tvFreeView = null;
    tvLocationAddressView.setOnClickListener(null);
    tvLocationAddressView = null;
  }
}
