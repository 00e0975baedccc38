/*
 * Top-up screen: a tap validates the amount, asks the server for a signed order for the chosen
 * channel, then hands that order to the matching SDK. The channel decides how the reply's data is
 * read: for Alipay it is taken as an order string and paid on a background thread, for WeChat it
 * is mapped onto Balance and sent as a PayReq. Only the Alipay path reports success here, by
 * posting EventPaySuccess and closing the screen; the WeChat path ends once the request is handed
 * over.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.EventPaySuccess;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.redpacket.alipay.PayResult;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.Call;

/**
 * 余额充值：输入金额，选微信或支付宝，向服务器下单后拉起支付
 */
public class WxPayAdd extends BaseActivity {
    private EditText mMoneyEdit;
    private RadioGroup mPayTypeRg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_add);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.recharge);
        mMoneyEdit = findViewById(R.id.money_edit);
        mPayTypeRg = findViewById(R.id.pay_type_rg);
        findViewById(R.id.recharge_btn).setOnClickListener(v -> recharge());
    }

    private void recharge() {
        String money = mMoneyEdit.getText().toString().trim();
        double value;
        // Example: "abc" fails to parse and becomes 0, and "0" or "-5" are not above zero either,
        // so each shows money_invalid.
        try {
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            ToastUtil.showToast(this, R.string.money_invalid);
            return;
        }
        // Read before the request, so the channel checked at tap time decides how the reply is
        // handled.
        boolean isAlipay = mPayTypeRg.getCheckedRadioButtonId() == R.id.pay_alipay_rb;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // The trimmed text, not the parsed double, goes to the server, so "10.50" is sent exactly
        // as typed.
        params.put("price", money);
        params.put("payType", isAlipay ? "1" : "2");// 1 支付宝 2 微信
        // The dialog is closed in both callbacks, on success and on network error.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().apiUrl + "user/recharge/getSign")
                .params(params)
                .build()
                .execute(new BaseCallback<Object>(Object.class) {
                    @Override
                    public void onResponse(ObjectResult<Object> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            if (isAlipay) {
                                alipay(String.valueOf(result.getData()));
                            } else {
                                // The data arrives as a generic object, so it is written back to
                                // JSON and parsed again as Balance.
                                wechatPay(GsonUtils.fromJson(GsonUtils.toJson(result.getData()), Balance.class));
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void wechatPay(Balance balance) {
        // The app id comes from the server reply, and the API is registered under it before the
        // request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, balance.getAppId(), false);
        api.registerApp(balance.getAppId());
        PayReq req = new PayReq();
        req.appId = balance.getAppId();
        req.partnerId = balance.getPartnerId();
        req.prepayId = balance.getPrepayId();
        // Fixed package value that WeChat's app-pay request expects.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = balance.getNonceStr();
        req.timeStamp = balance.getTimeStamp();
        req.sign = balance.getSign();
        // sendReq returning false means the request could not be handed to WeChat, reported with
        // the wechat_not_installed message.
        if (!api.sendReq(req)) {
            ToastUtil.showToast(this, R.string.wechat_not_installed);
        }
    }

    // 必须异步调用
    private void alipay(String orderInfo) {
        // payV2 blocks until Alipay returns, so it runs in doAsync; an exception there shows
        // tip_alipay_failed back on the UI thread.
        AsyncUtils.doAsync(this, t -> AsyncUtils.runOnUiThread(this, ref ->
                ToastUtil.showToast(ref, R.string.tip_alipay_failed)), c -> {
            PayResult payResult = new PayResult(new PayTask(c.getRef()).payV2(orderInfo, true));
            c.uiThread(ref -> {
                // An empty memo is taken as success; otherwise the memo text itself becomes the
                // toast.
                if (TextUtils.isEmpty(payResult.getMemo())) {
                    ToastUtil.showToast(ref, R.string.recharge_success);
                    EventBus.getDefault().post(new EventPaySuccess());
                    // The screen closes only on success; after a memo it stays open.
                    ref.finish();
                } else {
                    ToastUtil.showToast(ref, payResult.getMemo());
                }
            });
        });
    }
}
