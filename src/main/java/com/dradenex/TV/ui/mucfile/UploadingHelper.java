package com.dradenex.TV.ui.mucfile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.UploadTask;

import java.io.File;
import java.util.Collections;

/**
 * Uploads one file for the signed-in user (the token and user id are the session's) and hands
 * back the stored file's URL and name on the main thread.
 */
public class UploadingHelper {

    public interface OnUpFileListener {
        void onSuccess(String url, String fileName);

        void onFailure(String url, String fileName);
    }

    public static void upfile(String accessToken, String userId, File file, OnUpFileListener listener) {
        new UploadTask(MyApplication.getContext(), Collections.singletonList(file.getAbsolutePath()),
                CoreManager.getInstance(MyApplication.getContext()), new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String result) {
                JSONObject item = JSON.parseArray(result).getJSONObject(0);
                listener.onSuccess(item.getString("oUrl"), item.getString("oFileName"));
            }

            @Override
            public void onFail() {
                listener.onFailure(null, file.getName());
            }
        }).execute();
    }
}
