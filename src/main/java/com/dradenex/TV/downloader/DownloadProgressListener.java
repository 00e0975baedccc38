/*
 * Downloader calls this on the main thread after each buffer it writes to disk.
 */
package com.dradenex.TV.downloader;

import android.view.View;

public interface DownloadProgressListener {
    void onProgressUpdate(String uri, View view, int current, int total);
}
