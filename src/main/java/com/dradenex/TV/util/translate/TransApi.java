package com.dradenex.TV.util.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 翻译服务的客户端：把文字（q）、源语言 auto、目标语言（设备语言）、appid、salt 和签名
 * MD5(appid + q + salt + key) 发到翻译地址，显示回来的译文（trans_result 的 dst）；失败时显示原文。
 * 翻译地址由一个设置决定（readTransUrl / saveTransUrl），启动和测试把它指向本机的服务器替身。
 */
public class TransApi {
    private static final String SP_NAME = "trans_api";
    private static final String KEY_TRANS_URL = "trans_url";
    /** Where the service is when nothing has been set: the server stand-in's usual address. */
    public static final String DEFAULT_TRANS_URL = "http://127.0.0.1:8092/translate";

    private final String appId;
    private final String securityKey;

    public TransApi(String appId, String securityKey) {
        this.appId = appId;
        this.securityKey = securityKey;
    }

    /** Shows text in tv at once, then its translation when the service answers one. */
    public void translateTv(Context context, TextView tv, String text) {
        tv.setText(text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(securityKey)) {
            return;
        }
        String salt = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("q", text);
        params.put("from", "auto");
        params.put("to", Locale.getDefault().getLanguage());
        params.put("appid", appId);
        params.put("salt", salt);
        params.put("sign", MD5.md5(appId + text + salt + securityKey));
        HttpUtils.get().url(readTransUrl(context)).params(params).build(true, true).execute(new BaseCallback<String>(String.class) {
            @Override
            public ObjectResult<String> parse(String body) {
                // the reply: {"from":..,"to":..,"trans_result":[{"src":..,"dst":..}]} or error_code/error_msg
                JSONArray result = JSON.parseObject(body).getJSONArray("trans_result");
                return newResult(result == null || result.isEmpty() ? null : result.getJSONObject(0).getString("dst"));
            }

            @Override
            public void onResponse(ObjectResult<String> result) {
                // the row may show another text by now (a recycled view)
                if (!TextUtils.isEmpty(result.getData()) && text.equals(tv.getText().toString())) {
                    tv.setText(result.getData());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // the text stays as it is
            }
        });
    }

    /** The translation address the setting holds. */
    public static String readTransUrl(Context ctx) {
        String url = prefs(ctx).getString(KEY_TRANS_URL, null);
        return TextUtils.isEmpty(url) ? DEFAULT_TRANS_URL : url;
    }

    /** Points the client at another translation address (the start and tests use the server stand-in). */
    public static void saveTransUrl(Context ctx, String url) {
        prefs(ctx).edit().putString(KEY_TRANS_URL, url).commit();
    }

    private static SharedPreferences prefs(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
