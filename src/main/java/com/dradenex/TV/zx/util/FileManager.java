/*
 * Reads the device's videos from MediaStore through one shared ContentResolver, newest added
 * first, and builds Video values from them. getInstance keeps a single instance made from the
 * application context, so holding it does not keep an Activity alive. getVideos skips rows whose
 * path is null or whose file no longer exists, and it returns an empty list when storage access is
 * refused. getVideoThumbnail turns any failure into null.
 */
package com.dradenex.TV.zx.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.dradenex.TV.zx.bean.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device (MediaStore), newest first, with their thumbnails.
 */
public class FileManager {
    private static FileManager instance;
    private final ContentResolver mResolver;

    private FileManager(Context context) {
        mResolver = context.getApplicationContext().getContentResolver();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context);
        }
        return instance;
    }

    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        // The column order here fixes the indexes read below: 0 is the id, 1 the path and 2 the
        // duration.
        String[] cols = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // try-with-resources closes the cursor afterwards; query may return null, which the loop
        // condition handles.
        try (Cursor c = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Video video = new Video(path);
                video.setId(c.getLong(0));
                video.setDuration(c.getLong(2));
                videos.add(video);
            }
        } catch (SecurityException e) {
            // no storage permission: no videos
        }
        return videos;
    }

    /** The system's mini thumbnail of the video with this MediaStore id, or null. */
    @SuppressWarnings("deprecation")
    public Bitmap getVideoThumbnail(long id) {
        try {
            return MediaStore.Video.Thumbnails.getThumbnail(mResolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }
}
