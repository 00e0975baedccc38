/*
 * Registers an account from a phone number, nickname, sex, a password typed twice and an optional
 * invite code. initView hides the image-code and SMS-code rows and the no-code button, and colours
 * the default sex. register checks the inputs in order and stops at the first failure with a
 * toast. It then posts the same phone, area code and MD5 password fields as login, plus nickname,
 * sex and any invite code. A successful reply goes through LoginActivity.loginSuccess, which logs
 * the new account in and restarts the task at the main screen.
 */
package com.dradenex.TV.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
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
 * 注册：手机号、昵称、性别、密码（两次）、邀请码（选填），同意协议后注册，成功即登录并进入主界面。
 * 服务端不发验证码，图形码和短信验证码两行不显示。
 */
public class RegisterActivity extends BaseActivity {
    /**
     * initView, showSex and register read these view fields directly, so they must be bound before
     * initView runs.
     */
    EditText mPhoneNumEdit;
    EditText mPassEdit;
    EditText mPassEdit2;
    EditText mInviteCodeEdit;
    EditText mImageCodeEdit;
    ImageView mImageCodeIv;
    ImageView mRefreshIv;
    EditText mAuthCodeEdit;
    Button mSendAgainBtn;
    Button mNextStepBtn;
    Button mNoAuthCodeBtn;
    Button btnBindOldAccount;
    TextView tv_prefix;
    LinearLayout iv_code_ll;
    View iv_code_view;
    LinearLayout auth_code_ll;
    View auth_code_view;
    LinearLayout llInvitationCode;
    LinearLayout mRootLayout;
    View line1;
    View line2;
    View line3;
    View line4;
    TextView haveAccount_tv;
    CheckBox protocol_cb;
    TextView code_tv;
    ImageView ivBack;
    TextView mTvSexBoy;
    TextView mTvSexGrild;
    EditText mEditUserName;

    private int mSex = 1;// 1 男 0 女

    public RegisterActivity() {
        noLoginRequired();
    }

    /**
     * @param newTask true 时注册页单独成为新的任务栈（如注销账号后，原来的页面都关闭）
     */
    public static void start(Context ctx, boolean newTask) {
        Intent intent = new Intent(ctx, RegisterActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView title = findViewById(R.id.tv_title_center);
        title.setText(R.string.start_register_account);
        // Only the rows are hidden; register never reads their inputs.
        iv_code_ll.setVisibility(View.GONE);
        iv_code_view.setVisibility(View.GONE);
        auth_code_ll.setVisibility(View.GONE);
        auth_code_view.setVisibility(View.GONE);
        mNoAuthCodeBtn.setVisibility(View.GONE);
        // Colours the default selection, mSex 1, on first show.
        showSex();
    }

    /**
     * Handles clicks by view id; an id not listed here does nothing.
     */
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.tv_sexBoy) {
            mSex = 1;
            showSex();
        } else if (id == R.id.tv_sexGrild) {
            mSex = 0;
            showSex();
        } else if (id == R.id.btnBindOldAccount) {
            // 已有账号，去登录
            LoginActivity.start(this);
            // Closes registration, so Back from the login screen does not come back here.
            finish();
        } else if (id == R.id.next_step_btn) {
            register();
        }
    }

    private void showSex() {
        // The chosen sex gets the main colour and the other gets grey; exactly one is highlighted,
        // because mSex is only ever set to 1 or 0.
        mTvSexBoy.setTextColor(getResources().getColor(mSex == 1 ? R.color.main_color : R.color.grey_99));
        mTvSexGrild.setTextColor(getResources().getColor(mSex == 0 ? R.color.main_color : R.color.grey_99));
    }

    private void register() {
        String phone = mPhoneNumEdit.getText().toString().trim();
        String name = mEditUserName.getText().toString().trim();
        String password = mPassEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.start_phone_hint);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, R.string.start_nickname_hint);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.start_password_hint);
            return;
        }
        // The confirmation is compared after trimming, so "abc " and "abc" count as equal.
        if (!password.equals(mPassEdit2.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.start_password_diff);
            return;
        }
        // Agreement is checked last, after every field has passed.
        if (!protocol_cb.isChecked()) {
            ToastUtil.showToast(this, R.string.start_protocol_needed);
            return;
        }
        String md5 = Md5Util.toMD5(password);
        Map<String, String> params = new HashMap<>();
        // Same format as login: "13800000000" becomes "8613800000000".
        params.put("telephone", LoginActivity.AREA_CODE + phone);
        params.put("areaCode", LoginActivity.AREA_CODE);
        params.put("password", md5);
        params.put("nickName", name);
        // Sent as "1" or "0".
        params.put("sex", String.valueOf(mSex));
        String inviteCode = mInviteCodeEdit.getText().toString().trim();
        // An empty invite code is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(coreManager.getConfig().USER_REGISTER)
                .params(params)
                .build()
                .execute(new BaseCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onResponse(ObjectResult<JSONObject> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // Reuses the login path: the returned user and token are stored, the
                            // phone is remembered and the task restarts at the main screen.
                            LoginActivity.loginSuccess(RegisterActivity.this, result.getData(), phone, md5);
                        } else {
                            // Falls back to the generic registration failure text when the server
                            // gives no message.
                            ToastUtil.showToast(RegisterActivity.this, TextUtils.isEmpty(result.getResultMsg())
                                    ? getString(R.string.start_register_failed) : result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error closes the dialog and then shows the shared
                        // network-error toast.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(RegisterActivity.this);
                    }
                });
    }
}
