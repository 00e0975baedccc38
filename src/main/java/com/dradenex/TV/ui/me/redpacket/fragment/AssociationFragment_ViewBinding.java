/*
 * Binds AssociationFragment's view fields to the views found under a root view, and sends clicks
 * on the all-categories icon to onViewClick. The constructor fills the fields and attaches the
 * click listener. unbind nulls the fields, detaches the listener, and throws if it is called a
 * second time.
 */
package com.dradenex.TV.ui.me.redpacket.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;

public class AssociationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private AssociationFragment target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View view7f09061f;

  @UiThread
  public AssociationFragment_ViewBinding(final AssociationFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout without any of these ids fails right here.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab1_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPager.class);
    target.mergerStatus = Utils.findRequiredViewAsType(source, R.id.merger_status, "field 'mergerStatus'", MergerStatus.class);
    target.iv_title_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_title_right'", ImageView.class);
    target.et_group_key = Utils.findRequiredViewAsType(source, R.id.et_group_key, "field 'et_group_key'", EditText.class);
    target.rlv_list_seacher = Utils.findRequiredViewAsType(source, R.id.rlv_list_seacher, "field 'rlv_list_seacher'", RecyclerView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    target.iv_title_right_add = Utils.findRequiredViewAsType(source, R.id.iv_title_right_add, "field 'iv_title_right_add'", ImageView.class);
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", SearchTitleView.class);
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.iv_all_category, "method 'onViewClick'");
    view7f09061f = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mergerStatus = null;
    target.iv_title_right = null;
    target.et_group_key = null;
    target.rlv_list_seacher = null;
    target.ll_top = null;
    target.ll_type = null;
    target.iv_title_right_add = null;
    target.search_view = null;
    target.iv_title_left = null;
    target.line = null;

    // Detaching the listener stops it from keeping the fragment reachable through the view.
    view7f09061f.setOnClickListener(null);
    view7f09061f = null;
  }
}
