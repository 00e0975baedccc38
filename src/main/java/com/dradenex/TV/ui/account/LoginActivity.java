/*
 * Logs in with a phone number and password. The phone is sent with the fixed area code 86 in front
 * and the password as its MD5 hash. On success, loginSuccess stores the user and token through
 * LoginHelper, remembers the phone and restarts the task at NewMainActivity. loginSuccess and
 * lastTelephone are package-level statics that RegisterActivity and LoginHistoryActivity reuse,
 * and the remembered phone fills the phone field on the next open.
 */
package com.dradenex.TV.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.LoginHelper;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 登录：手机号和密码登录，成功后保存用户和token（LoginHelper发出登录广播），进入主界面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    // 上次登录的账号，历史账号登录时用
    static final String KEY_LAST_TELEPHONE = "last_login_telephone";
    /**
     * Put in front of the typed number, so "13800000000" is sent as telephone "8613800000000" with
     * areaCode "86".
     */
    static final String AREA_CODE = "86";

    protected EditText mPhoneNumberEdit;
    protected EditText mPasswordEdit;
    protected TextView mTitleTv;

    /**
     * Set in the constructor, so it is already in place when BaseActivity's onCreate runs.
     */
    public LoginActivity() {
        noLoginRequired();
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mTitleTv = findViewById(R.id.tv_title_center);
        mTitleTv.setText(R.string.start_login);
        mPhoneNumberEdit = findViewById(R.id.phone_numer_edit);
        mPasswordEdit = findViewById(R.id.password_edit);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.register_account_tv).setOnClickListener(this);
        // Empty when no phone has been remembered, which leaves the field blank.
        String last = lastTelephone(this);
        if (!TextUtils.isEmpty(last)) {
            mPhoneNumberEdit.setText(last);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.login_btn) {
            // Both fields are trimmed, so spaces around the password are not part of the hash.
            login(mPhoneNumberEdit.getText().toString().trim(), mPasswordEdit.getText().toString().trim());
        } else if (id == R.id.register_account_tv) {
            RegisterActivity.start(this, false);
        }
    }

    /**
     * Protected so LoginHistoryActivity can call it with the remembered phone instead of the
     * field's text.
     */
    protected void login(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.start_phone_hint);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.start_password_hint);
            return;
        }
        // Only the hash is sent; loginSuccess stores the same hash on the user object.
        String md5 = Md5Util.toMD5(password);
        Map<String, String> params = new HashMap<>();
        params.put("telephone", AREA_CODE + phone);
        params.put("areaCode", AREA_CODE);
        params.put("password", md5);
        // Both callbacks dismiss the dialog, so it closes on every reply path.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(coreManager.getConfig().USER_LOGIN)
                .params(params)
                .build()
                .execute(new BaseCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onResponse(ObjectResult<JSONObject> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            loginSuccess(LoginActivity.this, result.getData(), phone, md5);
                        } else {
                            // Shows the server's message when it gives one, otherwise the generic
                            // login failure text.
                            ToastUtil.showToast(LoginActivity.this, TextUtils.isEmpty(result.getResultMsg())
                                    ? getString(R.string.start_login_failed) : result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(LoginActivity.this);
                    }
                });
    }

    /**
     * 登录或注册成功：保存用户（带密码，XMPP登录用）和token，记下账号，主界面重新打开。
     */
    static void loginSuccess(BaseActivity activity, JSONObject data, String phone, String md5Password) {
        User user = data.toJavaObject(User.class);
        user.setPassword(md5Password);
        String token = data.getString("access_token");
        // getLongValue yields 0 when expiresIn is missing from the reply.
        LoginHelper.setLoginUser(activity, activity.coreManager, user, token, data.getLongValue("expiresIn"));
        // Stored through setValue rather than as a session key, so clearUserInfo keeps it and
        // LoginHistoryActivity can still read it after the session is cleared.
        UserSp.getInstance(activity).setValue(KEY_LAST_TELEPHONE, phone);
        Intent intent = new Intent(activity, NewMainActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the task, including this screen and
        // anything below it, so the main screen has nothing behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    static String lastTelephone(Context ctx) {
        // Returns an empty string when no phone has been remembered.
        return UserSp.getInstance(ctx).getValue(KEY_LAST_TELEPHONE, "");
    }
}
