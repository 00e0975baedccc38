/*
 * Settings menu with three entries. The privacy row opens WayForAllowAddMeActivity with the
 * current friend-source list, the about row opens AboutActivity, and the cancel-account row opens
 * UserCancellationActivity.
 */
package com.dradenex.TV.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.PrivacySetting;
import com.dradenex.TV.helper.PrivacySettingHelper;
import com.dradenex.TV.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 设置：添加我的方式、关于我们、注销账号
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.setting);
        findViewById(R.id.setting_privacy).setOnClickListener(v -> {
            PrivacySetting setting = PrivacySettingHelper.getPrivacySettings(mContext);
            // Copies the saved friend-source values into an ArrayList because
            // putIntegerArrayListExtra needs one. A null source list is sent as an empty list, so
            // the receiver gets a non-null extra.
            ArrayList<Integer> friendFromList = new ArrayList<>();
            if (setting.getFriendFromListArray() != null) {
                friendFromList.addAll(setting.getFriendFromListArray());
            }
            Intent intent = new Intent(mContext, WayForAllowAddMeActivity.class);
            intent.putIntegerArrayListExtra("friendFromList", friendFromList);
            startActivity(intent);
        });
        findViewById(R.id.setting_about).setOnClickListener(v -> startActivity(new Intent(mContext, AboutActivity.class)));
        findViewById(R.id.setting_cancel_account).setOnClickListener(v -> startActivity(new Intent(mContext, UserCancellationActivity.class)));
    }
}
