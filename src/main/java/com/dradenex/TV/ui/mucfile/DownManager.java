/*
 * Keeps one lazily created shared instance and returns the absolute path of a "mucDown" folder
 * under external storage, creating the folder first when it is absent.
 */
package com.dradenex.TV.ui.mucfile;

import android.os.Environment;

import java.io.File;

/**
 * 群文件下载目录（外部存储下的 mucDown）
 */
public class DownManager {
    private static DownManager sInstance;

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized DownManager instance() {
        if (sInstance == null) {
            sInstance = new DownManager();
        }
        return sInstance;
    }

    private DownManager() {
    }

    public String getFileDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "mucDown");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
