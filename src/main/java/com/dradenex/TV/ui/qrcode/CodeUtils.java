package com.dradenex.TV.ui.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/**
 * QR code pictures.
 */
public class CodeUtils {

    /** A QR code of text, width x height (the smaller side is used), with logo in the middle when given; null if text can't be encoded. */
    public static Bitmap createImage(String text, int width, int height, Bitmap logo) {
        return QRCodeEncoder.syncEncodeQRCode(text, Math.min(width, height), Color.BLACK, logo);
    }
}
