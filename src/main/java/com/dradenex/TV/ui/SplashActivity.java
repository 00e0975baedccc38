/*
 * Counts app launches, fetches the server configuration and then opens the main screen. The launch
 * count is raised before the request, so it rises even when the network fails. Whatever the reply,
 * jump opens NewMainActivity and closes the splash. A successful reply with data is saved through
 * coreManager first, while a failed request leaves the configuration saved earlier in place.
 */
package com.dradenex.TV.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.dradenex.TV.AppConfig;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ConfigBean;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.TimeUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 启动页：记下启动次数，取服务端配置，然后进入主界面（主界面不需要登录）。
 */
public class SplashActivity extends BaseActivity {

    public SplashActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 主界面在第1、2次启动时给出通知权限提示
        PreferenceUtils.putInt(this, "app_launch_count", PreferenceUtils.getInt(this, "app_launch_count", 0) + 1);
        getConfig();
    }

    private void getConfig() {
        HttpUtils.get().url(AppConfig.readConfigUrl(mContext))
                .params(new HashMap<>())
                .build()
                .execute(new BaseCallback<ConfigBean>(ConfigBean.class) {
                    @Override
                    public void onResponse(ObjectResult<ConfigBean> result) {
                        // Runs before the result code check, so the server time is passed on even
                        // when the reply reports failure.
                        TimeUtils.responseTime(result.getCurrentTime());
                        ConfigBean config = result.getData();
                        if (result.getResultCode() == 1 && config != null) {
                            if (!TextUtils.isEmpty(config.getAddress())) {
                                // Only a non-empty address overwrites the stored cluster area, so
                                // a blank one keeps the earlier value.
                                PreferenceUtils.putString(SplashActivity.this, "cluster_area", config.getAddress());
                            }
                            coreManager.saveConfigBean(config);
                            // Any value other than 1 turns clustering off.
                            MyApplication.IS_OPEN_CLUSTER = config.getIsOpenCluster() == 1;
                        }
                        jump();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // 取不到配置时用已保存的配置
                        jump();
                    }
                });
    }

    private void jump() {
        // A reply that arrives after the screen is already finishing does not open the main
        // screen.
        if (isFinishing()) {
            return;
        }
        NewMainActivity.start(this);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
