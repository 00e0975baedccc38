/*
 * Reports screen-on, screen-off and user-present changes to one callback. begin stores the
 * callback, registers a broadcast receiver for those three system actions on the stored context,
 * and then reports the current screen state once through PowerManager, since broadcasts arrive
 * only on later changes. The receiver is created once in the constructor and reused, so
 * unregisterListener removes the same instance that begin registered. Each broadcast goes straight
 * to the stored callback, so begin must be given a non-null listener before any event arrives.
 */
package com.dradenex.TV.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenListener {
    private Context mContext;
    private ScreenStateListener mScreenStateListener;
    private ScreenBroadcastReceiver mScreenReceiver;

    public ScreenListener(Context mContext) {
        this.mContext = mContext;
        mScreenReceiver = new ScreenBroadcastReceiver();
    }

    //屏幕状态回调接口
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the latest broadcast; it is overwritten on every onReceive call.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // No null check here, unlike getScreenState: the callback is set in begin before
                // registration, so it is null only if begin was passed null.
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }
    }

    /*
     * 注册广播：开始监听屏幕状态。
     */
    public void begin(ScreenStateListener listener) {
        // The callback must be stored before registering, or a broadcast delivered right away
        // would reach a null listener.
        mScreenStateListener = listener;
        registerListener();
        // Gives the caller the present state at once instead of waiting for the next change.
        getScreenState();
    }

    private void getScreenState() {
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (manager.isScreenOn()) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    /*
     * 停止监听屏幕状态。
     */
    public void unregisterListener() {
        if (mContext != null) {
            // Removes the receiver registered in begin; the context check mirrors the one in
            // registerListener.
            mContext.unregisterReceiver(mScreenReceiver);
        }
    }

    //注册广播接收器
    private void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        if (mContext != null) {
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }
}
