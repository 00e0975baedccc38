package com.dradenex.TV.zx.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: waits for replies, screens by ContainerActivity, texts on screen, rooms on the server. */
final class Screen {
    private Screen() {
    }

    /** Starts the server stand-in. */
    static AppServer start(android.app.Application app) {
        return AppServer.startFor(app);
    }

    /** Idles the main looper until cond holds (HTTP replies come from OkHttp threads); 8 s at most. */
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

    /** The app ignores a second tap anywhere within 800 ms (NoDoubleClickListener); waits that out. */
    static void pause() {
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a fragment the way the app does for hostless screens: ContainerActivity with fragment + bundle. */
    static ContainerActivity container(Class<? extends Fragment> fragment, Bundle args) {
        return container(fragment.getName(), args);
    }

    static ContainerActivity container(String fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.FRAGMENT, fragment).putExtra(ContainerActivity.BUNDLE, args);
        ContainerActivity a = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return (T) c;
        }
        return null;
    }

    /** Every text shown (visible) under the view. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static boolean shows(View v, String text) {
        for (String t : texts(v)) if (t.contains(text)) return true;
        return false;
    }

    /** The content view of a popup window kept in a field of owner (the app keeps its menus so). */
    static View popup(Object owner, String field) {
        try {
            Class<?> c = owner.getClass();
            while (c != null) {
                try {
                    java.lang.reflect.Field f = c.getDeclaredField(field);
                    f.setAccessible(true);
                    return ((android.widget.PopupWindow) f.get(owner)).getContentView();
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no field " + field);
    }

    /** The row view of an adapter position in a laid-out RecyclerView (null when not shown). */
    static View row(androidx.recyclerview.widget.RecyclerView rv, int position) {
        idle();
        return rv.getLayoutManager() == null ? null : rv.getLayoutManager().findViewByPosition(position);
    }

    /** Clicks the (first) view under root that shows exactly text. */
    static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // the tap reaches the nearest view that listens (the text or the row holding it)
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (clickText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the row that shows text, outside the text itself (the text may do something else). */
    static void clickRowOf(View root, String text) {
        View t = findText(root, text);
        if (t == null) throw new IllegalStateException("no " + text);
        View v = (View) t.getParent();
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Confirms the time picker the screen just opened (picks its current time). */
    static void pickTime() {
        idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (!clickText(d.getWindow().getDecorView(), "确定")) throw new IllegalStateException("no picker");
    }

    static void type(View root, int id, String text) {
        ((android.widget.EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** In the folder picker the screen started (RoomFolderListActivity), chooses row index and confirms. */
    static void pickFolder(Activity from, int index) {
        Intent pick = started(from);
        if (pick == null || !pick.getComponent().getClassName().endsWith("RoomFolderListActivity")) {
            throw new IllegalStateException("no folder picker: " + pick);
        }
        Activity picker = Robolectric.buildActivity(pick.getComponent().getClassName().equals(
                com.dradenex.TV.zx.activity.room.RoomFolderListActivity.class.getName())
                ? com.dradenex.TV.zx.activity.room.RoomFolderListActivity.class : null, pick).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = picker.findViewById(com.dradenex.TV.R.id.recyclerView);
        if (!until(() -> row(rv, index) != null)) throw new IllegalStateException("no folder row " + index);
        row(rv, index).findViewById(com.dradenex.TV.R.id.layout).performClick();
        picker.findViewById(com.dradenex.TV.R.id.post).performClick();
        idle();
    }

    /** The text of the latest toast (also the ones shown with a view of their own), null when none. */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null) {
            for (String s : texts(t.getView())) return s;
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast and returns its text (null when none came). */
    static String awaitToast() {
        until(() -> toast() != null);
        return toast();
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A room owned by owner (role 1) with members (role 3), as the server keeps it. */
    static JSONObject room(AppServer server, String owner, String name, int type, String... members) {
        JSONObject room = server.add("rooms", obj("userId", owner, "name", name, "jid", "jid" + Math.abs(name.hashCode()),
                "type", type, "desc", name + "的简介"));
        member(server, room, owner, 1);
        for (String m : members) member(server, room, m, 3);
        return room;
    }

    static void member(AppServer server, JSONObject room, String userId, int role) {
        server.add("members", obj("roomId", room.getString("id"), "roomJid", room.getString("jid"), "userId", userId,
                "nickname", server.user(userId).getString("nickName"), "role", role));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }
}
