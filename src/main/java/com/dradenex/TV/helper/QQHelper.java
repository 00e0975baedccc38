package com.dradenex.TV.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Sharing to QQ / QQ Zone through the QQ Open SDK: each share is built as the SDK takes it (type,
 * title, summary, link, image, app name) and handed to Tencent, which reports to the listener.
 * type 2 opens QQ Zone, any other QQ friends.
 */
public class QQHelper {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private final Context mContext;

    public QQHelper(Context context) {
        mContext = context;
    }

    public void qqShareApp(String url, String title, String summary, IUiListener listener) {
        share(link(title, summary, url, null), 1, listener);
    }

    public void qqShareBBS(String imageUrl, String title, String summary, String url, IUiListener listener, int type) {
        share(link(title, summary, url, imageUrl), type, listener);
    }

    public void qqShareVideo(String videoUrl, String title, String imageUrl, IUiListener listener, int type) {
        share(link(title, null, videoUrl, imageUrl), type, listener);
    }

    public void qqShareLocalImage(String imagePath, String title, String appName, IUiListener listener) {
        share(image(imagePath, title, appName), 1, listener);
    }

    public void qqZoneShareImage(String imagePath, String title, String appName, IUiListener listener) {
        share(image(imagePath, title, appName), 2, listener);
    }

    private Bundle link(String title, String summary, String url, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getString(R.string.app_name));
        return params;
    }

    private Bundle image(String imagePath, String title, String appName) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        return params;
    }

    private void share(Bundle params, int type, IUiListener listener) {
        if (type == 2) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        Tencent.createInstance(APP_ID, mContext).shareToQQ((Activity) mContext, params, listener);
    }
}
