/*
 * Connects RemindActivity's bound fields to views in the given root by id, and forwards clicks on
 * four views to its onClick through debounced listeners. The constructor must run once the layout
 * is set, since each required lookup fails if its id is missing or of the wrong type. unbind
 * reverses this by clearing every field and listener, and may run only once.
 */
package com.dradenex.TV.ui.me.remind;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.ClearEditText;

public class RemindActivity_ViewBinding implements Unbinder {
  private RemindActivity target;

  /**
   * Each held view is kept only so unbind can remove the click listener set on it.
   */
  private View view7f090f66;

  private View view7f090ebf;

  private View view7f0906b2;

  private View view7f0906b3;

  @UiThread
  public RemindActivity_ViewBinding(RemindActivity target) {
    // Without an explicit root, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemindActivity_ViewBinding(final RemindActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTitleCenter'", TextView.class);
    // One lookup serves both the field and the click binding; the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_wait_remind, "field 'mTvWaitRemind' and method 'onClick'");
    target.mTvWaitRemind = Utils.castView(view, R.id.tv_wait_remind, "field 'mTvWaitRemind'", TextView.class);
    view7f090f66 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_remind, "field 'mTvNoRemind' and method 'onClick'");
    target.mTvNoRemind = Utils.castView(view, R.id.tv_no_remind, "field 'mTvNoRemind'", TextView.class);
    view7f090ebf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'mIvTitleRight' and method 'onClick'");
    target.mIvTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    view7f0906b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    target.mFlLayout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'mFlLayout'", FrameLayout.class);
    // iv_title_right_add is looked up only for its click; it has no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_title_right_add, "method 'onClick'");
    view7f0906b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitleCenter = null;
    target.mTvWaitRemind = null;
    target.mTvNoRemind = null;
    target.mIvTitleLeft = null;
    target.mIvTitleRight = null;
    target.mEtSearch = null;
    target.mFlLayout = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    view7f090f66.setOnClickListener(null);
    view7f090f66 = null;
    view7f090ebf.setOnClickListener(null);
    view7f090ebf = null;
    view7f0906b2.setOnClickListener(null);
    view7f0906b2 = null;
    view7f0906b3.setOnClickListener(null);
    view7f0906b3 = null;
  }
}
