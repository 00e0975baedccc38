/*
 * Binds CompanyBillActivity's widgets for ButterKnife: the constructor finds each view by resource
 * id and writes it into the matching activity field, and unbind nulls those fields again.
 * findRequiredViewAsType fails when an id is absent or has the wrong view type, and the quoted
 * field name identifies the field in that error. Each binding may be unbound only once.
 */
package com.dradenex.TV.ui.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradenex.TV.R;

public class CompanyBillActivity_ViewBinding implements Unbinder {
  private CompanyBillActivity target;

  @UiThread
  public CompanyBillActivity_ViewBinding(CompanyBillActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyBillActivity_ViewBinding(CompanyBillActivity target, View source) {
    this.target = target;

    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvCreditCode = Utils.findRequiredViewAsType(source, R.id.tv_credit_code, "field 'tvCreditCode'", TextView.class);
    target.tvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'tvCompanyAddress'", TextView.class);
    target.tvLandLine = Utils.findRequiredViewAsType(source, R.id.tv_Land_line, "field 'tvLandLine'", TextView.class);
    target.tvBankDeposit = Utils.findRequiredViewAsType(source, R.id.tv_bank_deposit, "field 'tvBankDeposit'", TextView.class);
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    target.imgCompanyCode = Utils.findRequiredViewAsType(source, R.id.img_company_code, "field 'imgCompanyCode'", ImageView.class);
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyBillActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompany = null;
    target.tvCreditCode = null;
    target.tvCompanyAddress = null;
    target.tvLandLine = null;
    target.tvBankDeposit = null;
    target.tvBankAccount = null;
    target.imgCompanyCode = null;
    target.ivTitleLeft = null;
  }
}
