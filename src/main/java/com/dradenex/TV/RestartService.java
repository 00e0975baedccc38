/*
 * Restarts the app from a started service. Each start command posts a message that, 100 ms later,
 * opens SplashActivity as a new task, closes the activities held by ActivityStack, calls the
 * application's destoryRestart and stops the service.
 */
package com.dradenex.TV;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.dradenex.TV.ui.SplashActivity;
import com.dradenex.TV.ui.base.ActivityStack;

public class RestartService extends Service {

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(RestartService.this, SplashActivity.class);
                    // A Service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    ActivityStack.getInstance().exit();
                    MyApplication.getInstance().destoryRestart();
                    stopSelf();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msgS = new Message();
        msgS.what = 1;
        handler.sendMessageDelayed(msgS,100);
        return super.onStartCommand(intent, flags, startId);
    }
}
