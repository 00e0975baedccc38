package com.xuan.xuanhttplibrary.okhttp.result;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Common part of every server reply: {"resultCode":1,"resultMsg":"","currentTime":...,"data":...}.
 * resultCode 1 means success.
 */
public class Result {
    public static final int CODE_SUCCESS = 1;
    // access_token missing or expired
    public static final int CODE_TOKEN_ERROR = 1030101;
    public static final int CODE_TOKEN_OVERDUE = 1030102;

    private int resultCode;
    private String resultMsg;
    private long currentTime;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * true when the reply is there and its code is 1; otherwise the server's message (or a
     * generic one) is shown and false is returned.
     */
    public static boolean checkSuccess(Context ctx, Result result) {
        return defaultParser(ctx, result, true);
    }

    public static boolean checkSuccess(Context ctx, Result result, boolean showToast) {
        return defaultParser(ctx, result, showToast);
    }

    /**
     * Same check, callable from a worker thread (the toast is posted to the main thread).
     */
    public static boolean defaultParser(Context ctx, Result result, boolean showToast) {
        if (result != null && result.getResultCode() == CODE_SUCCESS) {
            return true;
        }
        if (showToast && ctx != null) {
            final String msg = result == null || TextUtils.isEmpty(result.getResultMsg())
                    ? "数据异常，请稍后重试" : result.getResultMsg();
            final Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            } else {
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Result{resultCode=" + resultCode + ", resultMsg='" + resultMsg + "', currentTime=" + currentTime + '}';
    }
}
