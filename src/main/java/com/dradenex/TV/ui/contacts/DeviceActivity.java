/*
 * Shows a single line describing this device, built from the build manufacturer and model.
 */
package com.dradenex.TV.ui.contacts;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 设备管理：当前账号登录的设备（本机）。
 */
public class DeviceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.device_title));
        TextView tv = findViewById(R.id.tv_device);
        // The two values are joined by a space and formatted into device_this.
        tv.setText(getString(R.string.device_this, Build.MANUFACTURER + " " + Build.MODEL));
    }
}
