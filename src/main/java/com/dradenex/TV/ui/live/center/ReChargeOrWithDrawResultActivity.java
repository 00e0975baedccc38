/*
 * Shows the outcome of a diamond recharge or withdrawal. onCreate inflates the layout, binds the
 * views with ButterKnife, sets up the title bar, and then fills the detail rows from Intent
 * extras. The "type" extra chooses how the rows are laid out. The "RechargeOrTransDiamondBean"
 * extra carries the record as JSON, which fastjson parses. The two bottom buttons close the
 * screen, and one of them returns result code 1000 to the caller.
 */
package com.dradenex.TV.ui.live.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.RechargeOrTransDiamondBean;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.SpannableStringUtil;

import java.text.SimpleDateFormat;

public class ReChargeOrWithDrawResultActivity extends BaseActivity {

    private ImageView mIvTitleRight;
    private TextView mTvTitle;
    private String mLoginUserId;

    @BindView(R.id.result_tv)
    TextView result_tv;
    @BindView(R.id.status_iv)
    ImageView status_iv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;


    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;

    private Context context;
    private String status;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which finds the fields' views in this
        // layout. initView must come after bind, because it writes to those fields.
        setContentView(R.layout.activity_recharge_or_withdraw_result);
        ButterKnife.bind(this);
        context = this;
        initActionBar();
        initView();
    }

    private void initActionBar() {
        // The back arrow closes the screen without setting a result.
        iv_title_left .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_center.setText(R.string.prompt_title);
        // The title text is set but then hidden, so no title shows.
        tv_title_center.setVisibility(View.GONE);
    }

    private void initView(){
        mLoginUserId = coreManager.getSelf().getUserId();
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String recharge = intent.getStringExtra("RechargeOrTransDiamondBean");
        RechargeOrTransDiamondBean rechargeOrTransDiamondBean = JSON.parseObject(recharge, RechargeOrTransDiamondBean.class);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // createTime must be a decimal string of epoch milliseconds, or Long.valueOf throws
        // NumberFormatException. For example, 0 is 1970-01-01 00:00:00 in UTC under the pattern
        // above, shifted to the device's default time zone.
        long creatime = Long.valueOf(rechargeOrTransDiamondBean.getCreateTime());
        String damind = rechargeOrTransDiamondBean.getDamind();
        SpannableString title;

        // "3" is a recharge result, "4" a withdrawal result
        if("3".equals(type)){
            tv1.setText(getString(R.string.completion_time)+":     "+format.format(Long.valueOf(creatime)));
            String strTitle = getString(R.string.diamond_recharge)+":     "+damind+getString(R.string.individual);
            // The amount string is passed twice: once inside the full line and once as the part to
            // mark with the given color.
            title = SpannableStringUtil.highlight(context, strTitle , damind, "#2218db", 0, 0);
            tv2.setText(title);
            tv3.setText(getString(R.string.total_amount_je)+":     "+rechargeOrTransDiamondBean.getRealFee()+getString(R.string.rmb));
            tv4.setText(getString(R.string.recharge_mode)+":     "+rechargeOrTransDiamondBean.getExtra());
            // A recharge has no fee row, so tv5 is hidden and tv4 shows the payment mode. A
            // withdrawal instead shows the fee in tv4 and the mode in tv5.
            tv5.setVisibility(View.GONE);
            tv6.setText(getString(R.string.continue_recharge));
            result_tv.setText(getString(R.string.recharge_success)+"!");

        }else if("4".equals(type)){
            tv1.setText(getString(R.string.arrival_time)+":     "+format.format(Long.valueOf(creatime)));
            String strTitle = getString(R.string.diamond_withdraw)+":     "+damind+getString(R.string.individual);
            title = SpannableStringUtil.highlight(context, strTitle , damind, "#2218db", 0, 0);
            tv2.setText(title);
            tv3.setText(getString(R.string.amount_to_account)+":     "+rechargeOrTransDiamondBean.getRealFee()+getString(R.string.rmb));
            tv4.setText(getString(R.string.fees)+"  :     "+rechargeOrTransDiamondBean.getFee()+getString(R.string.rmb));
            tv5.setVisibility(View.VISIBLE);
            tv5.setText(getString(R.string.withdraw_mode)+":     "+rechargeOrTransDiamondBean.getExtra());
            tv6.setText(getString(R.string.continue_withdraw));
            result_tv.setText(getString(R.string.tip_withdraw_success)+"!");
        }

    }

    @OnClick({R.id.tv6, R.id.tv7})
    public void onClick(View view) {
        switch (view.getId()) {
            // tv6 closes without calling setResult, so the caller receives RESULT_CANCELED.
            case R.id.tv6:
                finish();
                break;
            case R.id.tv7:
                // tv7 returns code 1000 with an empty Intent, which lets the caller tell it apart
                // from tv6 in onActivityResult.
                Intent intent =new Intent();
                setResult(1000,intent);
                finish();
                break;
        }
    }
}
