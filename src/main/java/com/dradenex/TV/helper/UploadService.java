/*
 * Sends form fields and local files to a URL as one multipart/form-data POST and returns the
 * response body as text. It returns null on a non-2xx status, a missing body or any exception in
 * the call. Fields with a null key or value are dropped, and paths that are null or do not name an
 * existing regular file are skipped. The call runs synchronously on the shared OkHttp client from
 * HttpUtils.
 */
package com.dradenex.TV.helper;

import android.util.Log;
import android.webkit.MimeTypeMap;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files as one multipart POST and returns the server's reply text (an UploadFileResult),
 * or null when the upload failed. Blocking: call it off the main thread.
 */
public class UploadService {
    private static final String TAG = "UploadService";

    public String uploadFile(String url, Map<String, String> params, List<String> filePaths) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    body.addFormDataPart(e.getKey(), e.getValue());
                }
            }
        }
        int files = 0;
        if (filePaths != null) {
            for (String path : filePaths) {
                File file = path == null ? null : new File(path);
                if (file == null || !file.isFile()) continue;
                // Every file uses the same part name "files", so the server receives them as one
                // repeated field; the content type comes from the file's extension.
                body.addFormDataPart("files", file.getName(), RequestBody.create(mediaType(file), file));
                files++;
            }
        }
        if (files == 0) {
            // a multipart body needs at least one part
            body.addFormDataPart("files", "");
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // try-with-resources closes the response, and the body is read into a string before that
        // happens.
        try (Response response = HttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.w(TAG, "upload failed: HTTP " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            Log.w(TAG, "upload failed", e);
            return null;
        }
    }

    private static MediaType mediaType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Uses the lower-cased text after the last dot: "Photo.JPG" looks up "jpg" and "a.tar.gz"
        // looks up "gz"; a name with no dot, or an extension MimeTypeMap does not know, falls back
        // to application/octet-stream.
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return MediaType.parse(mime != null ? mime : "application/octet-stream");
    }
}
