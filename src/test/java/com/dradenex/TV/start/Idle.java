package com.dradenex.TV.start;

import android.os.Looper;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds (HTTP callbacks come from OkHttp threads). */
final class Idle {
    private Idle() {
    }

    static boolean until(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Lets pending requests answer: idles for a short while. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request is under way, then lets their replies run. */
    static void answered() {
        Dispatcher calls = HttpUtils.getInstance().getOkHttpClient().dispatcher();
        until(() -> calls.runningCallsCount() == 0);
        settle();
    }
}
