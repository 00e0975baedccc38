/*
 * Builds a three-level group tree on an in-process AppServer and drives the hierarchy, sync and
 * one-level search screens over it. setUp creates an official root, one main group under it and
 * two branches under the main group. The second branch is owned by another user, so the signed-in
 * user is in the east branch but not the west one. The tests read tree rows by their text, fold a
 * level, search, tick a subgroup to receive a notice, recreate the sync screen and open a chat
 * from the one-level list. The private helpers find rows and lists by walking the view hierarchy.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchyActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchySeacherActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/** Hierarchy tree, pick subgroups to sync to, one level of subgroups. */
@RunWith(RobolectricTestRunner.class)
public class HierarchyTest {
    private Application app;
    private AppServer server;
    private String me;
    private String bob;
    /**
     * Tree fixtures built in setUp: official is the root, main hangs under it, and east and west
     * are the two branches under main.
     */
    private JSONObject official;
    private JSONObject main;
    private JSONObject east;
    private JSONObject west;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        // The second user is registered but never signed in; it only owns the west branch.
        bob = server.registerUser("13900018502", "123456", "老王").getString("userId");
        me = server.signIn(app, "13900018501", "123456", "会长").getUserId();
        // The root is created with type 2; sub uses 11 for the main level and 12 for the branches.
        official = Screen.room(server, me, "书友会", 2);
        main = sub("书友会总群", 11, official, me);
        east = sub("城东分部", 12, main, me);
        west = sub("城西分部", 12, main, bob);
    }

    /**
     * Adds a room under parent with the given type, a jid built from "j" and the absolute hash of
     * the name, inside "0" and the root's id as officialGroupId. It then adds owner as a member
     * with level 1. It reads official, so the root must exist before the first call.
     */
    private JSONObject sub(String name, int type, JSONObject parent, String owner) {
        JSONObject r = server.add("rooms", Screen.obj("userId", owner, "name", name, "jid", "j" + Math.abs(name.hashCode()), "type", type,
                "parentId", parent.getString("id"), "inside", "0", "officialGroupId", official.getString("id")));
        Screen.member(server, r, owner, 1);
        return r;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void treeShowsTheLevelsAndSearchFindsABranch() {
        // The tree is rooted at the official group, with index 0 and isWatch false as extras.
        Intent intent = new Intent(app, GroupHierarchyActivity.class).putExtra("roomId", official.getString("id"))
                .putExtra("index", 0).putExtra("isWatch", false);
        GroupHierarchyActivity a = Robolectric.buildActivity(GroupHierarchyActivity.class, intent).setup().get();
        View screen = a.getWindow().getDecorView();
        // The rows arrive asynchronously, so only the first check waits; once the main group
        // shows, its parent and both branches are checked at once.
        assertTrue(Screen.until(() -> Screen.shows(screen, "书友会总群")));
        assertTrue(Screen.shows(screen, "书友会"));
        assertTrue(Screen.shows(screen, "城东分部") && Screen.shows(screen, "城西分部"));
        // a tap on a level folds it
        Screen.clickRowOf(screen, "书友会总群");
        // Folding the main level hides its children, so the east branch must be gone.
        assertFalse(Screen.shows(screen, "城东分部"));

        ((EditText) a.findViewById(R.id.et_group_key)).setText("城西");
        // The filter reacts to the text change; it must keep the west branch and drop the east
        // one.
        assertTrue(Screen.until(() -> Screen.shows(screen, "城西分部") && !Screen.shows(screen, "城东分部")));
    }

    @Test
    public void syncPostsTheNoticeToTheTickedSubgroupOnly() {
        // The map describes a notice published in the root. roomId and parentId both point at it,
        // every flag is a string, and folderId is empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", official.getString("id"));
        map.put("parentId", official.getString("id"));
        map.put("text", "本月读书会改到周日");
        map.put("isMemberDownload", "1");
        map.put("isWatchDownload", "1");
        map.put("isPublic", "1");
        map.put("folderId", "");
        // The map goes in as a Serializable extra, with type "1".
        Intent intent = new Intent(app, GroupHierarchySynchronizationActivity.class).putExtra("map", (Serializable) map).putExtra("type", "1");
        GroupHierarchySynchronizationActivity a = Robolectric.buildActivity(GroupHierarchySynchronizationActivity.class, intent).setup().get();
        View screen = a.getWindow().getDecorView();
        assertTrue(Screen.until(() -> Screen.shows(screen, "书友会总群")));
        // The main level must be expanded before the branches appear as rows that can be ticked.
        Screen.clickRowOf(screen, "书友会总群");
        assertTrue(Screen.until(() -> Screen.shows(screen, "城东分部")));
        View ok = a.findViewById(R.id.btn_ok);
        // OK stays disabled while no subgroup is ticked.
        assertFalse(ok.isEnabled());

        // tick finds the row by its label and checks its sync box, which enables OK.
        tick(screen, "城东分部", R.id.iv_select_syn);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // the notices are stored before the reply comes; the screen closes on the reply
        assertTrue(Screen.until(() -> server.collection("notices").size() == 2 && a.isFinishing()));
        // Two notices are stored, one for the root itself and one for the ticked east branch;
        // west, left unticked, gets none.
        List<String> rooms = server.collection("notices").stream().map(n -> n.getString("roomId")).collect(Collectors.toList());
        assertTrue(rooms.contains(official.getString("id")));
        assertTrue(rooms.contains(east.getString("id")));
        assertFalse(rooms.contains(west.getString("id")));

        // searching in the sync screen lists the matching subgroups (its search page needs the room)
        ((EditText) a.findViewById(R.id.et_group_key)).setText("城西");
        assertTrue(Screen.until(() -> Screen.shows(screen, "城西分部")));
    }

    @Test
    public void syncScreenKeepsWorkingAfterRotation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", official.getString("id"));
        map.put("parentId", official.getString("id"));
        map.put("folderId", "");
        Intent intent = new Intent(app, GroupHierarchySynchronizationActivity.class).putExtra("map", (Serializable) map).putExtra("type", "1");
        // The controller is kept so the activity can be recreated, as after a rotation.
        ActivityController<GroupHierarchySynchronizationActivity> c = Robolectric.buildActivity(GroupHierarchySynchronizationActivity.class, intent).setup();
        assertTrue(Screen.until(() -> Screen.shows(c.get().getWindow().getDecorView(), "书友会总群")));
        // recreate builds a new activity instance, reached through c.get(), and the same row must
        // load again in it.
        c.recreate();
        assertTrue(Screen.until(() -> Screen.shows(c.get().getWindow().getDecorView(), "书友会总群")));
    }

    /** Ticks the box (by id) of the tree row that shows name. */
    private static void tick(View root, String name, int box) {
        // rowOf returns null when no row matches, so a missing name fails on the cast line with a
        // NullPointerException.
        View row = rowOf(root, name);
        ((CheckBox) row.findViewById(box)).setChecked(true);
        // Screen.idle lets any work queued by the check run, so callers can read the OK state
        // straight after.
        Screen.idle();
    }

    /**
     * Depth-first search for the row of name. Children are searched before the group itself, so
     * the innermost matching group wins. A group matches when its first node_value view in tree
     * order (findViewById may return the group itself) is a TextView that shows exactly name, and
     * the group also holds an iv_select_syn view. Returns null for non-groups and when nothing
     * matches.
     */
    private static View rowOf(View v, String name) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            View nv = g.findViewById(R.id.node_value);
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = rowOf(g.getChildAt(i), name);
                if (r != null) return r;
            }
            if (nv instanceof TextView && name.equals(((TextView) nv).getText().toString()) && g.findViewById(R.id.iv_select_syn) != null) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void oneLevelListOpensTheChatOfAGroupIAmIn() {
        // groupType 2 and isWg false are passed with the root's id and name to list its subgroups
        // one level deep.
        Intent intent = new Intent(app, GroupHierarchySeacherActivity.class).putExtra("roomId", official.getString("id"))
                .putExtra("groupType", 2).putExtra("name", "书友会").putExtra("isWg", false);
        GroupHierarchySeacherActivity a = Robolectric.buildActivity(GroupHierarchySeacherActivity.class, intent).setup().get();
        // Falls back to a walk of the decor view when the screen has no android.R.id.list.
        ListView list = a.findViewById(android.R.id.list) != null ? a.findViewById(android.R.id.list) : find(a);
        // Both branches are listed, whether the user is in them or not.
        assertTrue(Screen.until(() -> Screen.shows(a.getWindow().getDecorView(), "城西分部") && Screen.shows(a.getWindow().getDecorView(), "城东分部")));

        ShadowToast.reset();
        // The user is not a member of the west branch, which the second user owns, so the tap
        // shows only a toast and starts nothing.
        clickRow(list, "城西分部");
        assertEquals("您还不是该组成员！", Screen.awaitToast());
        assertNull(Screen.started(a));

        ShadowToast.reset();
        // The user owns the east branch, so the tap opens its chat, addressed by its jid, and
        // shows no toast.
        clickRow(list, "城东分部");
        Intent chat = Screen.started(a);
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(east.getString("jid"), chat.getStringExtra("userId"));
        assertNull(Screen.toast());
    }

    /**
     * Returns the first ListView found under the decor view, or null.
     */
    private static ListView find(Activity a) {
        return findList(a.getWindow().getDecorView());
    }

    /**
     * Depth-first: returns v if it is a ListView, else the first ListView among its children in
     * order, else null.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /**
     * Only the rows now laid out are searched, since a ListView's children are just its visible
     * rows, and rows of zero height are skipped. The adapter position is the first visible
     * position plus the child index; for example child 2 with first visible position 3 is position
     * 5. Throws AssertionError when no visible row shows name.
     */
    private static void clickRow(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getHeight() > 0 && Screen.shows(row, name)) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                Screen.idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
