/*
 * Binds the pay screen's tab layout and pay container onto the activity's fields, and clears them
 * again on unbind.
 */
package com.dradenex.TV.ui.pay.new_ui;

import android.view.View;
import android.widget.RelativeLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

/**
 * Butter Knife binding for PaymentOrReceiptActivity: each view is required; a missing id or another view type throws
 * at bind time.
 */
public class PaymentOrReceiptActivity_ViewBinding implements Unbinder {
  private PaymentOrReceiptActivity target;

  @UiThread
  public PaymentOrReceiptActivity_ViewBinding(PaymentOrReceiptActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentOrReceiptActivity_ViewBinding(final PaymentOrReceiptActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or the view is of another
    // type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.rl_pay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rl_pay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentOrReceiptActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.rl_pay = null;
  }
}
