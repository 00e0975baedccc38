package com.dradenex.TV.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenex.TV.ui.NewMainActivity;

/**
 * The device's time, date or time zone changed: the main screen compares with the server's time
 * again.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    private final Activity mActivity;

    public TimeChangeReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mActivity instanceof NewMainActivity && !mActivity.isFinishing()) {
            ((NewMainActivity) mActivity).checkTime();
        }
    }
}
