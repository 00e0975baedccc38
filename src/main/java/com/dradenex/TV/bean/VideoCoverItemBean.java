package com.dradenex.TV.bean;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * A frame offered as video cover; the bitmap may be dropped under memory pressure.
 */
public class VideoCoverItemBean {
    private String coverPath;
    private SoftReference<Bitmap> bitmap;

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public SoftReference<Bitmap> getBitmap() {
        return bitmap;
    }

    public void setBitmap(SoftReference<Bitmap> bitmap) {
        this.bitmap = bitmap;
    }
}
