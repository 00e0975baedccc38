/*
 * Withdraws diamonds to one of three payout targets. onResume fetches the usable diamond balance
 * into mUsable, and each edit of the input recomputes the amount, fee and net pay through money
 * and fee. The confirm button checks the count against zero, MIN_DIAMONDS and mUsable before
 * withdraw posts the count and target type. On success the result screen opens for request 1000
 * and EventDiamondRechargeOrWithDrawSuccess is posted, and this screen finishes when that screen
 * returns 1000. The target list is a small adapter shown or hidden by the account row.
 */
package com.dradenex.TV.ui.live.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.LiveCenterBean;
import com.dradenex.TV.bean.RechargeOrTransDiamondBean;
import com.dradenex.TV.bean.event.EventDiamondRechargeOrWithDrawSuccess;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 钻石提现：可提现钻石（直播中心余额），输入钻石数，10 钻石 = 1 元，手续费 1%，到零钱、支付宝或微信。
 */
public class DiamondWithDrawActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Diamonds per unit of money: 10 diamonds give 1.00.
     */
    private static final int RATE = 10;
    /**
     * Smallest count onClick accepts; also shown in min_tv.
     */
    private static final int MIN_DIAMONDS = 100;
    /**
     * Fee fraction applied to the money amount, 1%.
     */
    private static final BigDecimal FEE_RATE = new BigDecimal("0.01");
    // 提现方式：1 零钱，2 支付宝，3 微信
    private static final int[] ACCOUNT_NAMES = {R.string.withdraw_to_balance, R.string.withdraw_to_alipay, R.string.withdraw_to_wechat};

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.below_arrow_iv)
    ImageView below_arrow_iv;
    @BindView(R.id.account_pay_name_tv)
    TextView account_pay_name_tv;
    @BindView(R.id.ok_recharge_tv)
    TextView ok_recharge_tv;
    @BindView(R.id.input_et)
    EditText input_et;
    @BindView(R.id.total_money_tv)
    TextView total_money_tv;
    @BindView(R.id.fees_tv)
    TextView fees_tv;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    @BindView(R.id.usable_tv)
    TextView usable_tv;
    @BindView(R.id.min_tv)
    TextView min_tv;
    @BindView(R.id.account_rl)
    RelativeLayout account_rl;

    private Unbinder unbinder;
    /**
     * -1 until the balance request succeeds; while it is negative, onClick skips the upper-limit
     * check.
     */
    private long mUsable = -1;
    /**
     * Index into ACCOUNT_NAMES, 0 to 2, starting at the first entry; the server type is index + 1.
     */
    private int mAccount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_withdraw);
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.diamond_withdraw);
        tv_title_right.setText(R.string.with_draw_records);
        min_tv.setText(getString(R.string.withdraw_min, MIN_DIAMONDS));
        account_pay_name_tv.setText(ACCOUNT_NAMES[mAccount]);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AccountAdapter());
        input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, refreshes the amounts.
                showMoney();
            }
        });
        // The first call shows a 0.00 fee and 0.00 net before any input.
        showMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is reloaded on every resume, for example after coming back from the records
        // or result screen.
        getUsableDiamonds();
    }

    private void getUsableDiamonds() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(CoreManager.requireConfig(this).LIVEROOM_LIVE_CENTER_INFO).params(params).build()
                .execute(new BaseCallback<LiveCenterBean>(LiveCenterBean.class) {
                    @Override
                    public void onResponse(ObjectResult<LiveCenterBean> result) {
                        // usable_tv is null after unbind, so a reply that arrives after onDestroy
                        // is dropped.
                        if (Result.checkSuccess(mContext, result) && result.getData() != null && usable_tv != null) {
                            // The balance arrives as a string and goes through parseLong.
                            mUsable = parseLong(result.getData().getDiamond());
                            usable_tv.setText(getString(R.string.withdraw_usable, String.valueOf(mUsable)));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Parses through BigDecimal, so decimals are accepted and cut toward zero: "12.9" gives 12,
     * "-5" gives -5, and empty input, null or non-numeric text gives 0.
     */
    private static long parseLong(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : new BigDecimal(s.trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal money(long diamonds) {
        // Divides by RATE to two decimals, rounding half up: 125 diamonds give 12.50, 7 give 0.70.
        return new BigDecimal(diamonds).divide(new BigDecimal(RATE), 2, RoundingMode.HALF_UP);
    }

    private static BigDecimal fee(BigDecimal money) {
        // 1% rounded half up to cents: 12.50 gives 0.125, which becomes 0.13; 10.00 gives 0.10.
        return money.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    /** 到账金额与手续费随输入的钻石数变化。 */
    private void showMoney() {
        // Worked example: input 125 gives money 12.50, fee 0.13 and a shown net of 12.37.
        BigDecimal money = money(parseLong(input_et.getText().toString()));
        BigDecimal fee = fee(money);
        fees_tv.setText(getString(R.string.withdraw_fee, fee.toPlainString()));
        // The net is money minus fee; toPlainString keeps exponent notation out of the text.
        total_money_tv.setText(getString(R.string.withdraw_total, money.subtract(fee).toPlainString()));
    }

    @OnClick({R.id.ok_recharge_tv, R.id.tv_title_right, R.id.account_rl})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right://提现记录
                Intent intent = new Intent(this, UserDiamondLogActivity.class);
                // Opens the records screen with type "4", the same type withdraw passes to the
                // result screen.
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.account_rl://提现方式
                // Toggles the target list; the arrow turns 180 degrees while the list is open.
                boolean show = recyclerView.getVisibility() != View.VISIBLE;
                recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
                below_arrow_iv.setRotation(show ? 180 : 0);
                break;
            case R.id.ok_recharge_tv:
                // The count is re-parsed from the field at the moment of the tap.
                long diamonds = parseLong(input_et.getText().toString());
                // Checks run in order: zero or less, then below MIN_DIAMONDS, then above the
                // loaded balance; with 300 usable, 50 is too few, 400 is too many and 150 is sent.
                if (diamonds <= 0) {
                    ToastUtil.showToast(this, R.string.please_enter_the_number_of_diamonds);
                } else if (diamonds < MIN_DIAMONDS) {
                    ToastUtil.showToast(this, getString(R.string.withdraw_too_few, MIN_DIAMONDS));
                } else if (mUsable >= 0 && diamonds > mUsable) {
                    ToastUtil.showToast(this, R.string.withdraw_too_many);
                } else {
                    withdraw(diamonds);
                }
                break;
        }
    }

    private void withdraw(long diamonds) {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // The count goes under the key "damind".
        params.put("damind", String.valueOf(diamonds));
        // Index 0 to 2 becomes type 1 to 3.
        params.put("type", String.valueOf(mAccount + 1));
        HttpUtils.post().url(CoreManager.requireConfig(this).DIAMOND_WITHDRAW_DIAMOND).params(params).build()
                .execute(new BaseCallback<RechargeOrTransDiamondBean>(RechargeOrTransDiamondBean.class) {
                    @Override
                    public void onResponse(ObjectResult<RechargeOrTransDiamondBean> result) {
                        // The dialog closes on every reply, before the result is checked.
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            Intent intent = new Intent(mContext, ReChargeOrWithDrawResultActivity.class);
                            intent.putExtra("type", "4");
                            // The returned data is passed on as a JSON string.
                            intent.putExtra("RechargeOrTransDiamondBean", JSON.toJSONString(result.getData()));
                            // Request code 1000 is matched in onActivityResult; a result code of
                            // 1000 from that screen also closes this one.
                            startActivityForResult(intent, 1000);
                            // Posted after the result screen starts, so subscribers learn of the
                            // withdrawal.
                            EventBus.getDefault().post(new EventDiamondRechargeOrWithDrawSuccess());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, which is why the balance callback checks usable_tv for
        // null.
        unbinder.unbind();
    }

    /**
     * Lists the three targets from ACCOUNT_NAMES; the row layout's root must be a TextView, since
     * onBindViewHolder casts itemView to one.
     */
    private class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.activity_diamond_withdraw_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(ACCOUNT_NAMES[position]);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, so the index matches the row as it is now.
                mAccount = holder.getAdapterPosition();
                account_pay_name_tv.setText(ACCOUNT_NAMES[mAccount]);
                // Picking a target closes the list and resets the arrow, the same closed state the
                // account row toggle produces.
                recyclerView.setVisibility(View.GONE);
                below_arrow_iv.setRotation(0);
            });
        }

        @Override
        public int getItemCount() {
            return ACCOUNT_NAMES.length;
        }
    }
}
