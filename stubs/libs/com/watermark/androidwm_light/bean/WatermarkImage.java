// Stand-in for androidwm-light: an image watermark with its position, size (fractions of the background width/height), rotation and alpha.
package com.watermark.androidwm_light.bean;

import android.graphics.Bitmap;

public class WatermarkImage {
    public final Bitmap image;
    public int alpha = 50;
    public double positionX, positionY, rotation, size = 0.2;

    public WatermarkImage(Bitmap bitmap) {
        image = bitmap;
    }

    public WatermarkImage setImageAlpha(int imageAlpha) {
        alpha = imageAlpha;
        return this;
    }

    public WatermarkImage setPositionX(double x) {
        positionX = x;
        return this;
    }

    public WatermarkImage setPositionY(double y) {
        positionY = y;
        return this;
    }

    public WatermarkImage setRotation(double rotation) {
        this.rotation = rotation;
        return this;
    }

    public WatermarkImage setSize(double size) {
        this.size = size;
        return this;
    }
}
