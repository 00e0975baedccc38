/*
 * Each addDownload queues a task on one background thread, and every listener call is posted in
 * order to a main-looper Handler. The file name comes from the URL. A missing file is streamed
 * into name.part, which is renamed to the final name only once the whole body is written. init
 * must set the folder first, or every request fails at once.
 */
package com.dradenex.TV.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files into the folder set with init(dir), one at a time; a file already there is
 * reported complete at once.
 */
public class Downloader {
    private static final Downloader instance = new Downloader();
    /**
     * A single worker runs downloads one after another, so a second request for a URL still in
     * progress waits and then finds the finished file.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile String mDir;

    public static Downloader getInstance() {
        return instance;
    }

    public void init(String dir) {
        mDir = dir;
    }

    public void addDownload(String url, DownloadListener listener) {
        addDownload(url, null, listener, null);
    }

    public void addDownload(String url, View view, DownloadListener listener, DownloadProgressListener progressListener) {
        // Read once, so the task keeps the folder it was queued with even if init changes it
        // later.
        final String dir = mDir;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            // Only onFailed, with type UNKNOWN, is posted here, and onStarted is never sent for
            // such a call.
            fail(url, view, listener, FailReason.FailType.UNKNOWN, new IllegalStateException("no url or folder"));
            return;
        }
        // Posted before the task is queued, so onStarted reaches the listener ahead of any
        // completion or failure from the worker.
        mHandler.post(() -> {
            if (listener != null) listener.onStarted(url, view);
        });
        mExecutor.execute(() -> {
            File folder = new File(dir);
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0) name = name.substring(0, query);
            if (TextUtils.isEmpty(name)) name = String.valueOf(url.hashCode());
            File target = new File(folder, name);
            // An empty file does not count as done and is downloaded again.
            if (target.isFile() && target.length() > 0) {
                complete(url, view, listener, target);
                return;
            }
            if (!folder.isDirectory() && !folder.mkdirs()) {
                fail(url, view, listener, FailReason.FailType.IO_ERROR, new IOException("cannot create " + folder));
                return;
            }
            File part = new File(folder, name + ".part");
            Request request = new Request.Builder().url(url).build();
            try (Response response = HttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // OkHttp gives -1 when the server sends no length, so progress then reports a
                // total of -1.
                long total = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (progressListener != null) {
                            final int current = (int) done;
                            final int all = (int) total;
                            mHandler.post(() -> progressListener.onProgressUpdate(url, view, current, all));
                        }
                    }
                }
                // Only the finished body takes the final name, so the existence check above never
                // picks up a partial file.
                if (!part.renameTo(target)) {
                    throw new IOException("cannot rename " + part);
                }
                complete(url, view, listener, target);
            } catch (IOException e) {
                // Any IOException, including a bad HTTP status or a failed rename, is reported as
                // NETWORK_DENIED after the partial file is removed.
                part.delete();
                fail(url, view, listener, FailReason.FailType.NETWORK_DENIED, e);
            } catch (Exception e) {
                part.delete();
                fail(url, view, listener, FailReason.FailType.UNKNOWN, e);
            }
        });
    }

    private void complete(String url, View view, DownloadListener listener, File file) {
        mHandler.post(() -> {
            if (listener != null) listener.onComplete(url, file.getAbsolutePath(), view);
        });
    }

    private void fail(String url, View view, DownloadListener listener, FailReason.FailType type, Throwable cause) {
        mHandler.post(() -> {
            if (listener != null) listener.onFailed(url, new FailReason(type, cause), view);
        });
    }
}
