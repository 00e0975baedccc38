package com.xuan.xuanhttplibrary.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.ui.base.CoreManager;
import com.xuan.xuanhttplibrary.okhttp.callback.AbstractCallback;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP entry: HttpUtils.get()|post().url(..).params(..).build().execute(callback).
 * GET sends the params in the query string, POST as a form body. The reply is parsed on the
 * network thread; onResponse/onError run on the main thread.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static volatile HttpUtils instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient mOkHttpClient;

    private HttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static class RequestBuilder {
        private final boolean mPost;
        private String mUrl;
        private final Map<String, String> mParams = new LinkedHashMap<>();

        RequestBuilder(boolean post) {
            mPost = post;
        }

        public RequestBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public RequestBuilder params(String key, String value) {
            if (key != null && value != null) {
                mParams.put(key, value);
            }
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            if (params != null) {
                // raw maps from callers may hold non-String values: they are sent as text
                for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                    params(e.getKey() == null ? null : String.valueOf(e.getKey()),
                            e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
            return this;
        }

        public RequestCall build() {
            return build(false, false);
        }

        /**
         * Adds the session token (access_token) of the logged-in user unless the caller sent one or
         * asks for none (the config request, AboutActivity); requests carry no signature here.
         */
        public RequestCall build(boolean withoutToken, boolean withoutSign) {
            if (!withoutToken && !mParams.containsKey("access_token")) {
                params("access_token", CoreManager.requireSelfStatus(MyApplication.getContext()).accessToken);
            }
            return new RequestCall(mPost, mUrl, mParams);
        }
    }

    public static class RequestCall {
        private final boolean mPost;
        private final String mUrl;
        private final Map<String, String> mParams;

        RequestCall(boolean post, String url, Map<String, String> params) {
            mPost = post;
            mUrl = url;
            mParams = params;
        }

        public <R extends Result> void execute(final AbstractCallback<?, R> callback) {
            Request request;
            try {
                request = buildRequest();
            } catch (Exception e) {
                // a missing or malformed URL fails like a network error
                Log.e(TAG, "bad request url: " + mUrl, e);
                MAIN.post(() -> {
                    if (callback != null) callback.onError(null, e);
                });
                return;
            }
            Log.d(TAG, (mPost ? "POST " : "GET ") + logUrl(request.url()));
            Call call = getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "request failed: " + logUrl(call.request().url()), e);
                    MAIN.post(() -> {
                        if (callback != null) callback.onError(call, e);
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    R result;
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code() + " " + logUrl(call.request().url()));
                        }
                        String body = response.body() == null ? "" : response.body().string();
                        result = callback == null ? null : callback.parse(body);
                    } catch (Exception e) {
                        Log.w(TAG, "bad reply: " + logUrl(call.request().url()), e);
                        MAIN.post(() -> {
                            if (callback != null) callback.onError(call, e);
                        });
                        return;
                    } finally {
                        response.close();
                    }
                    if (callback != null) {
                        final R r = result;
                        MAIN.post(() -> callback.onResponse(r));
                    }
                }
            });
        }

        /** The URL without the session token, for logs and errors. */
        private static HttpUrl logUrl(HttpUrl url) {
            return url.newBuilder().removeAllQueryParameters("access_token").build();
        }

        private Request buildRequest() {
            if (mUrl == null) {
                throw new IllegalArgumentException("url is null");
            }
            if (mPost) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : mParams.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                return new Request.Builder().url(mUrl).post(form.build()).build();
            }
            HttpUrl parsed = HttpUrl.parse(mUrl);
            if (parsed == null) {
                throw new IllegalArgumentException("bad url: " + mUrl);
            }
            HttpUrl.Builder url = parsed.newBuilder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(url.build()).get().build();
        }
    }
}
