package com.dradenex.TV.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for HTTP replies, type, click, texts, toasts, started screens, server records. */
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

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, waits for a toast and returns its text (null when none came). */
    static String toastAfterClick(Activity a, int id) {
        ShadowToast.reset();
        click(a, id);
        until(() -> ShadowToast.getLatestToast() != null);
        return toast();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null && t.getView().findViewById(android.R.id.message) instanceof TextView) {
            return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started last (null when none). */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A room owned by owner with the given members (role 3), as the server keeps it. */
    static JSONObject room(AppServer server, String owner, String name, String... members) {
        JSONObject room = server.add("rooms", obj("userId", owner, "name", name, "jid", "jid" + name.hashCode(), "type", 1,
                "maxUserSize", 1000, "desc", name + "的简介"));
        server.add("members", obj("roomId", room.getString("id"), "roomJid", room.getString("jid"), "userId", owner,
                "nickname", server.user(owner).getString("nickName"), "role", 1));
        for (String m : members) {
            server.add("members", obj("roomId", room.getString("id"), "roomJid", room.getString("jid"), "userId", m,
                    "nickname", server.user(m).getString("nickName"), "role", 3));
        }
        return room;
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Builds and shows an activity; closeAll() destroys it (its EventBus subscribers must not outlive the test). */
    static <A extends Activity> A build(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    static void closeAll() {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        OPEN.clear();
    }

    /** Builds and shows the activity the intent names. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            return build((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A fragment (full class name) in ContainerActivity, as a fragment without a host opens. */
    static Activity host(String fragment, Bundle args) {
        return open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dradenex.TV.ui.ContainerActivity")
                .putExtra("fragment", fragment).putExtra("bundle", args));
    }

    /** True when a shown TextView in the activity has exactly this text. */
    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
