package com.dradenex.TV.util.input;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.dradenex.TV.util.DisplayUtil;

/**
 * Keyboard-sized bottom panels (emoji, more): the keyboard's height is measured while it is open
 * and remembered, so a panel can take its place at the same height.
 */
public class KeyboardPanelUtil {
    private static final String SP = "keyboard_panel";
    private static final String KEY_HEIGHT = "keyboard_height";

    public static void updateSoftInputMethod(Window window, int softInputMode) {
        if (window != null) {
            window.setSoftInputMode(softInputMode);
        }
    }

    /** The last measured keyboard height in px, or 0 before one was seen. */
    public static int getKeyboardHeight(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, 0);
    }

    /** Measures the keyboard whenever the window's visible area shrinks for it, and remembers its height. */
    public static void setKeyboardListener(Window window) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        Context context = decor.getContext();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            decor.getWindowVisibleDisplayFrame(r);
            int keyboard = decor.getRootView().getHeight() - r.bottom;
            if (keyboard > DisplayUtil.dip2px(context, 100)) {
                context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, keyboard).apply();
            }
        });
    }
}
