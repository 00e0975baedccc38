/*
 * Shows a fee, either an activity's enrollment cost or a room's charge depending on which
 * constructor built it, together with a single-choice list of three payment methods. Confirming
 * builds a request map with the target id, a numeric payType code and the access token, and passes
 * it to the ChangeGroupPay callback, which setChangeData must have stored before the button is
 * pressed. The first method is blocked with a prompt when no trade password is flagged in UserSp.
 * Setup also issues two balance requests, whose failures surface only as toasts.
 */
package com.dradenex.TV.zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.Invitor;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.redpacket.Balance;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.me.redpacket.ChangePayPasswordActivity;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.translate.MD5;
import com.dradenex.TV.view.Tips2Dialog;
import com.dradenex.TV.zx.bean.PayType;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupPayDialog extends Dialog {
    private IWXAPI api;
    RecyclerView rvPay;
    Button btn_create_group;
    TextView tv_money;
    private ImageView iv_close;

    /**
     * Shared by the adapter and both click handlers; the PayType select flags in this list are the
     * only record of which method is chosen.
     */
    private ArrayList<PayType> list;
    PayAdapter payAdapter;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Default text for the room constructor; the activity constructor replaces it before onCreate,
     * so initView reads the right value.
     */
    private String descStr = "此群为收费群";
    /**
     * Kept in a field so the lambda passed to its own constructor can dismiss it after launching
     * the password screen.
     */
    Tips2Dialog tips2Dialog = null;
    private Context mContext;
    ActivityList activityList;
    MucRoom mucRoom;

    public GroupPayDialog(@NonNull Context context, ActivityList activityList) {
        super(context);
        mContext = context;
        this.activityList = activityList;
        descStr = "活动报名费用";

    }

    public void setChangeData(ChangeGroupPay changeGroupPay) {
        this.changeGroupPay = changeGroupPay;
    }

    /**
     * Receives the finished payment parameters; the dialog performs no payment request itself on
     * confirm.
     */
    public interface ChangeGroupPay {
        void setDataGroup(Map<String, String> params);
    }

    private ChangeGroupPay changeGroupPay;


    public GroupPayDialog(@NonNull Context context, MucRoom mucRoom) {
        super(context);
        mContext = context;
        this.mucRoom = mucRoom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData because initData uses rvPay and payAdapter, which
        // initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_pay);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 0;
        window.setAttributes(layoutParams);
        window.getDecorView().setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        window.setDimAmount(0.5f);
        WindowManager.LayoutParams p = window.getAttributes();
        // The final width overrides the MATCH_PARENT set above: screen width minus 80dp, e.g.
        // 1080px at density 3 gives 1080 − 240 = 840px.
        p.width = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 80);
        window.setAttributes(p);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    private void initData() {
        rvPay.setLayoutManager(new LinearLayoutManager(mContext));

        getData();

        payAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Enforces single selection by rewriting every row's flag, then redraws the whole
                // list so the check icons update.
                for (int i = 0; i < payAdapter.getData().size(); i++) {
                    if (position == i) {
                        list.get(i).setSelect(true);
                    } else {
                        list.get(i).setSelect(false);
                    }
                }
                payAdapter.notifyDataSetChanged();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds the three payment rows with the first preselected, then fills the description and
     * price labels from whichever model is non-null.
     */
    private void initView() {
        rvPay = (RecyclerView) findViewById(R.id.rlv_pay);
        btn_create_group = (Button) findViewById(R.id.btn_create_group);
        tv_money = (TextView) findViewById(R.id.tv_money);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        list = new ArrayList<>();
        list.add(new PayType(true, "在秀支付", R.mipmap.ic_share_zaixu));
        list.add(new PayType(false, "微信支付", R.mipmap.pay_wechat));
        list.add(new PayType(false, "支付宝支付（WAP站）", R.mipmap.pay_zfb));
        payAdapter = new PayAdapter(0, list);
        rvPay.setAdapter(payAdapter);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc.setText(descStr);
        if (activityList != null) {
            tv_money.setText(activityList.getMoney() + "元");
        }
        // If both models were set, the room price wins because it is written last.
        if (mucRoom != null) {
            tv_money.setText(mucRoom.getChargeMoney() + "元");
        }
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to position 0 when no row is selected.
                int selectpostion = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        selectpostion = i;
                        break;
                    }
                }
                // The progress dialog stays open when the callback is invoked; only the
                // missing-password path dismisses it here.
                DialogHelper.showDefaulteMessageProgressDialog(getContext());
                Map<String, String> params = new HashMap<>();
                if (activityList != null) {
                    params.put("id", activityList.getId());
                }
                if (mucRoom != null) {
                    params.put("roomId", mucRoom.getId());
                }
                switch (selectpostion) {
                    case 0:
                        // A stored value of 0, which is also the default when nothing is stored,
                        // means no trade password has been set.
                        int flags = UserSp.getInstance(getContext()).getValue("PAY_KEY_IS_EXIST", 0);
                        LogUtils.log("交易密码存在：" + flags);
                        // Closes the progress dialog and returns without calling the callback, so
                        // the caller gets no parameters until the user retries after setting a
                        // password.
                        if (flags == 0) {
                            DialogHelper.dismissProgressDialog();
                            tips2Dialog = new Tips2Dialog(getContext(), "你未设置交易密码，是否前往设置？", v1 -> {
                                getContext().startActivity(new Intent(getContext(), ChangePayPasswordActivity.class));
                                if (tips2Dialog != null) {
                                    tips2Dialog.dismiss();
                                }
                            });
                            tips2Dialog.show();
                            return;
                        }
                        // Positions map to codes out of order: 0 → "3", 1 → "2", 2 → "1".
                        params.put("payType", "3");
                        break;
                    case 1:
                        params.put("payType", "2");
                        break;
                    case 2:
                        params.put("payType", "1");
                        break;
                    case 3:
                        params.put("payType", "4");
                        break;
                }
                params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
                // Throws if setChangeData was never called, since the field is read without a null
                // check.
                changeGroupPay.setDataGroup(params);
            }
        });
    }


    /**
     * Rows always inflate dialog_adapter_pay; the layout id passed to the constructor is not used.
     */
    private class PayAdapter extends BaseQuickAdapter<PayType, BaseViewHolder> {

        public PayAdapter(int layoutResId, @Nullable List<PayType> data) {
            super(R.layout.dialog_adapter_pay, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, PayType item) {
            helper.setBackgroundRes(R.id.iv_image_res, item.getRes());
            helper.setText(R.id.tv_pay_name, item.getText());
            // Chooses the check icon from the item's select flag; notifyDataSetChanged in the
            // click handler makes this rerun for every row.
            if (item.isSelect()) {
                helper.setImageResource(R.id.group_pay_check, R.mipmap.group_person_select);
            } else {
                helper.setImageResource(R.id.group_pay_check, R.mipmap.group_preson_selected);
            }
        }
    }

    /**
     * Queries the account balance with the access token, shows the server message on a non-success
     * code and a network toast on failure, then starts the second balance request regardless of
     * the outcome.
     */
    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);

        HttpUtils.get().url(CoreManager.getInstance(mContext)
                .getConfig().RECHARGE_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<Balance>(Balance.class) {

                    @Override
                    public void onResponse(ObjectResult<Balance> result) {
                        // A success needs both result code 1 and non-null data; anything else
                        // shows the server message.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            Balance balance = result.getData();
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
        getMallBalance();
    }

    /**
     * Asks the mall service for the shop balance, keyed by the user's phone number without area
     * code; errors are ignored silently.
     */
    private void getMallBalance() {
        Map<String, String> params = new HashMap<>();
        // The token is the MD5 of the phone number followed by a fixed suffix, so it changes
        // whenever the phone number changes.
        params.put("dradenex_token", MD5.md5(CoreManager.getInstance(mContext).getSelf().getTelephoneNoAreaCode() + "YOUR_MALL_SALT"));
        params.put("mobile", CoreManager.getInstance(mContext).getSelf().getTelephoneNoAreaCode());
        HttpUtils.get().url(AppConfig.MALL_OFFICIAL + "/mobile/Api/get_shop_money")
                .params(params)
                .build()
                .execute(new BaseCallback<Invitor>(Invitor.class) {

                    @Override
                    public void onResponse(ObjectResult<Invitor> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            Invitor invitor = result.getData();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }
}
