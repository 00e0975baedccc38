/*
 * Business-registration screen that styles its status bar, title bar and back icon, then reads a
 * BusinessCard from the intent's "user_card" extra into mBusinessCard. No view is filled from the
 * card here, so what appears comes from the layout itself.
 */
package com.dradenex.TV.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.zx.util.StatusBarUtil;

public class CompanyICBCInfoActivity extends BaseActivity {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;

    private BusinessCard mBusinessCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_icbc_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.darkMode(this);//黑色
        setWhiteTitleBar("工商信息");
        AppUtils.removeTheUnknownTopView(mContext,this.getWindow().getDecorView());
        // The back arrow is tinted grey to stand out on the white title bar.
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        Intent preIntent = getIntent();
        if (getIntent() != null) {
            mBusinessCard = (BusinessCard) preIntent.getSerializableExtra("user_card");
        }
        if (mBusinessCard == null) return;
    }
}
