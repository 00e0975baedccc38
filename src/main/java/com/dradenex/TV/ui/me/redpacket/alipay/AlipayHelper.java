/*
 * Diamond top-up through Alipay: diamondsRecharge asks USER_RECHARGE_ADD_DIAMONDS for an order
 * string with payType fixed to 1. callAlipay then pays it on a background thread and reports the
 * outcome on the UI thread. Unlike the top-up screen it holds no state and does not finish the
 * activity; success is signalled only by a toast and an EventPaySuccess post.
 */
package com.dradenex.TV.ui.me.redpacket.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.EventPaySuccess;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.AsyncUtils;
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
 * 支付宝支付：向服务器下单拿到 orderInfo，再拉起支付宝
 */
public class AlipayHelper {

    /**
     * 支付宝充值钻石，money 为金额（元）
     */
    public static void diamondsRecharge(Activity activity, CoreManager coreManager, String money) {
        // Shown before anything else and dismissed in both callbacks, so every outcome closes it.
        DialogHelper.showDefaulteMessageProgressDialog(activity);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("price", money);
        params.put("payType", "1");// 1 支付宝
        HttpUtils.get().url(coreManager.getConfig().USER_RECHARGE_ADD_DIAMONDS)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(activity, result)) {
                            // The reply's data is used directly as the order string.
                            callAlipay(activity, result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(activity);
                    }
                });
    }

    // 必须异步调用
    private static void callAlipay(Activity activity, String orderInfo) {
        // payV2 waits for the Alipay app, so the call stays off the UI thread; a failure inside
        // the task turns into the tip_alipay_failed toast.
        AsyncUtils.doAsync(activity, t -> AsyncUtils.runOnUiThread(activity, ref ->
                ToastUtil.showToast(ref, R.string.tip_alipay_failed)), c -> {
            PayResult payResult = new PayResult(new PayTask(c.getRef()).payV2(orderInfo, true));
            c.uiThread(ref -> {
                // Success is judged by an empty memo, as in WxPayAdd; any memo text is shown as it
                // is.
                if (TextUtils.isEmpty(payResult.getMemo())) {
                    ToastUtil.showToast(ref, R.string.pay_success);
                    EventBus.getDefault().post(new EventPaySuccess());
                } else {
                    ToastUtil.showToast(ref, payResult.getMemo());
                }
            });
        });
    }
}
