/*
 * Shows the user's wallet total as the sum of two balances fetched from separate servers: the
 * recharge balance from the account server and the shop balance from the mall API. Every onResume,
 * and every "Withdraw_Success" event, calls initData, which fires both requests back to back.
 * Whichever reply arrives sets its own field and calls updateSum, so the shown total is rebuilt
 * from the latest known value of each. On creation it also asks the user to set a transaction
 * password when the stored flag says none exists. Taps open the recharge, withdraw, bill, payment,
 * upgrade and password screens.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Invitor;
import com.dradenex.TV.bean.event.EventNotifyByTag;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.pay.new_ui.PaymentOrReceiptActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.EventBusHelper;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.translate.MD5;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.Tips2Dialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的余额页面
 */
public class MyBalanceActivity extends BaseActivity {

    @BindView(R.id.myblance)
    TextView mTvBalance;
    @BindView(R.id.chongzhi)
    TextView mRechargeTv;
    @BindView(R.id.quxian)
    TextView mWithdrawTv;
    @BindView(R.id.fl_btn_more)
    ImageView mBtnMore;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title_center)
    TextView mTvTitleCenter;
    private Tips2Dialog mTips2Dialog;
    public static final String RSA_PRIVATE = "";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Always formats with exactly two decimals, e.g. 12.5 as "12.50" and 0 as "0.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Recharge-server balance, set only by initData's callback and kept across reloads until a
     * later successful reply replaces it.
     */
    private double exchangeValue;
    /**
     * Mall balance, set only by getMallBalance's callback; it stays 0 until the first successful
     * reply and keeps its last value when a later reply fails.
     */
    private double mallValue;
    private double totalValue;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_pay_blance;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        setTransparentTitleBar();
        initActionBar();
        initView();
        // Registered here so that a withdraw-success event posted while this screen exists reloads
        // both balances through helloEventBus.
        EventBusHelper.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so balances changed on the recharge, withdraw or
        // other opened screens are read again without a manual refresh.
        initData();
    }

    private void initActionBar() {
        mTvTitleCenter.setText(getResources().getString(R.string.title_me_wallet));
        mBtnMore.setBackgroundResource(R.mipmap.set_icon);
        mBtnBack.setImageTintList(getResources().getColorStateList(R.color.grey_99));
    }

    /**
     * 计算总值
     */
    private void updateSum() {
        // Called after each of the two replies, so the first to arrive is shown with the other's
        // old value, e.g. exchange 10 arriving before mall 2.5 on first load shows 10.00, then
        // 12.50.
        totalValue = mallValue + exchangeValue;
        mTvBalance.setText("¥ " + decimalFormat.format(totalValue));
    }

    private void initView() {
        // A missing key reads as 0 and is treated the same as "no password set", which brings up
        // the prompt once per creation of the screen.
        int result = UserSp.getInstance(this).getValue("PAY_KEY_IS_EXIST", 0);
        LogUtils.log("交易密码存在：" + result);
        if (result == 0) {
            // The listener reads the mTips2Dialog field, which is assigned before show, so it is
            // set by the time the button can be tapped; it closes the dialog before opening the
            // password screen.
            mTips2Dialog = new Tips2Dialog(this, "你未设置交易密码，是否前往设置？", v -> {
                mTips2Dialog.dis();
                Intent intent = new Intent(MyBalanceActivity.this, ChangePayPasswordActivity.class);
                startActivity(intent);
            });
            mTips2Dialog.show();
        }
    }

    /**
     * Each bound id opens one screen except btn_back, which closes this one; the bill, payment and
     * upgrade buttons have no field and exist here only as click targets.
     */
    @OnClick({R.id.chongzhi, R.id.quxian, R.id.btn_back, R.id.fl_btn_more, R.id.btn_bill, R.id.btn_receipt_payment, R.id.btn_expansion_upgrade})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bill:
                Intent intent = new Intent(this, MyConsumeRecord.class);
                startActivity(intent);
                break;

            case R.id.btn_expansion_upgrade:
                Intent intent2 = new Intent(this, WallUpgradeActivity.class);
                startActivity(intent2);
                break;
            case R.id.btn_receipt_payment:
                // Passes the signed-in user's id to the payment or receipt screen.
                PaymentOrReceiptActivity.start(this, coreManager.getSelf().getUserId());
                break;
            case R.id.chongzhi:
                startActivity(new Intent(this, WxPayAdd.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.quxian:
                startActivity(new Intent(this, QuXianActivity.class));
                break;
            case R.id.fl_btn_more:
                String[] wallet_options = getResources().getStringArray(R.array.wallet_options);
                BaseFromBottomDialog dialog = new BaseFromBottomDialog(this,
                        wallet_options, new BaseFromBottomDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(int index) {
                        // Option 0 opens change-password and every other index opens
                        // reset-password, so any option added to wallet_options would also route
                        // to reset.
                        if (index == 0) {
                            startActivity(new Intent(MyBalanceActivity.this, ChangePayPasswordActivity.class));
                        } else {
                            startActivity(new Intent(MyBalanceActivity.this, ResetPayPasswordActivity.class));
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        // The access token identifies the user to the recharge-balance query.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().RECHARGE_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<Balance>(Balance.class) {
                    @Override
                    public void onResponse(ObjectResult<Balance> result) {
                        // Needs both a result code of 1 and a non-null body; otherwise the server
                        // message is toasted and the total on screen is left as it was.
                        if (result.getResultCode() == 1 && result.getData() != null) {

                            Balance balance = result.getData();
                            exchangeValue = balance.getBalance();
                            // The cached user balance is rounded to two places with banker's
                            // rounding, e.g. 12.345 becomes 12.34 and 12.355 becomes 12.36, while
                            // exchangeValue keeps the unrounded figure.
                            coreManager.getSelf().setBalance(BigDecimal.valueOf(balance.getBalance()).setScale(2, RoundingMode.HALF_EVEN).doubleValue());
                            updateSum();
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure leaves exchangeValue and the shown total unchanged.
                        ToastUtil.showNetError(MyBalanceActivity.this);
                    }
                });

        // Started right after the first request is queued, not from its callback, so both requests
        // run at once and their replies can come back in either order.
        getMallBalance();
    }

    /**
     * 获取商城余额
     */
    private void getMallBalance() {
        Map<String, String> params = new HashMap<>();
        // The mall API is keyed by the phone number without area code; its token is the MD5 of
        // that same number joined with a constant suffix, so both params must use one number.
        params.put("dradenex_token", MD5.md5(coreManager.getSelf().getTelephoneNoAreaCode() + "YOUR_TOKEN_SALT"));
        params.put("mobile", coreManager.getSelf().getTelephoneNoAreaCode());
        HttpUtils.get().url(AppConfig.MALL_OFFICIAL + "/mobile/Api/get_shop_money")
                .params(params)
                .build()
                .execute(new BaseCallback<Invitor>(Invitor.class) {

                    @Override
                    public void onResponse(ObjectResult<Invitor> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            Invitor balance = result.getData();
                            // user_money arrives as a string and is parsed to a double before it
                            // is added into the total.
                            mallValue = Double.parseDouble(balance.getUser_money());
                            updateSum();
                        } else {
                            // Refreshes the total even on failure, so the recharge balance still
                            // shows, paired with the last known mall value.
                            updateSum();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(MyBalanceActivity.this);
                    }
                });
    }

    /**
     * Delivered on the main thread; only the "Withdraw_Success" tag triggers a reload and every
     * other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventNotifyByTag message) {
        if (TextUtils.equals(message.tag, "Withdraw_Success")) {
            initData();
        }
    }

}
