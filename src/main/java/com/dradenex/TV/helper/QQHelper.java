package com.dradenex.TV.helper;

import android.content.Context;

import com.dradenex.TV.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Sharing to QQ / QQ Zone. The QQ app and its SDK are not available here, so every share ends in
 * the listener's onError.
 */
public class QQHelper {
    private static final String NOT_AVAILABLE = "QQ不可用";
    private final Context mContext;

    public QQHelper(Context context) {
        mContext = context;
    }

    public void qqShareApp(String url, String title, String summary, IUiListener listener) {
        fail(listener);
    }

    public void qqShareBBS(String title, String summary, String url, String imageUrl, IUiListener listener, int type) {
        fail(listener);
    }

    public void qqShareVideo(String videoUrl, String title, String imageUrl, IUiListener listener, int type) {
        fail(listener);
    }

    public void qqShareLocalImage(String title, String imagePath, String appName, IUiListener listener) {
        fail(listener);
    }

    public void qqZoneShareImage(String title, String imagePath, String appName, IUiListener listener) {
        fail(listener);
    }

    private void fail(IUiListener listener) {
        ToastUtil.showToast(mContext, NOT_AVAILABLE);
        if (listener != null) {
            listener.onError(new UiError(-1, NOT_AVAILABLE, null));
        }
    }
}
