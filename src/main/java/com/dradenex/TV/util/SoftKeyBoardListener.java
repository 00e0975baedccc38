/*
 * Watches the activity's decor view on each global layout and compares the window's visible height
 * with the last height kept in visibleHeight. A drop of more than 200 px reports keyBoardShow with
 * the drop, and a rise of more than 200 px reports keyBoardHide with the rise; the first layout
 * only records the height.
 */
package com.dradenex.TV.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing in an activity, from changes of the window's
 * visible height.
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD = 200;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private int visibleHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            int h = r.height();
            if (visibleHeight == 0) {
                visibleHeight = h;
                return;
            }
            // Smaller changes leave visibleHeight untouched; e.g. kept 1800, now 1000: 1800 - 1000
            // = 800 > 200, so keyBoardShow(800) runs and 1000 becomes the new reference.
            if (visibleHeight - h > MIN_KEYBOARD) {
                listener.keyBoardShow(visibleHeight - h);
                visibleHeight = h;
            } else if (h - visibleHeight > MIN_KEYBOARD) {
                listener.keyBoardHide(h - visibleHeight);
                visibleHeight = h;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }
}
