/*
 * Label screen: start opens it, the base class inflates the layout returned by getLayoutId, and
 * initView only sets a white title bar with the label title.
 */
package com.dradenex.TV.ui.contacts.label;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 标签：给好友分组的标签；还没有标签时显示空页。
 */
public class LabelActivityNewUI extends BaseActivity {

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, LabelActivityNewUI.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_new_ui;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.label_title));
    }
}
