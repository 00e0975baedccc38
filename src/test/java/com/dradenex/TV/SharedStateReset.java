package com.dradenex.TV;

import android.os.Looper;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;

/**
 * Before each Robolectric test, resets the process-wide state that outlives a test's application: the click
 * guards (ButterKnife's debouncing is a static flag that a post to the main looper sets again, so a test that ends
 * before that post runs would have every later click dropped; the app's own guards keep the time of the last tap,
 * which the next test's clock would take for a double tap), and the default EventBus and the XMPP ListenerManager,
 * whose subscribers from earlier tests' screens would answer this test's events with their old server address,
 * and FileProvider's cache of its roots, which holds the first test's folders and would refuse this test's files.
 * HTTP requests that an earlier test left under way are cancelled and let end, and the replies they posted to the
 * main looper are dropped: run in this test, they would reach that test's closed screens.
 */
public class SharedStateReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return; // first test: nothing to reset, and loading these classes now would need the looper
        }
        set(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        set(com.dradenex.TV.view.NoDoubleClickListener.class, "lastClickTime", 0L);
        set(com.dradenex.TV.util.AppUtils.class, "sLastClick", 0L);
        set(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        set(com.dradenex.TV.xmpp.ListenerManager.class, "instance", null);
        ((java.util.Map<?, ?>) get(androidx.core.content.FileProvider.class, "sCache")).clear();
        okhttp3.Dispatcher calls = HttpUtils.getInstance().getOkHttpClient().dispatcher();
        calls.cancelAll();
        long end = System.currentTimeMillis() + 10000;
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        ShadowPausedLooper.resetLoopers();
    }

    private static Object get(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
