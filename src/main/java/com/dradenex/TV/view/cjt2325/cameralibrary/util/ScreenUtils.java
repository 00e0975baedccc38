/*
 * Returns the width in pixels from the display metrics of the given context's resources.
 */
package com.dradenex.TV.view.cjt2325.cameralibrary.util;

import android.content.Context;

/**
 * 屏幕宽度（像素）。
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
