/*
 * Withdraws part of the user's balance to an entered account. onCreate loads the current balance
 * into mBalance and the balance label. withdraw checks the account, the amount and the balance,
 * then asks for the payment password through PaySecureHelper, which builds the secured parameters
 * and hands them to submit. A successful submit posts a Withdraw_Success tag on EventBus and
 * closes the screen.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.EventNotifyByTag;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.PaySecureHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.Call;

/**
 * 余额提现：提现到支付宝账号，先验支付密码；提交后等待审核，余额页收到 "Withdraw_Success" 刷新
 */
public class QuXianActivity extends BaseActivity {
    private TextView mBalanceTv;
    private EditText mAccountEdit;
    private EditText mMoneyEdit;
    /**
     * Stays 0 until loadBalance succeeds, so before then any positive amount is refused as
     * exceeding the balance.
     */
    private double mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qu_xian);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.withdraw);
        mBalanceTv = findViewById(R.id.balance_tv);
        mAccountEdit = findViewById(R.id.account_edit);
        mMoneyEdit = findViewById(R.id.money_edit);
        findViewById(R.id.withdraw_btn).setOnClickListener(v -> withdraw());
        loadBalance();
    }

    private void loadBalance() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().RECHARGE_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<Balance>(Balance.class) {
                    @Override
                    public void onResponse(ObjectResult<Balance> result) {
                        // A failed check or missing data leaves both the label and mBalance
                        // unchanged.
                        if (Result.checkSuccess(mContext, result) && result.getData() != null) {
                            mBalance = result.getData().getBalance();
                            mBalanceTv.setText(getString(R.string.balance_now, mBalance));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    private void withdraw() {
        String account = mAccountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(this, R.string.withdraw_account_empty);
            return;
        }
        String money = mMoneyEdit.getText().toString().trim();
        double value;
        try {
            // Unparsable text such as "abc" is treated as 0. That value, and any amount of 0 or
            // below such as "-5", gets the money_invalid toast.
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            ToastUtil.showToast(this, R.string.money_invalid);
            return;
        }
        // Compares against the last loaded balance; for example 80 against a balance of 50 is
        // refused.
        if (value > mBalance) {
            ToastUtil.showToast(this, R.string.balance_not_enough);
            return;
        }
        PaySecureHelper.inputPayPassword(this, getString(R.string.withdraw), money, password -> {
            Map<String, String> params = new HashMap<>();
            // The amount is sent as the trimmed text the user typed, e.g. "10.50", not as the
            // parsed double.
            params.put("amount", money);
            params.put("account", account);
            // On error only the exception message is toasted. On success the completed parameter
            // map is passed to submit, and the second callback value is not used.
            PaySecureHelper.generateParam(mContext, password, params, money,
                    e -> ToastUtil.showToast(mContext, e.getMessage()),
                    (p, key) -> submit(p));
        });
    }

    private void submit(Map<String, String> params) {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(coreManager.getConfig().apiUrl + "user/withdraw")
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(mContext, R.string.withdraw_submitted);
                            // Listeners keyed on this tag learn that a withdrawal request was
                            // accepted; the screen then closes.
                            EventBus.getDefault().post(new EventNotifyByTag("Withdraw_Success"));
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
