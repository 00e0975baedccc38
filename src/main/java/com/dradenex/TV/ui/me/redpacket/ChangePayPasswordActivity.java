/*
 * Sets or changes a six-digit payment password. onCreate reads from UserSp whether one already
 * exists, and initFirstField adapts the title and the old-password field to that. submit validates
 * the new password and its repeat before putFirstParam adds the hashed old password; both
 * passwords are sent only as MD5. The protected initFirstField, putFirstParam and url let a
 * subclass repurpose the first field and the endpoint while reusing the validation and submit
 * flow.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.Md5Util;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 设置或修改支付密码（6位数字）；已设过的要先输入原支付密码。服务器只收 MD5。
 */
public class ChangePayPasswordActivity extends BaseActivity {
    protected EditText mFirstEdit;
    private EditText mNewEdit;
    private EditText mAgainEdit;
    /**
     * True when UserSp holds 1 for PAY_KEY_IS_EXIST. It decides both the title and whether the old
     * password is required.
     */
    protected boolean isPayPasswordSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_password);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        mFirstEdit = findViewById(R.id.first_pwd_edit);
        mNewEdit = findViewById(R.id.new_pwd_edit);
        mAgainEdit = findViewById(R.id.again_pwd_edit);
        isPayPasswordSet = UserSp.getInstance(this).getValue("PAY_KEY_IS_EXIST", 0) == 1;
        initFirstField((TextView) findViewById(R.id.tv_title_center));
        findViewById(R.id.submit_btn).setOnClickListener(v -> submit());
    }

    /**
     * 标题与第一栏：有支付密码时输入原支付密码，没有时不显示
     */
    protected void initFirstField(TextView title) {
        title.setText(isPayPasswordSet ? R.string.change_pay_password : R.string.set_pay_password);
        mFirstEdit.setHint(R.string.old_pay_password);
        mFirstEdit.setVisibility(isPayPasswordSet ? View.VISIBLE : View.GONE);
    }

    /**
     * 第一栏的校验与参数，返回 false 时不提交
     */
    protected boolean putFirstParam(Map<String, String> params) {
        // Setting a first password needs no old one, so nothing is added and the submit goes
        // ahead.
        if (!isPayPasswordSet) return true;
        String old = mFirstEdit.getText().toString().trim();
        // Only the length is checked here, after trimming; for example "12345" is refused with the
        // six-digit toast.
        if (old.length() != 6) {
            ToastUtil.showToast(this, R.string.pay_password_six);
            return false;
        }
        params.put("oldPayPassword", Md5Util.toMD5(old));
        return true;
    }

    protected String url() {
        return coreManager.getConfig().apiUrl + "user/update/payPassword";
    }

    private void submit() {
        String password = mNewEdit.getText().toString().trim();
        // Requires exactly six ASCII digits. For example "123456" passes, while "12345a" and
        // "1234567" fail.
        if (!password.matches("\\d{6}")) {
            ToastUtil.showToast(this, R.string.pay_password_six);
            return;
        }
        if (!TextUtils.equals(password, mAgainEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.pay_password_differ);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // This runs after the new-password checks, so a mismatched repeat is reported before an
        // invalid old password.
        if (!putFirstParam(params)) return;
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("payPassword", Md5Util.toMD5(password));
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(url())
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // Records that a password now exists in two stores: the shared flag,
                            // and a per-user preference key made of isPayPasswordSet plus the user
                            // id, e.g. "isPayPasswordSet1001".
                            UserSp.getInstance(mContext).setValue("PAY_KEY_IS_EXIST", 1);
                            PreferenceUtils.putBoolean(mContext, "isPayPasswordSet" + coreManager.getSelf().getUserId(), true);
                            ToastUtil.showToast(mContext, R.string.update_success);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
