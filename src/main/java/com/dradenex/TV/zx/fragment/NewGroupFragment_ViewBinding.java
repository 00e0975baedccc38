/*
 * Connects a NewGroupFragment to its layout. It finds the three tab texts, the pager, the letter
 * dialog text, the side bar and the refresh layout by id and stores them in the fragment's fields.
 * Each tab also gets a debouncing click listener that forwards to the fragment's onViewClick. The
 * tab views are also kept here, so unbind can remove those listeners after clearing the fields.
 * unbind works once and throws on a second call.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.dradenex.TV.util.sortlist.SideBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class NewGroupFragment_ViewBinding implements Unbinder {
  private NewGroupFragment target;
  /**
   * These three references are kept only so unbind can detach the click listeners, because the
   * fragment's own fields are nulled before that happens.
   */
  private View view_tv_owner_tab;
  private View view_tv_manager_tab;
  private View view_tv_member_tab;

  @UiThread
  public NewGroupFragment_ViewBinding(final NewGroupFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing view reports
    // both.
    view = Utils.findRequiredView(source, R.id.tv_owner_tab, "field 'mTvOwnerTab' and method 'onViewClick'");
    target.mTvOwnerTab = Utils.castView(view, R.id.tv_owner_tab, "field 'mTvOwnerTab'", TextView.class);
    view_tv_owner_tab = view;
    // DebouncingOnClickListener ignores clicks that come too quickly after one it has just
    // handled, so rapid taps do not call onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_manager_tab, "field 'mTvManagerTab' and method 'onViewClick'");
    target.mTvManagerTab = Utils.castView(view, R.id.tv_manager_tab, "field 'mTvManagerTab'", TextView.class);
    view_tv_manager_tab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_member_tab, "field 'mTvMemberTab' and method 'onViewClick'");
    target.mTvMemberTab = Utils.castView(view, R.id.tv_member_tab, "field 'mTvMemberTab'", TextView.class);
    view_tv_member_tab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTextDialog = Utils.findRequiredViewAsType(source, R.id.text_dialog, "field 'mTextDialog'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mSideBar'", SideBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching the fragment again.
    this.target = null;

    target.mTvOwnerTab = null;
    target.mTvManagerTab = null;
    target.mTvMemberTab = null;
    target.mViewPager = null;
    target.mTextDialog = null;
    target.mSideBar = null;
    target.refreshLayout = null;
    // Removing the listeners stops the tab views from calling into the fragment after unbind.
    view_tv_owner_tab.setOnClickListener(null);
    view_tv_owner_tab = null;
    view_tv_manager_tab.setOnClickListener(null);
    view_tv_manager_tab = null;
    view_tv_member_tab.setOnClickListener(null);
    view_tv_member_tab = null;
  }
}
