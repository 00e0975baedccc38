/*
 * Connects MyBalanceActivity to its layout. Each annotated field is looked up by id in the source
 * view and cast to its declared type, and each clickable id gets a listener that forwards to
 * target.onViewClick. The views that received listeners are kept in fields so that unbind can
 * later detach every listener and null every bound field on the activity. The one-argument
 * constructor uses the activity's window decor view as the source, so the layout must already be
 * set when it runs.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class MyBalanceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private MyBalanceActivity target;

  /**
   * Each of these seven fields holds one view that was given a click listener, kept only so unbind
   * can remove that listener.
   */
  private View view7f090f6b;

  private View view7f090d57;

  private View view7f090e1d;

  private View view7f09078b;

  private View view7f090293;

  private View view7f090294;

  private View view7f090297;

  @UiThread
  public MyBalanceActivity_ViewBinding(MyBalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBalanceActivity_ViewBinding(final MyBalanceActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is absent or has a different type; the description string
    // names the field in that error.
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.myblance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chongzhi, "field 'mRechargeTv' and method 'onViewClick'");
    target.mRechargeTv = Utils.castView(view, R.id.chongzhi, "field 'mRechargeTv'", TextView.class);
    view7f090f6b = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap opens one screen rather
    // than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quxian, "field 'mWithdrawTv' and method 'onViewClick'");
    target.mWithdrawTv = Utils.castView(view, R.id.quxian, "field 'mWithdrawTv'", TextView.class);
    view7f090d57 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_btn_more, "field 'mBtnMore' and method 'onViewClick'");
    target.mBtnMore = Utils.castView(view, R.id.fl_btn_more, "field 'mBtnMore'", ImageView.class);
    view7f090e1d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    view7f090293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'mTvTitleCenter'", TextView.class);
    // Bill, payment and upgrade have no field in the activity, so only their listener views are
    // stored here.
    view = Utils.findRequiredView(source, R.id.btn_bill, "method 'onViewClick'");
    view7f090294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_receipt_payment, "method 'onViewClick'");
    view7f09078b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_expansion_upgrade, "method 'onViewClick'");
    view7f090297 = view;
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
    MyBalanceActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding no longer refers to the activity once unbinding begins.
    this.target = null;

    target.mTvBalance = null;
    target.mRechargeTv = null;
    target.mWithdrawTv = null;
    target.mBtnMore = null;
    target.mBtnBack = null;
    target.mTvTitleCenter = null;

    // The listeners capture the target, so removing them stops the views from keeping the activity
    // reachable.
    view7f090f6b.setOnClickListener(null);
    view7f090f6b = null;
    view7f090d57.setOnClickListener(null);
    view7f090d57 = null;
    view7f090e1d.setOnClickListener(null);
    view7f090e1d = null;
    view7f090293.setOnClickListener(null);
    view7f090293 = null;
    view7f090294.setOnClickListener(null);
    view7f090294 = null;
    view7f09078b.setOnClickListener(null);
    view7f09078b = null;
    view7f090297.setOnClickListener(null);
    view7f090297 = null;
  }
}
