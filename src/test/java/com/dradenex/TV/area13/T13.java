package com.dradenex.TV.area13;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Test helpers of area 13: wait for HTTP replies, type, click, texts, toasts, started screens, server records. */
final class T13 {
    private T13() {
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

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
