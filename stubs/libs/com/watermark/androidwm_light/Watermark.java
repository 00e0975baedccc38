// Stand-in for androidwm-light: the background bitmap with the watermark image drawn on it (once, or tiled).
package com.watermark.androidwm_light;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.watermark.androidwm_light.bean.WatermarkImage;

public class Watermark {
    private final Bitmap mOutput;

    Watermark(Bitmap background, WatermarkImage mark, boolean tileMode) {
        if (background == null) {
            mOutput = null;
            return;
        }
        mOutput = background.copy(Bitmap.Config.ARGB_8888, true);
        if (mark == null || mark.image == null) return;
        int bw = mOutput.getWidth(), bh = mOutput.getHeight();
        float w = (float) (bw * mark.size);
        float h = w * mark.image.getHeight() / Math.max(1, mark.image.getWidth());
        if (w < 1 || h < 1) return;
        Canvas canvas = new Canvas(mOutput);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(mark.alpha);
        float x0 = tileMode ? 0 : (float) (bw * mark.positionX), y0 = tileMode ? 0 : (float) (bh * mark.positionY);
        for (float y = y0; y < bh; y += h) {
            for (float x = x0; x < bw; x += w) {
                canvas.save();
                canvas.rotate((float) mark.rotation, x + w / 2, y + h / 2);
                canvas.drawBitmap(mark.image, null, new RectF(x, y, x + w, y + h), paint);
                canvas.restore();
                if (!tileMode) break;
            }
            if (!tileMode) break;
        }
    }

    public void setToImageView(ImageView target) {
        if (mOutput != null) target.setImageBitmap(mOutput);
    }
}
