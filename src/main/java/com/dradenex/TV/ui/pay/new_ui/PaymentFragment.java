/*
 * Shows the user's payment code as a QR image with the code text underneath. loadCode fetches the
 * code from pay/code/get using the access token. It runs once when the fragment's activity is
 * created and again on every tap of the image. Each successful response replaces both the image
 * and the tip.
 */
package com.dradenex.TV.ui.pay.new_ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.qrcode.CodeUtils;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 付款码：向服务器取一个一次性付款码，收款方扫码后从我的余额收款（PaymentReceiptMoneyActivity）。
 */
public class PaymentFragment extends EasyFragment {
    /**
     * Kept as fields so the asynchronous callback can update them after the request returns.
     */
    private ImageView mCodeIv;
    private TextView mCodeTv;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_pay_code;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        mCodeIv = findViewById(R.id.iv_pay_code);
        mCodeTv = findViewById(R.id.tv_pay_code_tip);
        mCodeIv.setOnClickListener(v -> loadCode());
        loadCode();
    }

    // 点击付款码刷新
    private void loadCode() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().apiUrl + "pay/code/get")
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // The response can arrive after the fragment has been detached, and with
                        // no activity nothing is updated.
                        if (getActivity() == null) {
                            return;
                        }
                        // A non-1 code or missing data shows the server's message and leaves the
                        // previous code on screen.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            return;
                        }
                        // Converts 200 dp to pixels for both sides, and createImage takes the
                        // smaller side, so the image stays square.
                        int size = DisplayUtil.dip2px(mContext, 200);
                        mCodeIv.setImageBitmap(CodeUtils.createImage(result.getData(), size, size, null));
                        // The raw code text is the argument of the tip string.
                        mCodeTv.setText(getString(R.string.payment_code_tip, result.getData()));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The same detach guard as the success path, so no toast appears after the
                        // user has left.
                        if (getActivity() != null) {
                            ToastUtil.showErrorNet(mContext);
                        }
                    }
                });
    }
}
