/*
 * Pays the user whose receipt code was scanned; the code's JSON names the payee. The user enters
 * an amount and confirms it with the pay password. The flow is pay, then the PaySecureHelper
 * password dialog, then PaySecureHelper.generateParam, which takes the password and base
 * parameters and passes its final map to transfer. transfer sends that map to pay/transfer under a
 * progress dialog.
 */
package com.dradenex.TV.ui.pay;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.PaySecureHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 扫收款码付款：输入金额和支付密码，从我的余额转给收款码的主人。extra RECEIPT_ORDER：收款码
 * （{"userId","userName"}）。
 */
public class ReceiptPayMoneyActivity extends BaseActivity {
    private String mToUserId;
    private EditText mMoneyEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        // The extra must be a JSON object with userId and userName keys, the same keys
        // ReceiptFragment writes into its code.
        JSONObject code = JSON.parseObject(getIntent().getStringExtra("RECEIPT_ORDER"));
        // Kept for pay. The userName is used only in the target text.
        mToUserId = code.getString("userId");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.payment_pay);
        ((TextView) findViewById(R.id.tv_pay_target)).setText(getString(R.string.pay_money_to, code.getString("userName")));
        mMoneyEt = findViewById(R.id.et_money);
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
    }

    private void pay() {
        String money = mMoneyEt.getText().toString().trim();
        // The amount is checked before the password dialog, so an invalid amount never asks for
        // the password.
        if (!PayMoney.valid(this, money)) {
            return;
        }
        PaySecureHelper.inputPayPassword(this, getString(R.string.payment_pay), money, password -> {
            // Only the payee and the amount are set here. generateParam shows the exception
            // message on failure, and on success passes its map p to transfer.
            Map<String, String> params = new HashMap<>();
            params.put("toUserId", mToUserId);
            params.put("money", money);
            PaySecureHelper.generateParam(mContext, password, params, money,
                    e -> ToastUtil.showToast(mContext, e.getMessage()),
                    (p, key) -> transfer(p));
        });
    }

    private void transfer(Map<String, String> params) {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        // GET with whatever parameters generateParam produced. Code 1 shows the success toast and
        // closes the screen, and any other code shows the server message.
        HttpUtils.get().url(coreManager.getConfig().apiUrl + "pay/transfer")
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(mContext, R.string.pay_success);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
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
