package com.dradenex.TV.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.ui.base.CoreManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Counts shares and plays of short videos on the server (fire and forget).
 */
public class TrillStatisticsHelper {

    /** A video was shared into a chat; the message's objectId is the video's messageId. */
    public static void share(Context ctx, CoreManager coreManager, ChatMessage message) {
        if (message == null) return;
        if (!coreManager.isLogin()) return;
        count(coreManager.getConfig().TRILL_SHARE_ADD, coreManager.getSelfStatus().accessToken, message.getObjectId());
    }

    /** The same, from a screen that has the token and the video's messageId at hand. */
    public static void share(Context ctx, String accessToken, String messageId) {
        CoreManager core = CoreManager.getInstance(ctx);
        if (TextUtils.isEmpty(accessToken)) return;
        count(core.getConfig().TRILL_SHARE_ADD, accessToken, messageId);
    }

    public static void play(Context ctx, CoreManager coreManager, PublicMessage message) {
        if (message == null) return;
        if (!coreManager.isLogin()) return;
        count(coreManager.getConfig().TRILL_PLAY_ADD, coreManager.getSelfStatus().accessToken, message.getMessageId());
    }

    private static void count(String url, String accessToken, String messageId) {
        if (TextUtils.isEmpty(messageId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("messageId", messageId);
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }
}
