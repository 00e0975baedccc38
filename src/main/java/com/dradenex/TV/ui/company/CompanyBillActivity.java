/*
 * Shows a company's invoice header details taken from a BusinessCard passed in the launching
 * intent under the key "user_card". initView styles the status bar, title bar and grey back icon,
 * reads the card, and copies each company, tax and bank field into its bound TextView. The
 * @BindView fields are assigned by CompanyBillActivity_ViewBinding, so they are null until binding
 * has run.
 */
package com.dradenex.TV.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.zx.util.StatusBarUtil;

public class CompanyBillActivity extends BaseActivity {

    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_credit_code)
    TextView tvCreditCode;
    @BindView(R.id.tv_company_address)
    TextView tvCompanyAddress;
    @BindView(R.id.tv_Land_line)
    TextView tvLandLine;
    @BindView(R.id.tv_bank_deposit)
    TextView tvBankDeposit;
    @BindView(R.id.tv_bank_account)
    TextView tvBankAccount;
    @BindView(R.id.img_company_code)
    ImageView imgCompanyCode;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;

    private BusinessCard mBusinessCard;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_bill;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.darkMode(this);//黑色
        setWhiteTitleBar("发票抬头");
        AppUtils.removeTheUnknownTopView(mContext,this.getWindow().getDecorView());
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        Intent preIntent = getIntent();
        if (getIntent() != null) {
            mBusinessCard = (BusinessCard) preIntent.getSerializableExtra("user_card");
        }
        // With no card the title bar stays styled, but every text view keeps its layout default.
        if (mBusinessCard == null) return;
        tvCompany.setText(mBusinessCard.getCompany());
        tvCreditCode.setText(mBusinessCard.getCreditCode());
        tvCompanyAddress.setText(mBusinessCard.getCompanyAddress());
        tvLandLine.setText(mBusinessCard.getLandline());
        tvBankDeposit.setText(mBusinessCard.getBankOfDeposit());
        tvBankAccount.setText(mBusinessCard.getBankAccount());
        // The company code image is hidden only when a card was found; otherwise it keeps its
        // layout visibility.
        imgCompanyCode.setVisibility(View.GONE);
    }
}
