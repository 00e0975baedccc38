/*
 * Converts a bitmap to PNG bytes in memory, without scaling; recycling, when asked, happens only
 * after compression, since a recycled bitmap can no longer be read.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的小工具
 */
public class UtilWeixin {

    /**
     * 位图转成 PNG 字节（缩略图），needRecycle 为 true 时转完回收位图
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
