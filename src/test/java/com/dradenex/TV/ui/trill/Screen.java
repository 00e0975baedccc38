package com.dradenex.TV.ui.trill;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/** Test helpers: wait for HTTP callbacks, tap a view, read the texts on screen. */
final class Screen {
    private Screen() {
    }

    /** Idles the main looper until cond holds (HTTP replies arrive from OkHttp threads); 8 s at most. */
    static boolean until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Waits until no request is under way, so the screen's own requests have answered. */
    static boolean answered() {
        Dispatcher calls = HttpUtils.getInstance().getOkHttpClient().dispatcher();
        return until(() -> calls.runningCallsCount() == 0);
    }

    /** Lets pending replies arrive for ms, idling the main looper meanwhile. */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() >= end);
    }

    /** A finger tap in the middle of v, through its parent chain like a real touch. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the main looper idles (ButterKnife's debouncing drops a click before that). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, also when it is a custom view (utilcode's ToastUtils). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text == null && t.getView() != null && !texts(t.getView()).isEmpty()) text = texts(t.getView()).get(0);
        return text;
    }

    /** The visible texts under v, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** v and every view under it. */
    static List<View> views(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Measures and lays out v at a phone's size, so a list in a dialog builds its rows. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
