/*
 * Shows a fixed page with a white title bar; all of its content comes from the layout.
 */
package com.dradenex.TV.ui.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 我的同事：所在公司（单位、团队）的同事；未加入公司时显示空页。
 */
public class ManagerCompany extends BaseActivity {

    /**
     * Starts the screen from the given context with no extras.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, ManagerCompany.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_company;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.manager_company_title));
    }
}
