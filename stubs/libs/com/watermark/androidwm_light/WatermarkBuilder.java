// Stand-in for androidwm-light: collects the background (taken from an ImageView) and the watermark image, and builds the Watermark.
package com.watermark.androidwm_light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.watermark.androidwm_light.bean.WatermarkImage;

public class WatermarkBuilder {
    private final Bitmap mBackground;
    private WatermarkImage mWatermarkImage;
    private boolean mTileMode;

    private WatermarkBuilder(Bitmap background) {
        mBackground = background;
    }

    public static WatermarkBuilder create(Context context, ImageView backgroundImageView) {
        return new WatermarkBuilder(toBitmap(backgroundImageView.getDrawable()));
    }

    private static Bitmap toBitmap(Drawable d) {
        if (d == null) return null;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) return ((BitmapDrawable) d).getBitmap();
        int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    public WatermarkBuilder loadWatermarkImage(WatermarkImage watermarkImage) {
        mWatermarkImage = watermarkImage;
        return this;
    }

    public WatermarkBuilder setTileMode(boolean tileMode) {
        mTileMode = tileMode;
        return this;
    }

    public Watermark getWatermark() {
        return new Watermark(mBackground, mWatermarkImage, mTileMode);
    }
}
