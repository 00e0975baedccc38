package com.dradenex.TV.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.dradenex.TV.R;

/**
 * The app's colour theme ("skin"): its accent colour is R.color.main_color.
 */
public class SkinUtils {

    public static Skin getSkin(Context context) {
        return new Skin(ContextCompat.getColor(context, R.color.main_color));
    }

    public static class Skin {
        private final int accentColor;

        Skin(int accentColor) {
            this.accentColor = accentColor;
        }

        public int getAccentColor() {
            return accentColor;
        }

        public int getPrimaryColor() {
            return accentColor;
        }

        /** Accent when checked or selected, grey otherwise (tab texts, check icons). */
        public ColorStateList getTabColorState() {
            return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}},
                    new int[]{accentColor, accentColor, Color.parseColor("#999999")});
        }
    }
}
