/*
 * Reads and clears the lock password that DeviceLockActivity checks, under the same preference
 * key.
 */
package com.dradenex.TV.ui.lock;

import android.content.Context;
import android.text.TextUtils;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.util.PreferenceUtils;

/**
 * 设备锁：设了锁密码的应用，打开时先到解锁页（DeviceLockActivity）
 */
public class DeviceLockHelper {
    private static final String KEY_PASSWORD = "device_lock_password";

    private static Context ctx() {
        return MyApplication.getContext();
    }

    public static boolean isLocked() {
        return !TextUtils.isEmpty(PreferenceUtils.getString(ctx(), KEY_PASSWORD, ""));
    }

    /**
     * Writes an empty string rather than removing the key, and isLocked reads that as unlocked.
     */
    public static void clearPassword() {
        PreferenceUtils.putString(ctx(), KEY_PASSWORD, "");
    }
}
