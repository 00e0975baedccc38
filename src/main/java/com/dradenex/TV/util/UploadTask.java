package com.dradenex.TV.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.ui.base.CoreManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads local files to the server's upload address (AppConfig.UPLOAD_URL) in one multipart
 * POST: fields access_token, userId, validTime=-1 (kept for good) and one part "files" per file.
 * The reply is an upload result: resultCode 1, success/total counts, and data with the stored
 * files by kind (images, videos, audios, files, others), each {oFileName, oUrl, tUrl}.
 * onSuccess gets all stored entries as one JSON array text (a List of UploadFileUrlBean), in the
 * order images, videos, audios, files, others (an empty list gives "[]"); onFail is called when no
 * given file could be read, the request fails, or not every file was stored. Both run on the main
 * thread.
 */
public class UploadTask {
    private static final String[] KINDS = {"images", "videos", "audios", "files", "others"};
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private final List<String> mFiles;
    private final CoreManager mCoreManager;
    private final OnUploadListener mListener;

    public interface OnUploadListener {
        void onSuccess(String result);

        void onFail();
    }

    public UploadTask(Context context, List<String> files, CoreManager coreManager, OnUploadListener listener) {
        mContext = context;
        mFiles = files == null ? new ArrayList<>() : new ArrayList<>(files);
        mCoreManager = coreManager;
        mListener = listener;
    }

    public void execute() {
        AsyncUtils.doAsync(this, e -> {
            LogUtils.log("上传失败", e);
            post(null);
        }, c -> post(upload()));
    }

    private String upload() throws Exception {
        if (mFiles.isEmpty()) {
            // nothing to upload: an empty list of results
            return "[]";
        }
        List<File> files = new ArrayList<>();
        for (String path : mFiles) {
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                files.add(new File(path));
            }
        }
        if (files.isEmpty()) {
            return null;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String token = mCoreManager.getSelfStatus().accessToken;
        body.addFormDataPart("access_token", token == null ? "" : token);
        body.addFormDataPart("userId", mCoreManager.getSelf() == null ? "" : mCoreManager.getSelf().getUserId() + "");
        body.addFormDataPart("validTime", "-1");
        for (File f : files) {
            body.addFormDataPart("files", f.getName(), RequestBody.create(MediaType.parse(mimeType(f.getName())), f));
        }
        Request request = new Request.Builder().url(mCoreManager.getConfig().UPLOAD_URL).post(body.build()).build();
        try (Response response = HttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            String result = parseResult(response.body().string(), files.size());
            if (result != null) {
                remember(result, files);
            }
            return result;
        }
    }

    /**
     * The stored entries of an upload reply as a JSON array text, or null when the reply is not
     * a success, stores fewer than expected files, or has no entries.
     */
    public static String parseResult(String reply, int expected) {
        if (TextUtils.isEmpty(reply)) {
            return null;
        }
        JSONObject obj;
        try {
            obj = JSON.parseObject(reply);
        } catch (Exception e) {
            return null;
        }
        if (obj == null || obj.getIntValue("resultCode") != 1) {
            return null;
        }
        if (obj.containsKey("success") && obj.getIntValue("success") < expected) {
            return null;
        }
        JSONObject data = obj.getJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray all = new JSONArray();
        for (String kind : KINDS) {
            JSONArray list = data.getJSONArray(kind);
            if (list != null) {
                all.addAll(list);
            }
        }
        return all.isEmpty() ? null : all.toJSONString();
    }

    /** Lets UploadCacheUtils map each stored URL back to the local file it came from. */
    private void remember(String result, List<File> files) {
        JSONArray all = JSON.parseArray(result);
        for (int i = 0; i < all.size(); i++) {
            JSONObject item = all.getJSONObject(i);
            String url = item.getString("oUrl");
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            File local = files.size() == 1 ? files.get(0) : null;
            for (File f : files) {
                if (f.getName().equals(item.getString("oFileName"))) {
                    local = f;
                }
            }
            if (local != null) {
                UploadCacheUtils.save(mContext, url, local.getAbsolutePath());
            }
        }
    }

    private void post(String result) {
        if (mListener == null) {
            return;
        }
        MAIN.post(() -> {
            if (result == null) {
                mListener.onFail();
            } else {
                mListener.onSuccess(result);
            }
        });
    }

    private static String mimeType(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}
