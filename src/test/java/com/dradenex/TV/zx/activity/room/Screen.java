package com.dradenex.TV.zx.activity.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: waiting for HTTP replies, clicks, texts, toasts, server records. */
final class Screen {
    private Screen() {
    }

    /** Idles the main looper until cond holds (HTTP replies come from OkHttp threads), letting
     * the looper clock run on; 8 s at most. */
    static boolean until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (cond.getAsBoolean()) return true;
            } catch (RuntimeException ignored) {
                // not there yet
            }
            // lets delayed posts (a short wait before closing, a follow-up screen) come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Waits for a toast and returns its text (null when none came). */
    static String toast() {
        until(() -> ShadowToast.getLatestToast() != null);
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : firstText(t.getView());
    }

    /** The first text under v that contains part, or null. */
    static String firstTextContaining(View v, String part) {
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            return t.contains(part) ? t : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstTextContaining(((ViewGroup) v).getChildAt(i), part);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first text under v (utilcode's ToastUtils shows a custom view). */
    static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last shown dialog of this class. */
    static <D extends Dialog> D dialog(Class<D> type) {
        D found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found = type.cast(d);
        }
        return found;
    }

    /** The screen the activity started last (null when none). */
    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String startedClass(Activity a) {
        Intent i = started(a);
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** A room owned by owner with the given members (role 3), as the server keeps it. */
    static JSONObject room(AppServer server, String owner, String name, String... members) {
        JSONObject room = server.add("rooms", obj("userId", owner, "name", name, "jid", "jid" + Math.abs(name.hashCode()), "type", 1,
                "maxUserSize", 1000, "desc", name + "的简介"));
        server.add("members", obj("roomId", room.getString("id"), "roomJid", room.getString("jid"), "userId", owner,
                "nickname", server.user(owner).getString("nickName"), "role", 1));
        for (String m : members) {
            server.add("members", obj("roomId", room.getString("id"), "roomJid", room.getString("jid"), "userId", m,
                    "nickname", server.user(m).getString("nickName"), "role", 3));
        }
        return room;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
