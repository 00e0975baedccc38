/*
 * Every public method ends in show, which drops a null context or empty message, builds the toast
 * on the application context and runs on the main thread, posting there when called from another
 * thread. The last toast is kept in sToast and cancelled before the next is shown, so rapid calls
 * replace each other instead of queuing.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.dradenex.TV.R;

/**
 * Toasts from any thread. A new toast replaces the one still showing.
 */
public class ToastUtil {
    /**
     * Shared by all calls and only read or written inside the runnable, which always runs on the
     * main thread.
     */
    private static Toast sToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, false);
    }

    /** A string resource; an int that is none (one caller passes a result code) is shown as the number. */
    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        String text;
        try {
            text = context.getString(resId);
        } catch (Resources.NotFoundException e) {
            // e.g. a resId of 7 with no such string shows the text "7".
            text = String.valueOf(resId);
        }
        showToast(context, text);
    }

    public static void showLongToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Unlike showToast(int), an unknown resId here throws Resources.NotFoundException to the
        // caller.
        show(context, context.getString(resId), Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG, false);
    }

    /** A long toast in the middle of the screen. */
    public static void showLongCusToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId), Toast.LENGTH_LONG, true);
    }

    /** 网络异常 */
    public static void showErrorNet(Context context) {
        showToast(context, R.string.net_exception);
    }

    public static void showNetError(Context context) {
        showToast(context, R.string.net_exception);
    }

    /** 数据异常 */
    public static void showErrorData(Context context) {
        showToast(context, R.string.data_exception);
    }

    private static void show(Context context, String message, int duration, boolean center) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps a posted toast from holding an activity that may have
        // finished before it runs.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(app, message, duration);
            if (center) {
                sToast.setGravity(Gravity.CENTER, 0, 0);
            }
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
