package com.dradenex.TV.util;

import android.graphics.Bitmap;

/**
 * What to do with a composed share poster once it is saved and uploaded.
 */
public abstract class ZaiXiuShareImg {

    /**
     * @param bitmap       the poster
     * @param url          its uploaded address
     * @param localImgPath where it was saved on the device
     */
    public abstract void share(Bitmap bitmap, String url, String localImgPath);
}
