/*
 * Connects RecommendFragment's annotated fields to views found under the given root view and sends
 * clicks on six views to onClickView. Each lookup throws during construction if its view is
 * missing or has the wrong type. The six clicked views are kept so unbind can detach their
 * listeners; unbind also nulls every bound field and may run only once.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.dradenex.TV.R;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.ViewPagerForScrollView;

public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private RecommendFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other five view fields follow
   * the same pattern.
   */
  private View view7f09067c;

  private View view7f0901be;

  private View view7f0901cd;

  private View view7f0901c7;

  private View view7f0901c5;

  private View view7f0901cc;

  /**
   * Runs on the UI thread because it reads and changes views.
   */
  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    View view;
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.xbanner, "field 'mBanner'", XBanner.class);
    target.mRcvNavigation = Utils.findRequiredViewAsType(source, R.id.rcv_navigation, "field 'mRcvNavigation'", RecyclerView.class);
    target.mVpRecommend = Utils.findRequiredViewAsType(source, R.id.vp_recommend, "field 'mVpRecommend'", ViewPagerForScrollView.class);
    target.mMergerStatus = Utils.findRequiredViewAsType(source, R.id.mergerStatus, "field 'mMergerStatus'", MergerStatus.class);
    // This icon is both a field and a click target, so it is looked up untyped first and then
    // cast.
    view = Utils.findRequiredView(source, R.id.iv_more_video_type, "field 'mIvMoreVideoType' and method 'onClickView'");
    target.mIvMoreVideoType = Utils.castView(view, R.id.iv_more_video_type, "field 'mIvMoreVideoType'", ImageView.class);
    view7f09067c = view;
    // DebouncingOnClickListener ignores rapid repeat clicks; every listener here calls the same
    // onClickView, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mSpLoading = Utils.findRequiredViewAsType(source, R.id.sp_loading, "field 'mSpLoading'", RefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.recommend_scrollview, "field 'mScrollView'", ScrollView.class);
    target.mEmptyTips = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'mEmptyTips'", FrameLayout.class);
    // The five buttons from here on have no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.btn_global, "method 'onClickView'");
    view7f0901be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reading, "method 'onClickView'");
    view7f0901cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_music, "method 'onClickView'");
    view7f0901c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_movie, "method 'onClickView'");
    view7f0901c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rank, "method 'onClickView'");
    view7f0901cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // target is checked and nulled first, so a second call throws instead of clearing the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mRcvNavigation = null;
    target.mVpRecommend = null;
    target.mMergerStatus = null;
    target.mIvMoreVideoType = null;
    target.mSpLoading = null;
    target.mScrollView = null;
    target.mEmptyTips = null;

    // The anonymous listeners capture target, so removing them drops the views' references to the
    // fragment.
    view7f09067c.setOnClickListener(null);
    view7f09067c = null;
    view7f0901be.setOnClickListener(null);
    view7f0901be = null;
    view7f0901cd.setOnClickListener(null);
    view7f0901cd = null;
    view7f0901c7.setOnClickListener(null);
    view7f0901c7 = null;
    view7f0901c5.setOnClickListener(null);
    view7f0901c5 = null;
    view7f0901cc.setOnClickListener(null);
    view7f0901cc = null;
  }
}
