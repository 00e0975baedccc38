/*
 * Screen for buying diamonds, either by picking a tier from a server-supplied grid or by typing a
 * count. A text watcher keeps the price label in step with the typed count at 10 diamonds per
 * yuan; picking a tier writes both the count and the tier's own price. The confirm button reads
 * the price label and routes by the checked radio button to balance, WeChat or Alipay payment. The
 * shared fields checkId, isFirst and currentPosition carry the user's choices between the radio
 * listener, the adapter and the click handler. The screen closes on an EventPaySuccess post or
 * when the result screen returns code 1000.
 */
package com.dradenex.TV.ui.live.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.DiamondRechargeActiveBean;
import com.dradenex.TV.bean.RechargeOrTransDiamondBean;
import com.dradenex.TV.bean.event.EventDiamondRechargeOrWithDrawSuccess;
import com.dradenex.TV.bean.event.EventPaySuccess;
import com.dradenex.TV.bean.info.DiamondRechargeActiveInfo;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.PaySecureHelper;
import com.dradenex.TV.helper.PayTypeHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.UserProtocolActivity;
import com.dradenex.TV.ui.me.redpacket.alipay.AlipayHelper;
import com.dradenex.TV.util.EventBusHelper;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.secure.Money;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class DiamondRechargeActivity extends BaseActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.hint_text)
    TextView hint_text;
    @BindView(R.id.live_recharge_protocol_tv)
    TextView live_recharge_protocol_tv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.total_diamond_et)
    EditText total_diamond_et;
    @BindView(R.id.recharge_rg)
    RadioGroup recharge_rg;
    @BindView(R.id.total_price_tv)
    TextView total_price_tv;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    /**
     * Holds the checked radio id. It stays 0 until the user picks a payment method, which the
     * confirm button treats as "none chosen".
     */
    private int checkId;
    private IWXAPI api;
    private Unbinder unbinder;
    private DecimalFormat df2;
    private DiamondRechargeAdapter diamondRechargeAdapter;
    private String isFirst; //是否第一次充值 0:表示是首充；1表示非首充
    /**
     * Index of the tier selected in the grid; -1 means no tier is highlighted.
     */
    private int currentPosition = -1;
    Context context;
    /**
     * Diamonds per yuan, used by the text watcher. For example, 250 diamonds gives 25.00.
     */
    private int rate = 10;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Calling setText on the field from inside this method runs the watcher again on the
            // new text before this call continues.
            String diamond = s.toString();
            if ("".equals(diamond)) {
                total_price_tv.setText("0.00");
                return;
            }
            // Strips leading zeros. For example, "007" becomes "7". "000" becomes "", and the
            // nested watcher call then shows 0.00.
            if (diamond.length() > 1 && diamond.startsWith("0")) {
                diamond = diamond.replaceFirst("^0+", "");
                total_diamond_et.setText(diamond);
                total_diamond_et.setSelection(diamond.length());
                if ("".equals(diamond)) {
                    return;
                }
            }
            // Integer.valueOf would reject the "count+bonus" form written for a tier, so only
            // plain typed counts are capped. For example, 250000 becomes 100000, priced at
            // 10000.00.
            if (!diamond.contains("+")) {
                if (Integer.valueOf(diamond) > 100000) {
                    diamond = "100000";
                    total_diamond_et.setText("100000");
                    total_diamond_et.setSelection(6);
                }
            }
            String totalRmb;
            // Only the part before "+" is priced, so bonus diamonds cost nothing. For example,
            // "600+60" gives 600 / 10 = 60.00.
            if (diamond.contains("+")) {
                int index = diamond.indexOf("+");
                diamond = diamond.substring(0, index);
                totalRmb = df2.format(Double.valueOf(diamond) / rate);
            } else {
                totalRmb = df2.format(Double.valueOf(diamond) / rate);
            }
            total_price_tv.setText(totalRmb);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_recharge);
        // Binding must come before initActionBar and initView, since both touch bound views.
        unbinder = ButterKnife.bind(this);
        // initView needs context for the grid manager and the hint highlight.
        context = this;
        initActionBar();
        initView();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Registers this screen so helloEventBus receives EventPaySuccess posts.
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventPaySuccess message) {
        finish();
    }

    /**
     * Fetches the recharge tiers and the first-recharge flag. A result code of 1 counts as
     * success. The tier list arrives as a JSON string and is parsed into DiamondRechargeActiveInfo
     * items. If the list is null or empty, the grid keeps its current data.
     */
    public void getLiveRechargeActive() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(CoreManager.requireConfig(this).GET_LIVE_RECHARGE_ACTIVE).params(params).build().execute(new BaseCallback<DiamondRechargeActiveBean>(DiamondRechargeActiveBean.class) {

            @Override
            public void onResponse(ObjectResult<DiamondRechargeActiveBean> result) {

                if (result.getResultCode() == 1) {
                    DiamondRechargeActiveBean diamondRechargeActiveBean = result.getData();
                    if (diamondRechargeActiveBean != null) {
                        // isFirst is stored before updateData, so the rebinding rows already see
                        // whether to show bonus diamonds.
                        isFirst = diamondRechargeActiveBean.getIsFirst();
                        String diamondRechargeActiveInfos = diamondRechargeActiveBean.getRechargeList();
                        if (diamondRechargeActiveInfos != null && !"".equals(diamondRechargeActiveInfos)) {
                            List<DiamondRechargeActiveInfo> datas = JSON.parseArray(diamondRechargeActiveInfos, DiamondRechargeActiveInfo.class);
                            diamondRechargeAdapter.updateData(datas);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failures only show a toast, and the grid stays as it was.
                ToastUtil.showErrorNet(context);
            }
        });
    }

    @OnClick({R.id.live_recharge_protocol_tv, R.id.ok_recharge_tv, R.id.tv_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the diamond log with type "3".
            case R.id.tv_title_right:
                Intent intent = new Intent(context, UserDiamondLogActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.live_recharge_protocol_tv:
                //直播充值协议
                Intent protocol_intent = new Intent(context, UserProtocolActivity.class);
                // Opens the protocol page with type "4".
                protocol_intent.putExtra("type", "4");
                startActivity(protocol_intent);
                break;
            case R.id.ok_recharge_tv:
                //充值
                String balanceValue = total_price_tv.getText().toString();
                // An empty label or "0.00" means no diamonds were entered, so nothing is charged.
                if (TextUtils.isEmpty(balanceValue)||"0.00".equals(balanceValue)) {
                    ToastUtil.showToast(context, R.string.please_enter_the_number_of_diamonds);
                    return;
                }
                // The amount is taken from the price label, not from the diamond field, so it
                // always reflects the last watcher or tier update.
                String payMoney = Money.fromYuan(balanceValue);
                if (checkId == 0) {
                    ToastUtil.showToast(context, R.string.please_select_recharge_mode);
                } else if (checkId == R.id.balance_payments_rg) {
                    // Only the DEFAULT pay type is handled. It asks for the payment password, then
                    // sends the request through rechargeDiamond.
                    PayTypeHelper.selectPayType(mContext, type -> {
                        switch (type) {
                            case DEFAULT:
                                PaySecureHelper.inputPayPassword(DiamondRechargeActivity.this, getString(R.string.diamond_recharge), payMoney, password -> {
                                    rechargeDiamond(payMoney, password);
                                });
                                break;
                        }
                    });
                } else if (checkId == R.id.wx_payments_rg) {
                    // 570425345: minimum WeChat SDK version that supports payment
                    if (api.getWXAppSupportAPI() < 570425345) {
                        Toast.makeText(getApplicationContext(), R.string.tip_no_wechat, Toast.LENGTH_SHORT).show();
                    } else {
                        recharge(payMoney);
                    }
                } else if (checkId == R.id.zfb_payments_rg) {
                    // Alipay payment is handed off entirely to AlipayHelper with the same amount.
                    AlipayHelper.diamondsRecharge((Activity) context, coreManager, payMoney);
                }
                break;
        }
    }

    //充值
    private void recharge(String money) {
        // The progress dialog is dismissed in both callbacks, so it never outlives the request.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("price", money);
        // payType "2" asks the server for a WeChat prepay order.
        params.put("payType", "2");
        HttpUtils.get().url(coreManager.getConfig().USER_RECHARGE_ADD_DIAMONDS)
                .params(params)
                .build()
                .execute(new BaseCallback<Balance>(Balance.class) {

                    @Override
                    public void onResponse(ObjectResult<Balance> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(DiamondRechargeActivity.this.mContext, result)) {
                            // Builds the SDK payment request from the server's signed order
                            // fields. packageValue is the fixed value the WeChat app-pay request
                            // expects.
                            PayReq req = new PayReq();
                            req.appId = result.getData().getAppId();
                            req.partnerId = result.getData().getPartnerId();
                            req.prepayId = result.getData().getPrepayId();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = result.getData().getNonceStr();
                            req.timeStamp = result.getData().getTimeStamp();
                            req.sign = result.getData().getSign();
                            api.sendReq(req);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context);
                    }
                });
    }

    public void rechargeDiamond(String payMoney, String password) {
        // Returns silently without a logged-in session, so no dialog is shown.
        if (!coreManager.isLogin()) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        // The value from Money.fromYuan is sent as moneyStr and also passed to generateParam as
        // its sign argument.
        String sign = Money.fromYuan(payMoney);
        Map<String, String> params = new HashMap<>();
        params.put("moneyStr", sign);
        // The first lambda handles failures while preparing the secure parameters. The second
        // receives the finished parameters and sends the request.
        PaySecureHelper.generateParam(mContext, password, params, sign, e -> {
            DialogHelper.dismissProgressDialog();
            ToastUtil.showToast(mContext, String.format(getString(R.string.tip_pay_secure_place_holder), e.getMessage()));
        }, (params1, sign1) -> {
            HttpUtils.get().url(coreManager.getConfig().DIAMOND_RECHARGE_DIAMOND_V1).params(params1).build().execute(new BaseCallback<RechargeOrTransDiamondBean>(RechargeOrTransDiamondBean.class) {
                @Override
                public void onResponse(ObjectResult<RechargeOrTransDiamondBean> result) {
                    DialogHelper.dismissProgressDialog();
                    if (Result.checkSuccess(mContext, result)) {
                        RechargeOrTransDiamondBean rechargeOrTrans = result.getData();
                        // Shows the outcome with request code 1000. onActivityResult closes this
                        // screen if that screen returns 1000.
                        Intent recharge_intent = new Intent(context, ReChargeOrWithDrawResultActivity.class);
                        recharge_intent.putExtra("type", "3");
                        recharge_intent.putExtra("RechargeOrTransDiamondBean", JSON.toJSONString(rechargeOrTrans));
                        startActivityForResult(recharge_intent, 1000);
                        // Tells other subscribers that the diamond balance changed.
                        EventBus.getDefault().post(new EventDiamondRechargeOrWithDrawSuccess());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showErrorNet(mContext);
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in onCreate.
        unbinder.unbind();
    }

    private void initActionBar() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiamondRechargeActivity.this.finish();
            }
        });
        TextView ivTitleName = findViewById(R.id.tv_title_center);
        ivTitleName.setText(getString(R.string.diamond_recharge));
        // tv_title_right is bound by ButterKnife, so this must run after bind().
        tv_title_right.setText(R.string.trans_detail);
    }

    private void initView() {
        String hintText = getString(R.string.diamond_recharge_hint);
        // Colors every match of "n" in the hint. With zero offsets, each span covers exactly its
        // match.
        SpannableString spannableString = highlight(context, hintText, "n", "#2218db", 0, 0);
        hint_text.setText(spannableString);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        Map<String, Integer> params = new HashMap<>();
        params.put("bottom_decoration", 25);
        diamondRechargeAdapter = new DiamondRechargeAdapter(new ArrayList<>());
        recyclerView.setAdapter(diamondRechargeAdapter);
        // With no item animator, the notifyDataSetChanged calls made on each tier tap redraw the
        // rows without change animations.
        recyclerView.setItemAnimator(null);

        //查询直播钻石充值活动并展示钻石活动内容
        getLiveRechargeActive();

        recharge_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the chosen method for the confirm button, then re-checks the typed count
                // against the tiers.
                checkId = checkedId;
                diamondConversionToRmb();//进行汇率转换
            }
        });
        // df2 must exist before the watcher is attached, since afterTextChanged formats with it.
        df2 = new DecimalFormat("######0.00");
        total_diamond_et.addTextChangedListener(textWatcher);
        total_diamond_et.setOnEditorActionListener(this);

    }

    /**
     * @param context：context上下文
     * @param text：文本内容
     * @param regex：匹配正则表达式
     * @param color：表达式区域高亮颜色
     * @param front：表达式前文本偏移量
     * @param behind：表达式后文本偏移量
     */
    public SpannableString highlight(Context context, String text, String regex, String color, int front, int behind) {
        // The regex is compiled on each call. Each match gets its own span, widened by front
        // characters before it and behind characters after it.
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start - front, end + behind, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Row holder for one tier. Its three views are filled by the ButterKnife binding class.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.num_tv)
        TextView num_tv;

        @BindView(R.id.preferentialNum_tv)
        TextView preferentialNum_tv;

        @BindView(R.id.price_tv)
        TextView price_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Grid adapter over the tier list. Tapping a row sets currentPosition and redraws all rows, so
     * only the selected row is highlighted and writes its values into the form.
     */
    private class DiamondRechargeAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<DiamondRechargeActiveInfo> diamondRechargeActiveInfos = new ArrayList<>();

        public DiamondRechargeAdapter(List<DiamondRechargeActiveInfo> diamondRechargeActiveInfos) {
            this.diamondRechargeActiveInfos = diamondRechargeActiveInfos;
        }

        private void updateData(List<DiamondRechargeActiveInfo> data) {
            // Replaces the list reference and refreshes every row.
            diamondRechargeActiveInfos = data;
            notifyDataSetChanged();
        }

        public List<DiamondRechargeActiveInfo> getDiamondRechargeActiveInfos() {
            return diamondRechargeActiveInfos;
        }

        public void setDiamondRechargeActiveInfos(List<DiamondRechargeActiveInfo> diamondRechargeActiveInfos) {
            this.diamondRechargeActiveInfos = diamondRechargeActiveInfos;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.activity_diamond_recharge_item, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DiamondRechargeActiveInfo diamondRechargeActiveInfo = diamondRechargeActiveInfos.get(position);
            holder.num_tv.setText(String.valueOf(diamondRechargeActiveInfo.getDamindNum()));
            // "0" (first recharge) shows the bonus as "+N" and "1" hides it. Any other value
            // leaves the recycled view's visibility as it was.
            if ("0".equals(isFirst)) {
                holder.preferentialNum_tv.setVisibility(View.VISIBLE);
                holder.preferentialNum_tv.setText("+" + diamondRechargeActiveInfo.getGiveDamind());
            } else if ("1".equals(isFirst)) {
                holder.preferentialNum_tv.setVisibility(View.GONE);
            }
            holder.price_tv.setText(diamondRechargeActiveInfo.getPrice() + getString(R.string.rmb));
            // The listener captures the position this row was bound at. The full refresh moves the
            // highlight to the tapped row.
            holder.itemView.setOnClickListener(v -> {
                currentPosition = position;
                notifyDataSetChanged();
            });

            if (position == currentPosition) {
                holder.itemView.setBackground(getResources().getDrawable(R.drawable.shape_recharge_mode));
                String totalDiamondNum = "";
                if ("0".equals(isFirst)) {//首充,加上赠送钻石
                    // On first recharge, the field gets "count+bonus". For example, a tier of 600
                    // with 60 bonus writes "600+60", and the watcher prices only the 600.
                    totalDiamondNum = diamondRechargeActiveInfo.getDamindNum() + "+" + diamondRechargeActiveInfo.getGiveDamind();
                } else if ("1".equals(isFirst)) {
                    totalDiamondNum = diamondRechargeActiveInfo.getDamindNum();
                }
                total_diamond_et.setText(totalDiamondNum);
                total_diamond_et.setSelection(totalDiamondNum.length());
                String totalRmb = diamondRechargeActiveInfo.getPrice();
                // Written after setText, so the tier's own price replaces the price the watcher
                // just computed.
                total_price_tv.setText(totalRmb);
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.white));
            }

        }

        @Override
        public int getItemCount() {
            return diamondRechargeActiveInfos.size();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action converts and hides the keyboard. The return value of true is sent
        // for every action.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            diamondConversionToRmb();
            hideInput();
        }
        return true;
    }

    /**
     * 钻石换算成  rmb
     */

    private void diamondConversionToRmb() {
        // Matches the entered count to a tier. The loop keeps the last tier whose count does not
        // exceed the entry, which is the highest tier reached if the list is ascending. For
        // example, tiers 60, 300 and 980 with an entry of 500 pick 300. The field is then
        // rewritten with that tier's bonus on first recharge, and the watcher reprices it.
        String diamondNum = total_diamond_et.getText().toString();
        String diamond = "";
        if (diamondNum != null && !"".equals(diamondNum)) {
            // Drops any bonus part, so the comparison uses the bought count only.
            if (diamondNum.contains("+")) {
                int index = diamondNum.indexOf("+");
                diamondNum = diamondNum.substring(0, index);
            }
            List<DiamondRechargeActiveInfo> rechargeActiveInfos = diamondRechargeAdapter.getDiamondRechargeActiveInfos();
            if (rechargeActiveInfos != null) {
                int position = -1;
                for (int i = 0; i < rechargeActiveInfos.size(); i++) {
                    DiamondRechargeActiveInfo diamondRechargeActiveInfo = rechargeActiveInfos.get(i);
                    String damindNum = diamondRechargeActiveInfo.getDamindNum();
                    if (Double.valueOf(diamondNum) >= Double.valueOf(damindNum)) {
                        position = i;
                    }
                }
                if (position != -1) {
                    DiamondRechargeActiveInfo diamondRechargeActiveInfo = rechargeActiveInfos.get(position);
                    if ("0".equals(isFirst)) {//首充,加上赠送钻石
                        diamond = diamondNum + "+" + diamondRechargeActiveInfo.getGiveDamind();
                    } else if ("1".equals(isFirst)) {
                        diamond = diamondNum;
                    }
                    total_diamond_et.setText(diamond);
                    total_diamond_et.setSelection(diamond.length());
                } else {
                    // Below every tier, the count is written back unchanged, which still runs the
                    // watcher.
                    diamond = diamondNum;
                    total_diamond_et.setText(diamond);
                    total_diamond_et.setSelection(diamond.length());
                }
            }
        }

    }

    /**
     * 隐藏输入框
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView does not create the window decor, so it can return null and the hide is
        // skipped.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Closes this screen only when the result screen started with request 1000 also
                // returns 1000.
                if (resultCode == 1000) {
                    finish();
                }
                break;
        }
    }
}
