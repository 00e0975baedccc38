/*
 * Shows the user's diamond balance and gift income and expenditure totals from the server, and
 * opens the recharge, withdrawal, record and go-live screens. The figures are fetched in onResume
 * and again on pull-to-refresh, 100 ms after the gesture. The totals are also kept in fields so
 * the record rows can pass them to the next screen. EventBus registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.dradenex.TV.ui.live.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.LiveCenterBean;
import com.dradenex.TV.bean.event.EventDiamondRechargeOrWithDrawSuccess;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.live.OpenLiveActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LiveCenterActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.withdraw_tv)
  TextView withdraw_tv;
  @BindView(R.id.recharge_ll)
  LinearLayout recharge_ll;
  @BindView(R.id.open_live_ll)
  LinearLayout open_live_ll;

  @BindView(R.id.income_record_rl)
  RelativeLayout income_record_rl;
  @BindView(R.id.consum_record_rl)
  RelativeLayout consum_record_rl;

  @BindView(R.id.tv_title_center)
  TextView tv_title_center;
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;

  @BindView(R.id.diamond_tv)
  TextView diamond_tv;//账户余额
  @BindView(R.id.sendDiamond_tv)
  TextView sendDiamond_tv;//礼物支出
  @BindView(R.id.incomeDiamond_tv)
  TextView incomeDiamond_tv;//礼物收入

  @BindView(R.id.open_live_tv)
  TextView open_live_tv;
  private Context context;
  /**
   * Set from the last successful response and passed on as the total_num extra; null until a
   * response with data arrives.
   */
  private String incomeDiamond;//礼物收入
  private String sendDiamond;//礼物支出


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live_center);
    ButterKnife.bind(this);
    context = this;

    initActionBar();

    initView();

    // Registration makes helloEventBus receive events; the matching unregister in onDestroy keeps
    // the bus from holding this activity after it is gone.
    EventBus.getDefault().register(this);//注册EventBus

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Loading is posted 100 ms later on the layout's view rather than started inside the
        // callback.
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            getLiveRoomLiveCenterInfo();
          }
        }, 100);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onResume runs after onCreate and after returning from any screen opened here, so figures are
    // reloaded on first display and after the recharge or withdrawal screens close.
    getLiveRoomLiveCenterInfo();
  }

  private void initActionBar() {
    findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    tv_title_center.setText(R.string.live_center);
  }

  @Override
  @OnClick({R.id.withdraw_tv, R.id.recharge_ll, R.id.income_record_rl, R.id.consum_record_rl, R.id.open_live_ll})
  public void onClick(View view) {
    Intent intent = null;
    switch (view.getId()) {

      case R.id.withdraw_tv://提款

        intent = new Intent(context, DiamondWithDrawActivity.class);
        startActivity(intent);
        break;

      // Both record rows open the same log screen; type 2 goes with the expenditure total here and
      // type 1 with the income total below.
      case R.id.consum_record_rl://礼物支出记录
        intent = new Intent(context, UserDiamondLogActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("total_num",sendDiamond);
        startActivity(intent);
        break;

      case R.id.income_record_rl://礼物收入记录
        intent = new Intent(context, UserDiamondLogActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("total_num",incomeDiamond);
        startActivity(intent);
        break;

      case R.id.recharge_ll://充值
        intent = new Intent(context, DiamondRechargeActivity.class);
        startActivity(intent);
        break;

      case R.id.open_live_ll://开启直播
        intent = new Intent(context, OpenLiveActivity.class);
        startActivity(intent);
        break;

    }

  }


  /**
   * 获取直播中心页需要的字段
   */
  public void getLiveRoomLiveCenterInfo() {
    Map<String, String> params = new HashMap<>();
    params.put("access_token", coreManager.getSelfStatus().accessToken);

    HttpUtils.post().url(CoreManager.requireConfig(context).LIVEROOM_LIVE_CENTER_INFO)
        .params(params)
        .build()
        .execute(new BaseCallback<LiveCenterBean>(LiveCenterBean.class) {

          @Override
          public void onResponse(ObjectResult<LiveCenterBean> result) {
            // The views change only for a successful result with non-null data; otherwise the
            // previous figures stay on screen.
            if (ObjectResult.checkSuccess(context, result)) {
              LiveCenterBean data = result.getData();
              if (data != null) {
                diamond_tv.setText(data.getDiamond());
                sendDiamond = data.getSendDiamond();
                // The total is inserted into a localized format string before display.
                sendDiamond_tv.setText(String.format(getString(R.string.total_expenditure_mh), sendDiamond));
                incomeDiamond = data.getIncomeDiamond();
                incomeDiamond_tv.setText(String.format(getString(R.string.total_income_mh), incomeDiamond));
              }
            }
            // finishRefresh runs whether or not the data was applied, so the pull-to-refresh
            // indicator stops in both cases.
            if (refreshLayout != null) refreshLayout.finishRefresh();
          }

          @Override
          public void onError(Call call, Exception e) {
            // Errors are not reported to the user; only the refresh indicator is stopped.
            if (refreshLayout != null)
              refreshLayout.finishRefresh();
          }
        });
  }

  private void initView() {
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Delivered on the main thread for recharge or withdrawal success events; the body is empty, so
   * the displayed figures are updated through onResume instead.
   */
  @Subscribe(threadMode = ThreadMode.MainThread) //在ui线程执行
  public void helloEventBus(EventDiamondRechargeOrWithDrawSuccess message) {
  }


}
