/*
 * Turns plain clicks on a view into single-tap and double-tap callbacks, using a 350 ms window.
 * The first click clears flag, tags itself with a new clickId and starts a thread that sleeps
 * through the window. If no second click arrived, that thread resets flag and posts to a Handler,
 * which calls OnSingleClick on the Handler's looper thread. A second click inside the window sets
 * flag back and calls OnDoubleClick at once, so the sleeping thread then finds flag true and does
 * nothing.
 */
package com.dradenex.TV.fragment.backtop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class DoubleClick {
    /**
     * Registration is skipped when either argument is null. Otherwise it replaces any click
     * listener already on the view. It must be called on a thread with a Looper, since the Handler
     * is created here.
     */
    public static void registerDoubleClickListener(View view, OnDoubleClickListener listener) {
        if (listener == null) return;
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {

            private static final int DOUBLE_CLICK_TIME = 350;
            private volatile boolean flag = true;
            private volatile int clickId = 0;
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    listener.OnSingleClick((View) msg.obj);
                }
            };

            @Override
            public void onClick(final View v) {
                if (flag) {
                    flag = false;
                    // For example, clicks at 0 ms and 200 ms give one double tap. At 350 ms the
                    // thread sees flag true and skips. A click at 400 ms then starts a new window
                    // with the next id.
                    final int id = ++clickId;
                    new Thread() {
                        @Override
                        public void run() {

                            try {
                                Thread.sleep(DOUBLE_CLICK_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!flag && id == clickId) {
                                flag = true;
                                Message msg = handler.obtainMessage();
                                msg.obj = v;
                                handler.sendMessage(msg);
                            }
                        }
                    }.start();
                } else {
                    flag = true;
                    listener.OnDoubleClick(v);
                }
            }
        });
    }
}
