package com.dradenex.TV.zx.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * "Dark mode" status bar: dark icons on a light (or see-through) status bar.
 */
public class StatusBarUtil {

    /** Dark icons on a transparent status bar; the layout extends under it. */
    public static void darkMode(Activity activity) {
        darkMode(activity.getWindow(), Color.TRANSPARENT, 0f);
    }

    /** Dark icons; the status bar takes color at the given opacity (0 see-through, 1 solid). */
    public static void darkMode(Window window, int color, float alpha) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        window.setStatusBarColor(Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
