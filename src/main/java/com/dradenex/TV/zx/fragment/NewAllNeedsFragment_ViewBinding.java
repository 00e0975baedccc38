/*
 * Wires NewAllNeedsFragment to its layout with Butter Knife. It fills the fragment's view fields
 * from the inflated source and routes taps on seven views to onViewClick through debouncing
 * listeners. Each clickable view is also kept in a field of its own, so unbind can detach its
 * listener later. unbind nulls the fragment's fields and these views, and a second call throws.
 */
package com.dradenex.TV.zx.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;

/**
 * 供需界面
 */

public class NewAllNeedsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. Null means the bindings were already cleared.
   */
  private NewAllNeedsFragment target;

  /**
   * Click views are kept here, apart from the target's fields, because three of them have no
   * fragment field and unbind must still reach them.
   */
  private View viewTitleRightAdd;

  private View viewTitleLeft;

  private View viewCity;

  private View viewCancel;

  private View viewSearch;

  private View viewMyCard;

  private View viewSelectCity;

  @UiThread
  public NewAllNeedsFragment_ViewBinding(final NewAllNeedsFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup so one findRequiredView serves both the field cast and the
    // listener.
    View view;
    target.msTitle = Utils.findRequiredViewAsType(source, R.id.msTitle, "field 'msTitle'", MergerStatus.class);
    // The description names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.iv_title_right_add, "field 'iv_title_right_add' and method 'onViewClick'");
    target.iv_title_right_add = Utils.castView(view, R.id.iv_title_right_add, "field 'iv_title_right_add'", ImageView.class);
    viewTitleRightAdd = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled.
    // It passes the clicked view on, so onViewClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'iv_title_left' and method 'onViewClick'");
    target.iv_title_left = Utils.castView(view, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    viewTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", ConstraintLayout.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", ConstraintLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.needs_city, "field 'mTvCity' and method 'onViewClick'");
    target.mTvCity = Utils.castView(view, R.id.needs_city, "field 'mTvCity'", TextView.class);
    viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.rbResourceProvide = Utils.findRequiredViewAsType(source, R.id.rb_resource_provide, "field 'rbResourceProvide'", RadioButton.class);
    target.rbResourceNeed = Utils.findRequiredViewAsType(source, R.id.rb_resource_need, "field 'rbResourceNeed'", RadioButton.class);
    target.titleRadioGroup = Utils.findRequiredViewAsType(source, R.id.title_radio_group, "field 'titleRadioGroup'", RadioGroup.class);
    target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus_rl, "field 'mMergerStatus'", RelativeLayout.class);
    // iv_title_right, my_card and btn_select_city have no field in the fragment, so they are only
    // looked up and given a listener, with no cast.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "method 'onViewClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_card, "method 'onViewClick'");
    viewMyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_select_city, "method 'onViewClick'");
    viewSelectCity = view;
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
    NewAllNeedsFragment target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msTitle = null;
    target.iv_title_right_add = null;
    target.iv_title_left = null;
    target.mTabLayout = null;
    target.mSearchLayout = null;
    target.mEtSearch = null;
    target.mTvCity = null;
    target.mTvCancel = null;
    target.rbResourceProvide = null;
    target.rbResourceNeed = null;
    target.titleRadioGroup = null;
    target.mMergerStatus = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that reference the fragment.
    viewTitleRightAdd.setOnClickListener(null);
    viewTitleRightAdd = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewMyCard.setOnClickListener(null);
    viewMyCard = null;
    viewSelectCity.setOnClickListener(null);
    viewSelectCity = null;
  }
}
