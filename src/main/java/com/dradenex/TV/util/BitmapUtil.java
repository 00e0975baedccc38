/*
 * Bitmap helpers for scaling, Base64 JPEG encoding, size-capped recompression, rendering a
 * detached view and writing a JPEG file. Each method stands alone. The methods that take a bitmap
 * return null or false for a null bitmap instead of throwing.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static Bitmap scaleBitmap(Bitmap src, float scaleX, float scaleY, boolean recycleSrc) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postScale(scaleX, scaleY);
        // createBitmap can return src itself when the matrix leaves it unchanged, which is why
        // recycling is skipped when out == src.
        Bitmap out = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        if (recycleSrc && out != src) {
            src.recycle();
        }
        return out;
    }

    /** JPEG (quality 90) as Base64 without line breaks. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the whole encoding on one line.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Re-encodes as JPEG, lowering the quality until it is at most maxKb kilobytes (or quality 10). */
    public static Bitmap compressBitmap(Bitmap bitmap, long maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division rounds down, so 1023 bytes counts as 0 KB. Quality steps 100, 90 ...
        // 10, so there are at most ten encodings, and a maxKb of 0 always ends at quality 10.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // If decoding fails, the original bitmap comes back. Otherwise the result is a new bitmap
        // decoded from the JPEG, without alpha.
        return result != null ? result : bitmap;
    }

    /** Measures and lays out a detached view at screen width (height as it wraps) and draws it. */
    public static Bitmap layoutView(Context context, View view) {
        // The screen height is only an upper bound (AT_MOST), so the view can come out shorter.
        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, ...) keeps createBitmap from being asked for a zero-size bitmap when the
        // view measures empty.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes bitmap as JPEG to path; false when it cannot be written. */
    public static boolean saveBitmapToSDCard(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if the folder is still missing, opening the stream
            // throws and the method returns false.
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
