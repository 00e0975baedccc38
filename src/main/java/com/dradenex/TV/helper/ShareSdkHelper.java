/*
 * Builds WeChat share requests for web pages, images and videos and sends them either to a chat
 * session or to the timeline. Each public entry point picks a scene constant and hands off to a
 * builder. The builder first checks that the WeChat package is installed and shows a toast and
 * returns if it is not. It then wraps the payload in a WXMediaMessage, attaches a scaled thumbnail
 * converted by UtilWeixin.bmpToByteArray, and sends it through a newly registered IWXAPI. The
 * bitmap and video methods are instance methods reached through getInstance, while the web page
 * methods are static.
 */
package com.dradenex.TV.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dradenex.TV.R;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.sp.LocationSp;
import com.dradenex.TV.ui.me.redpacket.UtilWeixin;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.UiUtils;

import de.greenrobot.event.EventBus;

/**
 * @Description ShareSdk帮助类
 */

public class ShareSdkHelper {

    /**
     * Edge length in pixels of the square thumbnail built by imageShare; the other paths use a
     * fixed 80 or 120 instead.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Fallback title used by the web page and video paths whenever UiUtils.isEmpty reports the
     * caller's title as empty.
     */
    private static final String SHARE_TITLE = "点亮生活，精彩官群";

    /**
     * Lazily built singleton that keeps the Context from the first getInstance call; contexts
     * passed on later calls are not stored.
     */
    private static ShareSdkHelper instance = null;

    private Context context;

    private ShareSdkHelper(Context mContext) {
        this.context = mContext;
    }

