/*
 * Collects money through a scanned payment code. The user types an amount, and receive sends the
 * code and the amount to pay/code/receipt. checkQrCode is a static test of whether scanned text
 * has the shape of such a code. PayMoney.valid checks the amount before any request is sent. A
 * progress dialog covers the call and is dismissed in both callbacks, and success closes the
 * screen.
 */
package com.dradenex.TV.ui.pay;

import android.os.Bundle;
import android.widget.EditText;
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
 * 扫付款码收款：输入金额，从付款码主人的余额收到我的余额。extra PAYMENT_ORDER：扫到的付款码。
 */
public class PaymentReceiptMoneyActivity extends BaseActivity {
    /**
     * The code from the PAYMENT_ORDER extra, shown in the target text and sent unchanged as the
     * code parameter.
     */
    private String mPaymentCode;
    private EditText mMoneyEt;

    /** A payment code is "skpay" followed by 16 digits (the pay tab's code). */
    public static boolean checkQrCode(String text) {
        // matches requires the whole string to fit, so skpay with 15 digits, with 17 digits or
        // with trailing text is rejected. A null input returns false rather than throwing.
        return text != null && text.matches("skpay\\d{16}");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_money);
        mPaymentCode = getIntent().getStringExtra("PAYMENT_ORDER");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.receipt);
        ((TextView) findViewById(R.id.tv_pay_target)).setText(getString(R.string.payment_code_tip, mPaymentCode));
        mMoneyEt = findViewById(R.id.et_money);
        findViewById(R.id.btn_pay).setOnClickListener(v -> receive());
    }

    private void receive() {
        // Trimmed so surrounding spaces don't fail the amount pattern; for example, " 12.50 "
        // becomes 12.50 and passes.
        String money = mMoneyEt.getText().toString().trim();
        // valid shows its own toast for a bad amount, so this method only has to stop.
        if (!PayMoney.valid(this, money)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("code", mPaymentCode);
        params.put("money", money);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().apiUrl + "pay/code/receipt")
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // Dismissed first in each callback so the dialog never outlives the
                        // request.
                        DialogHelper.dismissProgressDialog();
                        // Only code 1 counts as received and closes the page. Any other code shows
                        // the server message and keeps the typed amount for another try.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(mContext, R.string.receipt_money_done);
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
