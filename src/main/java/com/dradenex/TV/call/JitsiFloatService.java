/*
 * Shows a small floating overlay while a call is minimised and takes it down again on close.
 * onStartCommand inflates and adds the view only once, and later starts reuse it; tapping the view
 * brings AgoraActivity back to the front. The close broadcast stops the service and removes the
 * view, and onDestroy removes it again, so removeFloat has to tolerate being called twice.
 */
package com.dradenex.TV.call;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.dradenex.TV.R;
import com.dradenex.TV.call.agora.AgoraActivity;

/**
 * 通话缩小后的悬浮窗（extra type：1 语音、2 视频、3 语音会议、4 视频会议）。点它回到通话界面；
 * 广播 "com.dradenex.TVClose_Floating" 关掉它。显示期间 JitsistateMachine.isFloating 为 true。
 */
public class JitsiFloatService extends Service {
    public static final String ACTION_CLOSE = "com.dradenex.TVClose_Floating";

    private WindowManager mWindowManager;
    private View mFloatView;
    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
            removeFloat();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The close receiver is registered as not exported, so other apps cannot send the close
        // action to it.
        ContextCompat.registerReceiver(this, mCloseReceiver, new IntentFilter(ACTION_CLOSE), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mFloatView == null) {
            mFloatView = LayoutInflater.from(this).inflate(R.layout.jitsi_float_window, null);
            mFloatView.setOnClickListener(v -> {
                Intent back = new Intent(this, AgoraActivity.class);
                // A service has no activity task, so NEW_TASK is required; REORDER_TO_FRONT brings
                // an existing call screen forward instead of stacking a new one on top.
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(back);
            });
            // From API 26 an overlay must use TYPE_APPLICATION_OVERLAY, and older releases use
            // TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the windows behind the overlay.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.TOP | Gravity.END;
            mWindowManager.addView(mFloatView, lp);
            JitsistateMachine.isFloating = true;
        }
        return START_NOT_STICKY;
    }

    private void removeFloat() {
        // The null check makes the second call (close broadcast, then onDestroy) harmless, while
        // the flag is cleared on every call.
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        JitsistateMachine.isFloating = false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mCloseReceiver);
        removeFloat();
        super.onDestroy();
    }
}
