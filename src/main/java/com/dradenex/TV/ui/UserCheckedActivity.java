/*
 * Checks the saved login with the server when opened. If the check fails it shows a toast and
 * opens LoginHistoryActivity; if it succeeds it broadcasts the login through LoginHelper. Either
 * way the screen finishes itself.
 */
package com.dradenex.TV.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.LoginHelper;
import com.dradenex.TV.helper.LoginSecureHelper;
import com.dradenex.TV.ui.account.LoginHistoryActivity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;

/**
 * 账号需要重新验证时打开：向服务端验证保存的登录，有效则重新登录（发登录广播），失效则去历史账号登录。
 */
public class UserCheckedActivity extends BaseActivity {

    public UserCheckedActivity() {
        noLoginRequired();
    }

    public static void start(Activity ctx) {
        ctx.startActivity(new Intent(ctx, UserCheckedActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_checked);
        // The first callback handles failure and receives its error; the second handles success.
        LoginSecureHelper.autoLogin(this, coreManager, e -> {
            ToastUtil.showToast(this, R.string.start_user_check_failed);
            startActivity(new Intent(this, LoginHistoryActivity.class));
            finish();
        }, () -> {
            LoginHelper.broadcastLogin(this);
            finish();
        });
    }
}
