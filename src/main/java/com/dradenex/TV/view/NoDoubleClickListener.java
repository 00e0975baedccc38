package com.dradenex.TV.view;

import android.view.View;

/**
 * response of item Click
 * if Two clicks within MIN_CLICK_DELAY_TIME,you can only receive one return on Click()
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Static, so the 800 ms window is shared by every instance: a click on one button blocks
     * clicks on another.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // Strictly greater, so a second click exactly 800 ms later is ignored.
        if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
