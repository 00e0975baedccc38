/*
 * Keeps the user on this screen until the typed text matches the lock password saved in
 * preferences. A match finishes the screen, and a mismatch clears the field and shows a toast.
 */
package com.dradenex.TV.ui.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;

/**
 * 设备锁解锁页：输入设备锁密码才能回到应用，返回键只把应用退到后台。
 */
public class DeviceLockActivity extends BaseActivity {
    // DeviceLockHelper 保存锁密码的键
    private static final String KEY_PASSWORD = "device_lock_password";

    public static void start(Activity ctx) {
        ctx.startActivity(new Intent(ctx, DeviceLockActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_lock);
        EditText edit = findViewById(R.id.device_lock_edit);
        findViewById(R.id.device_unlock_btn).setOnClickListener(v -> {
            // The saved value is read on each press, with an empty string as the default when
            // nothing is stored.
            if (edit.getText().toString().equals(PreferenceUtils.getString(this, KEY_PASSWORD, ""))) {
                finish();
            } else {
                edit.setText("");
                ToastUtil.showToast(this, R.string.start_device_lock_wrong);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so the lock screen
        // stays in place.
        moveTaskToBack(true);
    }
}
