package com.dradenex.TV;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Before each Robolectric test: ButterKnife's click debouncing is a static flag that a post to the main looper sets
 * again; when a test ends before that post runs, the looper is reset and every later click would be dropped.
 */
public class ClickRearm implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return; // first test: the flag is still armed, and loading the class now would need the looper
        }
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
