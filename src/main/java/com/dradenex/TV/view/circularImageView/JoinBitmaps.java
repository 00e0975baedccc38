package com.dradenex.TV.view.circularImageView;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 拼合头像：把头像裁成圆形并加白色圆边，用作二维码中间的小图。
 */
public class JoinBitmaps {

    private JoinBitmaps() {
    }

    /**
     * @return a square bitmap with the avatar as a white-ringed circle, or null for a null avatar
     */
    public static Bitmap mergeBitmap(Bitmap avatar) {
        if (avatar == null) {
            return null;
        }
        int size = Math.min(avatar.getWidth(), avatar.getHeight());
        if (size <= 0) {
            return null;
        }
        int border = Math.max(2, size / 15);
        int total = size + border * 2;
        Bitmap out = Bitmap.createBitmap(total, total, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(total / 2f, total / 2f, total / 2f, paint);
        // The avatar is centred; a non-square avatar is cropped to its middle square.
        Bitmap square = Bitmap.createBitmap(avatar, (avatar.getWidth() - size) / 2,
                (avatar.getHeight() - size) / 2, size, size);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.translate(border, border);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
