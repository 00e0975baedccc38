/*
 * Binds NewBBSFragment to its layout in the ButterKnife pattern. The constructor looks up each
 * required view by id in source, casts it into the target's field, and wires the three clickable
 * views to onViewClick. unbind reverses this by clearing the fields and detaching the listeners.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;
import com.dradenex.TV.view.photopicker.widget.ViewPagerFixed;

public class NewBBSFragment_ViewBinding implements Unbinder {
  private NewBBSFragment target;

  /**
   * These references are kept so unbind can detach the click listeners after the target's fields
   * have been nulled.
   */
  private View ivAllCategoryView;
  private View tabNewBbsView;
  private View tabAttentionBbsView;

  @UiThread
  public NewBBSFragment_ViewBinding(final NewBBSFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with the quoted field description if the id is missing from the
    // inflated layout or has another type.
    target.msTitle = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'msTitle'", MergerStatus.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.tab1_vp, "field 'mViewPager'", ViewPagerFixed.class);
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_all_category, "field 'ivAllCategory' and method 'onViewClick'");
    target.ivAllCategory = Utils.castView(view, R.id.iv_all_category, "field 'ivAllCategory'", ImageView.class);
    ivAllCategoryView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so rapid taps do
    // not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_new_bbs, "field 'tabNewBbs' and method 'onViewClick'");
    target.tabNewBbs = Utils.castView(view, R.id.tab_new_bbs, "field 'tabNewBbs'", TextView.class);
    tabNewBbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_attention_bbs, "field 'tabAttentionBbs' and method 'onViewClick'");
    target.tabAttentionBbs = Utils.castView(view, R.id.tab_attention_bbs, "field 'tabAttentionBbs'", TextView.class);
    tabAttentionBbsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.flLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'flLayout'", FrameLayout.class);
    target.searchTitleView = Utils.findRequiredViewAsType(source, R.id.mergerStatus_rl, "field 'searchTitleView'", SearchTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBBSFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msTitle = null;
    target.mViewPager = null;
    target.rvTab = null;
    target.ivAllCategory = null;
    target.tabNewBbs = null;
    target.tabAttentionBbs = null;
    target.flLayout = null;
    target.searchTitleView = null;

    ivAllCategoryView.setOnClickListener(null);
    ivAllCategoryView = null;
    tabNewBbsView.setOnClickListener(null);
    tabNewBbsView = null;
    tabAttentionBbsView.setOnClickListener(null);
    tabAttentionBbsView = null;
  }
}
