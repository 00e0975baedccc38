/*
 * Shows the outcome of a WeChat Pay request: the SDK routes the incoming intent through
 * handleIntent into onResp, which turns the response code into a message in a dialog. Confirming
 * the dialog posts a pay-success event on EventBus for a successful payment and closes the screen;
 * closing the dialog any other way also finishes the activity.
 */
package com.dradenex.TV.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.EventPaySuccess;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.view.TipDialog;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends BaseActivity implements
        IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // handleIntent reads the launching intent and calls back onReq or onResp on this handler,
        // so api must be created first.
        api.handleIntent(getIntent(), this);
        initActionBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void initActionBar() {
        findViewById(R.id.af_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.af_title);
        title.setText(R.string.recharge_result);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(final BaseResp resp) {

        LogUtils.d("微信充值回调: " + resp.toString());
        // 5 is the WeChat pay response type
        if (resp.getType() == 5) {
            final TipDialog tipDialog = new TipDialog(this);

            String resultStr;
            LogUtils.d("充值回调: " + resp.errCode);

            // Code 0 means success and -2 means the user cancelled; any other code, such as -1,
            // shows the failure message.
            if (resp.errCode == 0) {
                resultStr = getString(R.string.pay_success);
            } else if (resp.errCode == -2) {
                resultStr = getString(R.string.recharge_cancel);
            } else {
                resultStr = getString(R.string.recharge_failed);
            }

            tipDialog.setmConfirmOnClickListener(resultStr, new TipDialog.ConfirmOnClickListener() {
                @Override
                public void confirm() {
                    // Only a successful payment is announced, so subscribers are not told about
                    // cancelled or failed ones.
                    if (resp.errCode == 0) {
                        EventBus.getDefault().post(new EventPaySuccess());
                    }

                    tipDialog.dismiss();
                    WXPayEntryActivity.this.finish();
                }
            });
            tipDialog.show();

            // Covers dismissals that bypass confirm, such as the back key; the check skips finish
            // when confirm has already finished the activity.
            tipDialog.setOnDismissListener(dialog -> {
                if (!WXPayEntryActivity.this.isFinishing() && !WXPayEntryActivity.this.isDestroyed()) {
                    WXPayEntryActivity.this.finish();
                }
            });
        }
    }
}
