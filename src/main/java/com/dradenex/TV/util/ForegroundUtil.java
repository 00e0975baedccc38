/*
 * Decides whether an activity is in front, using its lifecycle state when it has one and window
 * focus otherwise.
 */
package com.dradenex.TV.util;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class ForegroundUtil {

    /** Whether the activity is the one the user sees now (resumed). */
    public static boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (activity instanceof LifecycleOwner) {
            // A lifecycle owner reports RESUMED only between onResume and onPause, so a paused or
            // stopped activity counts as not in front.
            return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }
        return activity.hasWindowFocus();
    }
}