    public static ShareSdkHelper getInstance(Context mContext) {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LocationSp.class) {
                if (instance == null) {
                    instance = new ShareSdkHelper(mContext);
                }
            }
        }
        return instance;
    }

    ////////////////////////////////////分享begin////////////////////////////////////

    /**
     * 分享到微信好友
     *
     */
    public static void shareWechat(Context context, String title, String content, String webUrl) {
        // Sends to a single chat through WXSceneSession; shareWechatMoments differs only in
        // passing WXSceneTimeline.
        platformShare(context, SendMessageToWX.Req.WXSceneSession, title, content, webUrl);
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareWechatMoments(Context context, String title, String content, String webUrl) {
        platformShare(context, SendMessageToWX.Req.WXSceneTimeline, title, content, webUrl);
    }

    /**
     * 分享图片消息
     */
    public static void shareWechatImage(Context context, String imagePath) {
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, context.getString(R.string.tip_no_wx_chat), Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared bitmap is the app's own desktop_icon resource, and the caller's imagePath is
        // also set on the same image object.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.desktop_icon);
        WXImageObject imageObject = new WXImageObject(bitmap);
        imageObject.imagePath = imagePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The 80x80 thumbnail must be scaled before the source is recycled, because recycle frees
        // the pixels that createScaledBitmap reads.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
        bitmap.recycle();
        msg.thumbData = UtilWeixin.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction tags come from buildTransaction, so "text" with a clock of 1234 ms gives
        // "text1234".
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        getApi(context).sendReq(req);
    }

    /**
     * Nothing is cached, so every send creates and registers a new IWXAPI with the same app id;
     * the true argument asks the SDK to check signatures.
     */
    private static IWXAPI getApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api;
    }

    /**
     * type is the WeChat scene constant and goes straight into req.scene; this path sets no
     * transaction tag.
     */
    private static void platformShare(Context context, int type, String title, String content, String webUrl) {
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, context.getString(R.string.tip_no_wx_chat), Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = UiUtils.isEmpty(title) ? SHARE_TITLE : title;
        msg.description = content;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.desktop_icon);
        // decodeResource can return null, and in that case the message is sent without thumbData.
        if (thumb != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
            thumb.recycle();
            msg.thumbData = UtilWeixin.bmpToByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = type;

        IWXAPI api = getApi(context);
        api.sendReq(req);
    }

    ////////////////////////////////////分享end////////////////////////////////////

    /**
     * 图片分享(发送到微信好友)
     *
     * @param context
     * @param bitmap
     */
    public void imageShareWechat(Context context, Bitmap bitmap) {
        imageShare(context, SendMessageToWX.Req.WXSceneSession, bitmap);
    }

    /**
     * 图片分享(发送到朋友圈)
     *
     * @param context
     * @param bitmap
     */
    public void imageShareWechatMoments(Context context, Bitmap bitmap) {
        imageShare(context, SendMessageToWX.Req.WXSceneTimeline, bitmap);
    }

    /**
     * 分享视频(发送到微信好友)
     *
     * @param context
     * @param url       视频地址
     * @param thumbnail 缩略图
     * @param title     标题
     */
    public void videoShareWechat(Context context, String url, Bitmap thumbnail, String title) {
        videoShare(context, SendMessageToWX.Req.WXSceneSession, url, thumbnail, title);
    }

    /**
     * 分享视频(发送到朋友圈)
     *
     * @param context
     * @param url       视频地址
     * @param thumbnail 缩略图
     * @param title     标题
     */
    public void videoShareWechatMoments(Context context, String url, Bitmap thumbnail, String title) {
        videoShare(context, SendMessageToWX.Req.WXSceneTimeline, url, thumbnail, title);
    }

    /**
     * 分享视频
     *
     * @param context
     * @param type      分享的目标 0：分享到微信好友； 1：发送到朋友圈；2：收藏
     * @param url       视频地址
     * @param thumbnail 缩略图
     * @param title     标题
     */
    private void videoShare(Context context, int type, String url, Bitmap thumbnail, String title) {
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, context.getString(R.string.tip_no_wx_chat), Toast.LENGTH_SHORT).show();
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;
        WXMediaMessage msg = new WXMediaMessage(video);
        // An empty title falls back to SHARE_TITLE, and the description is always sent empty.
        msg.title = UiUtils.isEmpty(title) ? SHARE_TITLE : title;
        msg.description = "";
        // The caller's thumbnail is only scaled to 120x120 here and is not recycled, so the caller
        // still owns it.
        if (null != thumbnail) {
            Bitmap bmp = Bitmap.createScaledBitmap(thumbnail, 120, 120, true);
            msg.thumbData = UtilWeixin.bmpToByteArray(bmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = type;
        // The MessageEventShare is posted on the default EventBus only when sendReq returns true;
        // nothing is posted when WeChat is missing or the send fails.
        if (getApi(context).sendReq(req)) {
            EventBus.getDefault().post(new MessageEventShare());
        }
    }

    /**
     * 图片分享(发送到微信好友列表 朋友圈)
     *
     * @param context
     * @param type    分享的目标 0：分享到微信好友； 1：发送到朋友圈；2：收藏
     * @param bitmap
     */
    private void imageShare(Context context, int type, Bitmap bitmap) {
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, context.getString(R.string.tip_no_wx_chat), Toast.LENGTH_SHORT).show();
            return;
        }
        // The full bitmap becomes the image payload, and a THUMB_SIZE copy (150x150) becomes the
        // thumbnail; the caller's bitmap is left unrecycled.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;  // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = UtilWeixin.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = type;
        getApi(context).sendReq(req);
    }

    /**
     * 微信论坛图片分享
     */
    public static void bbsWXShare(Context context, int shareType, String title, String content, String webUrl, Bitmap bitmap) {
        // shareType is passed unchanged as the scene, so callers choose the chat or the timeline
        // themselves.
        if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
            Toast.makeText(context, context.getString(R.string.tip_no_wx_chat), Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = UiUtils.isEmpty(title) ? SHARE_TITLE : title;
        msg.description = content;
        if (bitmap != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            // The caller's bitmap is recycled after scaling, so the caller must not draw it again
            // after this call.
            bitmap.recycle();
            msg.thumbData = UtilWeixin.bmpToByteArray(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = shareType;
        getApi(context).sendReq(req);
    }

    private static String buildTransaction(String type) {
        // A null type yields only the current milliseconds; otherwise the type prefixes them, so
        // "video" at 1234 ms gives "video1234".
        return type == null ? String.valueOf(System.currentTimeMillis()) : (new StringBuilder(String.valueOf(type))).append(System.currentTimeMillis()).toString();
    }
}
