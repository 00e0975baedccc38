package com.dradenex.TV.downloader;

import android.view.View;

/**
 * Outcome of a download; all calls come on the main thread. onComplete gets the saved file's path.
 */
public interface DownloadListener {
    void onStarted(String uri, View view);

    void onFailed(String uri, FailReason failReason, View view);

    void onComplete(String uri, String filePath, View view);

    void onCancelled(String uri, View view);
}
