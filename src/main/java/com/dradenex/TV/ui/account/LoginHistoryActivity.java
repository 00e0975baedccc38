/*
 * Logs back in as the remembered account. After the base login screen is built, the phone field is
 * hidden and the remembered phone is shown as text, so only the password needs typing. With no
 * remembered phone it opens the plain login screen instead, and the switch-account link does the
 * same.
 */
package com.dradenex.TV.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenex.TV.R;

/**
 * 历史账号登录：登录失效后用上次登录的账号重新登录，只需输入密码；也可切换账号。
 */
public class LoginHistoryActivity extends LoginActivity {
    private String mTelephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate already wires login_btn to this object, so its clicks reach the
        // override below.
        super.onCreate(savedInstanceState);
        mTelephone = lastTelephone(this);
        if (TextUtils.isEmpty(mTelephone)) {
            // 没有登录过的账号
            start(this);
            finish();
            return;
        }
        mTitleTv.setText(R.string.start_login_history);
        TextView name = findViewById(R.id.login_name_tv);
        name.setText(mTelephone);
        name.setVisibility(View.VISIBLE);
        mPhoneNumberEdit.setVisibility(View.GONE);
        View switchAccount = findViewById(R.id.switch_account_tv);
        switchAccount.setVisibility(View.VISIBLE);
        switchAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.switch_account_tv) {
            start(this);
            finish();
        } else if (v.getId() == R.id.login_btn) {
            // Uses the remembered phone, not the text of the hidden phone field.
            login(mTelephone, mPasswordEdit.getText().toString().trim());
        } else {
            // The back icon and the register link fall through to the base handling.
            super.onClick(v);
        }
    }
}
