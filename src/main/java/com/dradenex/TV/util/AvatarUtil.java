/*
 * Draws a text avatar bitmap. A Builder collects the size, colours, corner roundness and a list of
 * names, then create paints a rounded rectangle and centres the upper-cased first character of the
 * first list element on it. The setters clamp shape to 0..100 and each bitmap side to at least 1,
 * so create never asks for an empty bitmap. Setters can be called in any order and each returns
 * the builder for chaining; create reads the current values on every call.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Text avatars: the first character of the first name in the list, on a coloured background.
 */
public class AvatarUtil {

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * The default of 100 gives a circle on a square bitmap.
         */
        private int shape = 100;
        /**
         * Only element 0 is read, and String.valueOf turns it into text, so elements of any type
         * work.
         */
        private List<Object> list = new ArrayList<>();
        private int textSize = 40;
        private int textColor = Color.WHITE;
        private int textBgColor = Color.GRAY;
        private int width = 120, height = 120;

        Builder(Context context) {
            mContext = context;
        }

        /** Corner roundness in percent: 0 a square, 100 a circle. */
        public Builder setShape(int shape) {
            this.shape = Math.max(0, Math.min(100, shape));
            return this;
        }

        public Builder setList(List<Object> list) {
            this.list = list == null ? new ArrayList<>() : list;
            return this;
        }

        public Builder setTextSize(int px) {
            this.textSize = px;
            return this;
        }

        /** @param colorRes a colour resource */
        public Builder setTextColor(int colorRes) {
            // This setter takes a resource id and resolves it at once; setTextBgColor takes the
            // colour value itself.
            this.textColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        /** @param color a colour value */
        public Builder setTextBgColor(int color) {
            this.textBgColor = color;
            return this;
        }

        public Builder setBitmapSize(int width, int height) {
            this.width = Math.max(1, width);
            this.height = Math.max(1, height);
            return this;
        }

        public Bitmap create() {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(textBgColor);
            // The radius is half the shorter side times the shape percent. For a 120x80 bitmap
            // with shape 50 it is 80/2*0.5 = 20px, and with shape 100 it is 40px, a pill shape.
            float radius = Math.min(width, height) / 2f * shape / 100f;
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, bg);
            // An empty list, a null first element or blank text leaves only the background.
            String name = list.isEmpty() || list.get(0) == null ? "" : String.valueOf(list.get(0)).trim();
            if (!name.isEmpty()) {
                // offsetByCodePoints takes one whole code point, so a surrogate pair is not split
                // in half.
                String text = name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase();
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(textColor);
                p.setTextSize(textSize);
                p.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fm = p.getFontMetrics();
                // Ascent is negative, so this shift centres the glyph box vertically. With ascent
                // -30 and descent 8 on a 120px height, the baseline is 60 - (-22)/2 = 71.
                canvas.drawText(text, width / 2f, height / 2f - (fm.ascent + fm.descent) / 2, p);
            }
            return bitmap;
        }
    }
}
