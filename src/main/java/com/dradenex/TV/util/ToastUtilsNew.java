/*
 * A lazily created single instance that builds every toast on the application context. newToast
 * cancels the toast still showing and keeps the new one in mToast, so one toast replaces the last.
 * Label toasts are a white 15 sp text view with 12 dp vertical and 24 dp horizontal padding on a
 * rounded, mostly opaque black background.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts with a custom view: a rounded dark label, or any view the caller inflates.
 */
public class ToastUtilsNew {
    private static ToastUtilsNew instance;
    private final Context mContext;
    private Toast mToast;

    private ToastUtilsNew(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ToastUtilsNew getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtilsNew(context);
        }
        return instance;
    }

    public void showToastView(Context context, View view) {
        Toast toast = newToast(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Centred on screen with no offset.
     */
    public void showToastView(Context context, String text) {
        showToastView(context, text, Gravity.CENTER);
    }

    public void showToastView(Context context, String text, int gravity) {
        Toast toast = newToast(Toast.LENGTH_SHORT);
        toast.setView(label(text));
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /** A label toast at the given gravity and offsets. */
    public void showToastCustom(String text, int gravity, int xOffset, int yOffset) {
        Toast toast = newToast(Toast.LENGTH_SHORT);
        toast.setView(label(text));
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    private Toast newToast(int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(mContext);
        // Built with new Toast rather than makeText, so the duration is set here and each caller
        // must add a view and gravity before show.
        mToast.setDuration(duration);
        return mToast;
    }

    private View label(String text) {
        TextView tv = new TextView(mContext);
        int pad = DisplayUtil.dip2px(mContext, 12);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setText(text);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DisplayUtil.dip2px(mContext, 6));
        tv.setBackground(bg);
        return tv;
    }
}
