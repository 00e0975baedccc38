/*
 * Resets the pay password by reusing ChangePayPasswordActivity's flow and swapping three hooks.
 * The first field becomes a masked login-password input, and its value is sent as an MD5 hash
 * under "password". The request goes to user/reset/payPassword on the configured API.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.text.InputType;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.Md5Util;

import java.util.Map;

/**
 * 忘记支付密码：用登录密码验证身份后设新的支付密码
 */
public class ResetPayPasswordActivity extends ChangePayPasswordActivity {

    @Override
    protected void initFirstField(TextView title) {
        title.setText(R.string.reset_pay_password);
        mFirstEdit.setHint(R.string.login_password);
        mFirstEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected boolean putFirstParam(Map<String, String> params) {
        String password = mFirstEdit.getText().toString().trim();
        // Whitespace-only input counts as empty because of the trim; false reports that no
        // parameter was added.
        if (password.isEmpty()) {
            ToastUtil.showToast(this, R.string.login_password_empty);
            return false;
        }
        params.put("password", Md5Util.toMD5(password));
        return true;
    }

    @Override
    protected String url() {
        return coreManager.getConfig().apiUrl + "user/reset/payPassword";
    }
}
