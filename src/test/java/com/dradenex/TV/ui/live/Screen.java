/*
 * Robolectric helpers that build and start activities from explicit intents, host a fragment
 * inside ContainerActivity, and advance the main looper until a condition holds. They also wait
 * for the shared HttpUtils OkHttp client to go idle, and read back clicks, toasts, dialogs,
 * started intents and visible texts. open goes through build, host goes through open, and next and
 * settle both rest on until. The class keeps no state of its own; it reads Robolectric's shadow
 * records and the one client HttpUtils hands out.
 */
package com.dradenex.TV.ui.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenex.TV.ui.ContainerActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/** Test helpers: open screens, wait for HTTP replies, read what a screen shows. */
final class Screen {
    /**
     * Only static helpers; no instance is ever made.
     */
    private Screen() {
    }

    /** Re-arms ButterKnife's click debounce (a static flag re-armed by a main-looper message). */
    static void rearmClicks() {
        try {
            // The field is static, so it is set on a null receiver; a renamed or inaccessible
            // field turns into an AssertionError that fails the test at once.
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> build(Intent intent) {
        try {
            // The intent must name an explicit component, since the class is loaded from its name;
            // T is not checked against it, so a wrong T fails with a ClassCastException where the
            // caller assigns the result.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() carries the activity through create, start, resume and visible before it is
            // returned.
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Intent intent) {
        // The explicit type witness passes the caller's T through to build.
        return Screen.<T>build(intent).get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** A fragment without a host, in ContainerActivity. */
    static Activity host(Class<?> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        // The fragment goes by class name and its arguments as a Bundle, under the keys
        // ContainerActivity defines.
        intent.putExtra(ContainerActivity.FRAGMENT, fragment.getName());
        intent.putExtra(ContainerActivity.BUNDLE, args);
        return open(intent);
    }

    /** Runs the main looper (and its clock) until cond holds; fails after 10 s. */
    static void until(BooleanSupplier cond) {
        // The deadline is wall-clock time, so real background threads such as HTTP calls get the
        // full 10 s no matter how far the looper clock moves.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass advances the looper clock by 20 ms and runs the tasks that fall due, so
            // delayed posts fire as well as immediate ones; cond is checked only after this, so
            // even a condition already true costs one 20 ms step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            // The condition is tested before the deadline, so one met on the last pass still
            // counts as success.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                // The real sleep gives other threads time to deliver results between looper
                // passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests under way answer. */
    static void settle() {
        // runningCallsCount counts only calls that are executing, so this waits until the client
        // has no call in flight.
        Dispatcher calls = HttpUtils.getInstance().getOkHttpClient().dispatcher();
        until(() -> calls.runningCallsCount() == 0);
        // A further 100 ms of looper passes runs the work the replies posted to the main thread
        // after their calls ended.
        long end = System.currentTimeMillis() + 100;
        until(() -> System.currentTimeMillis() >= end);
    }

    static void tap(View v) {
        v.performClick();
        // idle() runs only tasks already due, without moving the clock, so delayed posts from the
        // click stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static String text(Activity a, int id) {
        // The id must name a TextView (or a subclass); otherwise the cast or the lookup throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity this one started last (waits for it). */
    static Intent next(Activity a) {
        // A one-slot array lets the lambda hand back the intent, since a captured local must be
        // effectively final.
        Intent[] got = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so a second call waits for a
        // further start.
        until(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /** The message of the dialog shown last (null when none). */
    static String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog without a message yields the string "null", not null, because String.valueOf is
        // given the CharSequence as an Object.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    static String toast() {
        // Only the latest toast is read; earlier ones are not checked.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the view out on a phone-sized screen and lists the texts it shows. */
    static List<String> shown(View v) {
        // A fixed 1080 by 5000 pixel size makes lists lay out many rows; anything below 5000 px is
        // not bound and so not listed.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so texts under a gone parent never
        // reach the list.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their text is listed; hints are not.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the list follows the layout tree from top to bottom.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
