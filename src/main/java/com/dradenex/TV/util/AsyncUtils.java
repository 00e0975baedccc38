package com.dradenex.TV.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs work off the main thread and hands results back to it. The object passed in (an activity,
 * fragment, adapter...) is held weakly: once it is gone, or is a finished activity or a detached
 * fragment, the UI-thread blocks are skipped.
 */
public class AsyncUtils {
    private static final String TAG = "AsyncUtils";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Function<T> {
        void apply(T t) throws Exception;
    }

    /** A background block; it is the same as Function&lt;AsyncContext&lt;T&gt;&gt;, named for casts. */
    public interface AsyncRunner<T> extends Function<AsyncContext<T>> {
    }

    public static class AsyncContext<T> {
        private final WeakReference<T> weakRef;

        AsyncContext(WeakReference<T> weakRef) {
            this.weakRef = weakRef;
        }

        public T getRef() {
            return weakRef.get();
        }

        /** Runs the block on the main thread if the reference is still usable. */
        public void uiThread(Function<T> f) {
            runOnUiThread(weakRef, f);
        }

        /** Runs the block on the main thread after delayMillis, if the reference is then still usable. */
        public void postDelayed(Function<T> f, long delayMillis) {
            MAIN.postDelayed(() -> runOnUiThread(weakRef, f), delayMillis);
        }
    }

    public static <T> Future<?> doAsync(T t, Function<AsyncContext<T>> task) {
        return doAsync(t, null, task);
    }

    /**
     * Runs task on a worker thread. A throw from it goes to onError on that same worker thread
     * (or to the log when onError is null).
     */
    public static <T> Future<?> doAsync(T t, Function<Throwable> onError, Function<AsyncContext<T>> task) {
        AsyncContext<T> context = new AsyncContext<>(new WeakReference<>(t));
        return EXECUTOR.submit(() -> {
            try {
                task.apply(context);
            } catch (Throwable e) {
                if (onError == null) {
                    Log.e(TAG, "doAsync failed", e);
                    return;
                }
                try {
                    onError.apply(e);
                } catch (Throwable e2) {
                    Log.e(TAG, "doAsync error handler failed", e2);
                }
            }
        });
    }

    public static <T> void runOnUiThread(T t, Function<T> f) {
        runOnUiThread(new WeakReference<>(t), f);
    }

    private static <T> void runOnUiThread(WeakReference<T> ref, Function<T> f) {
        Runnable r = () -> {
            T target = ref.get();
            if (!isAlive(target)) {
                return;
            }
            try {
                f.apply(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static boolean isAlive(Object target) {
        if (target == null) {
            return false;
        }
        if (target instanceof Activity) {
            Activity a = (Activity) target;
            return !a.isFinishing() && !a.isDestroyed();
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).isAdded();
        }
        return true;
    }
}
