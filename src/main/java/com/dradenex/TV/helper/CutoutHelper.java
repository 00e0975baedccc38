package com.dradenex.TV.helper;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a full-screen window use the area beside a display cutout.
 */
public class CutoutHelper {

    public static void setWindowOut(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }
}
