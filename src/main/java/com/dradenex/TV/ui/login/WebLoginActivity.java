/*
 * Confirms a web sign-in from a scanned QR code. start passes in the scanned text, onCreate takes
 * its qrCodeKey query parameter, and confirm sends that key with the user's access token to
 * web/login/confirm. A result code of 1 shows a done toast and closes the screen; any other code
 * shows the server's message and keeps the screen open for another try.
 */
package com.dradenex.TV.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 扫码登录网页版：确认后把网页二维码的 qrCodeKey 交给服务器，网页端随之登录为当前用户。
 */
public class WebLoginActivity extends BaseActivity {
    private String mQrCodeKey;

    /** The web page's login code: a link with action=webLogin and its qrCodeKey. */
    public static boolean checkQrCode(String text) {
        // A plain substring test: both markers may appear anywhere in the text. For example,
        // "...?action=webLogin&qrCodeKey=abc" passes, while a link missing either marker fails.
        return text != null && text.contains("action=webLogin") && text.contains("qrCodeKey=");
    }

    public static void start(Context ctx, String qrCode) {
        Intent intent = new Intent(ctx, WebLoginActivity.class);
        intent.putExtra("qrCode", qrCode);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);
        // The key is parsed once here and reused on every confirm press.
        mQrCodeKey = Uri.parse(getIntent().getStringExtra("qrCode")).getQueryParameter("qrCodeKey");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.web_login_title);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
    }

    private void confirm() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("qrCodeKey", mQrCodeKey);
        // The progress dialog is dismissed in both callbacks, so it closes on every response path.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().apiUrl + "web/login/confirm")
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(mContext, R.string.web_login_done);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // Network failures get a generic message, and the screen stays open so the
                        // user can confirm again.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
