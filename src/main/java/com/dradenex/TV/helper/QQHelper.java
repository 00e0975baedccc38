/*
 * Builds QQ Open SDK share requests and sends them through Tencent. Each public method picks one
 * of two Bundle builders, link for a web link with an optional remote image and image for a local
 * picture, then passes the bundle with a target type to share. share adds the QQ Zone auto-open
 * flag when the type is 2 and hands the bundle and listener to Tencent.shareToQQ, which reports
 * the outcome to the listener. The context given to the constructor must be an Activity, because
 * share casts it.
 */
package com.dradenex.TV.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Sharing to QQ / QQ Zone through the QQ Open SDK: each share is built as the SDK takes it (type,
 * title, summary, link, image, app name) and handed to Tencent, which reports to the listener.
 * type 2 opens QQ Zone, any other QQ friends.
 */
public class QQHelper {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    // the keys and values of a share's Bundle
    private static final String KEY_TYPE = "type";
    /**
     * Values stored under KEY_TYPE, a link share and a local-image share; they are separate from
     * the type argument of share, which picks QQ friends or QQ Zone.
     */
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_IMAGE = 2;
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_TARGET_URL = "targetUrl";
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String KEY_IMAGE_LOCAL_URL = "imageLocalUrl";
    private static final String KEY_APP_NAME = "appName";
    private static final String KEY_FLAG = "flag";
    /**
     * Put under KEY_FLAG only when share receives type 2.
     */
    private static final int FLAG_QZONE_AUTO_OPEN = 1;
    private final Context mContext;

    public QQHelper(Context context) {
        mContext = context;
    }

    public void qqShareApp(String url, String title, String summary, IUiListener listener) {
        // Always goes to QQ friends (type 1) and carries no image.
        share(link(title, summary, url, null), 1, listener);
    }

    public void qqShareBBS(String imageUrl, String title, String summary, String url, IUiListener listener, int type) {
        share(link(title, summary, url, imageUrl), type, listener);
    }

    public void qqShareVideo(String videoUrl, String title, String imageUrl, IUiListener listener, int type) {
        // The video link becomes the target URL and the summary is left null; passing type 2 sends
        // it to QQ Zone.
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
        params.putInt(KEY_TYPE, TYPE_DEFAULT);
        params.putString(KEY_TITLE, title);
        params.putString(KEY_SUMMARY, summary);
        params.putString(KEY_TARGET_URL, url);
        params.putString(KEY_IMAGE_URL, imageUrl);
        // The app name comes from the app's own string resource here, while image takes it from
        // the caller.
        params.putString(KEY_APP_NAME, mContext.getString(R.string.app_name));
        return params;
    }

    private Bundle image(String imagePath, String title, String appName) {
        Bundle params = new Bundle();
        params.putInt(KEY_TYPE, TYPE_IMAGE);
        params.putString(KEY_TITLE, title);
        // A local file path, put under the local-image key rather than the remote image URL key
        // used by link.
        params.putString(KEY_IMAGE_LOCAL_URL, imagePath);
        params.putString(KEY_APP_NAME, appName);
        return params;
    }

    private void share(Bundle params, int type, IUiListener listener) {
        if (type == 2) {
            params.putInt(KEY_FLAG, FLAG_QZONE_AUTO_OPEN);
        }
        // A Tencent instance is created with APP_ID on every call; the cast throws
        // ClassCastException if the helper was built with a context that is not an Activity.
        Tencent.createInstance(APP_ID, mContext).shareToQQ((Activity) mContext, params, listener);
    }
}
