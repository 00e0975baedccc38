/*
 * Loads video thumbnails into an ImageView off the main thread. The view is tagged with the file
 * path and cleared, makeThumb runs in the background, and the result is posted to the UI thread.
 * There it is set only if the tag still matches, so a reused view never shows a stale thumbnail.
 * makeThumb first checks the app's memory cache, keyed by path.
 */
package com.dradenex.TV.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.util.AsyncUtils;

/**
 * @Description ThumbnailHelper
 */

public class ThumbnailHelper {

    private static final int KEY_TAG = R.id.thumb_request;

    /**
     * 加载视频缩略图
     */
    public static void displayVideoThumb(Context context, final String filePath, final ImageView iv) {
        if (filePath == null)
            return;

        iv.setTag(KEY_TAG, filePath);
        iv.setImageDrawable(null);

        // The first callback, which receives e, shows the failure icon instead of a thumbnail.
        AsyncUtils.doAsync(context, e -> iv.setImageResource(R.mipmap.image_download_fail_icon), async -> {
            final Bitmap bitmap = makeThumb(filePath);
            if (bitmap != null) {
                async.uiThread(ui -> {
                    if (filePath.equals(iv.getTag(KEY_TAG))) {
                        iv.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap makeThumb(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;
        Bitmap bitmap = MyApplication.getInstance().getBitmapFromMemCache(filePath);
        // A recycled cache entry counts as a miss and is regenerated with MINI_KIND.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
            // Failed generations are not cached, so a later call retries.
            if (bitmap != null) {
                MyApplication.getInstance().addBitmapToMemoryCache(filePath, bitmap);
            }
        }
        return bitmap;
    }
}
