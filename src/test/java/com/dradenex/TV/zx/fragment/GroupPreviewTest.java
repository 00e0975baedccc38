/*
 * Drives the group preview fragment inside a container activity against an in-process AppServer
 * that each test seeds with a room and its published items. setUp signs a fresh user in before
 * each test and tearDown stops the server, so every test starts from its own data. The tests check
 * three things. A picture item shows an image whose tap starts a viewer with its URL, and a
 * text-only item shows none. The join button is tried on a live room, on a room removed from the
 * server, and with the fragment removed just after the tap.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.message.MucChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Preview a group by its published picture, then join it (free group). */
@RunWith(RobolectricTestRunner.class)
public class GroupPreviewTest {
    private Application app;
    private AppServer server;
    /**
     * User id of the signed-in account; the membership checks below look for rows that carry it.
     */
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        // Signing in here makes every test act as this user, so the joins below are sent on its
        // behalf.
        me = server.signIn(app, "13900018701", "123456", "路人").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void previewShowsThePublishedPictureAndJoinOpensTheChat() {
        String owner = server.registerUser("13900018702", "123456", "群主").getString("userId");
        // The owner is a second registered user, so the signed-in user starts with no membership
        // row in this room.
        JSONObject room = Screen.room(server, owner, "读书会", 1);
        JSONArray pics = new JSONArray();
        // A one-entry picture list; the test later expects this exact URL as the viewer's
        // image_uri extra.
        pics.add("http://127.0.0.1/u/cover.jpg");
        server.add("shares", Screen.obj("roomId", room.getString("id"), "userId", owner, "type", 1,
                "picPath", pics, "text", "每周六读书分享", "isPublic", 0));

        Bundle args = new Bundle();
        args.putString("mRoomId", room.getString("id"));
        // isWatch is set to true, as in every test here that taps the join button.
        args.putBoolean("isWatch", true);
        ContainerActivity a = Screen.container(GroupWatchFragment.class, args);
        // The title is filled only after the share arrives from the server, so the test waits for
        // its text instead of checking once.
        assertTrue(Screen.until(() -> a.findViewById(R.id.tv_title) != null
                && "每周六读书分享".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString())));
        View img = a.findViewById(R.id.riv_img);
        assertEquals(View.VISIBLE, img.getVisibility());
        // The click must start an activity whose intent carries the picture URL; Screen.idle lets
        // the click's queued work run before the started intent is read.
        img.performClick();
        Screen.idle();
        assertEquals("http://127.0.0.1/u/cover.jpg", Screen.started(a).getStringExtra("image_uri"));

        a.findViewById(R.id.btn_create_group).performClick();
        // !noneMatch is true once any member row pairs this user with this room, which means the
        // server has stored the join.
        assertTrue(Screen.until(() -> !server.collection("members").stream().noneMatch(
                m -> me.equals(m.getString("userId")) && room.getString("id").equals(m.getString("roomId")))));
        // the chat opens 500 ms after the join reply
        Intent[] chat = new Intent[1];
        // The one-element array lets the lambda hand the started intent out. Each poll moves the
        // main looper on by 100 ms, so the 500 ms delay has passed after about five polls.
        assertTrue(Screen.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (chat[0] = Screen.started(a)) != null;
        }));
        assertEquals(MucChatActivity.class.getName(), chat[0].getComponent().getClassName());
        // The chat is addressed by the room's jid, which is passed in the userId extra.
        assertEquals(room.getString("jid"), chat[0].getStringExtra("userId"));
    }

    @Test
    public void aTextOnlyItemShowsNoPictureToOpen() {
        // Here the signed-in user owns the room and isWatch is left unset, so only the display of
        // the item is under test.
        JSONObject room = Screen.room(server, me, "茶话会", 1);
        server.add("shares", Screen.obj("roomId", room.getString("id"), "userId", me, "type", 1, "text", "只有文字", "isPublic", 0));
        Bundle args = new Bundle();
        args.putString("mRoomId", room.getString("id"));
        ContainerActivity a = Screen.container(GroupWatchFragment.class, args);
        assertTrue(Screen.until(() -> a.findViewById(R.id.tv_title) != null
                && "只有文字".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString())));
        assertEquals(View.GONE, a.findViewById(R.id.riv_img).getVisibility());
        // Tapping the hidden image must start nothing.
        a.findViewById(R.id.riv_img).performClick();
        Screen.idle();
        assertNull(Screen.started(a));
    }

    @Test
    public void joinOnADissolvedGroupDoesNothing() {
        JSONObject room = Screen.room(server, me, "散伙群", 1);
        // With the room gone from the server's rooms collection, the preview's fetch finds no
        // room, so a tap on join must open no chat.
        server.collection("rooms").remove(room);
        ContainerActivity a = watchAndJoin(room);
        Screen.idle();
        assertNull(Screen.started(a));
    }

    @Test
    public void leavingRightAfterJoiningOpensNoChat() {
        JSONObject room = Screen.room(server, server.registerUser("13900018703", "123456", "群主").getString("userId"), "书友会", 1);
        ContainerActivity a = watchAndJoin(room);
        // the join reply stored the room here; the chat would open 500 ms later
        assertTrue(Screen.until(() -> FriendDao.getInstance().getFriend(me, room.getString("jid")) != null));
        // commitNow removes the fragment at once, before the delayed chat launch is due.
        a.getSupportFragmentManager().beginTransaction().remove(Screen.fragment(a, GroupWatchFragment.class)).commitNow();
        // 600 ms is more than the 500 ms delay, so any launch still queued would have run by this
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(Screen.started(a));
    }

    @Test
    public void leavingBeforeTheRoomIsFetchedJoinsNothing() {
        JSONObject room = Screen.room(server, server.registerUser("13900018704", "123456", "群主").getString("userId"), "棋友会", 1);
        ContainerActivity a = watchAndJoin(room);
        // The fragment is removed straight after the tap; Screen.pause then gives any late join
        // request time to reach the server.
        a.getSupportFragmentManager().beginTransaction().remove(Screen.fragment(a, GroupWatchFragment.class)).commitNow();
        Screen.pause();
        // If no member row exists for this user in any room, no join was stored.
        assertTrue(server.collection("members").stream().noneMatch(m -> me.equals(m.getString("userId"))));
    }

    /** Opens the room's preview with its join button and taps it once the room is known. */
    private static ContainerActivity watchAndJoin(JSONObject room) {
        Bundle args = new Bundle();
        args.putString("mRoomId", room.getString("id"));
        args.putBoolean("isWatch", true);
        ContainerActivity a = Screen.container(GroupWatchFragment.class, args);
        // Waiting for the pager's adapter keeps the tap from racing the loading of the room.
        assertTrue(Screen.until(() -> ((ViewPager) a.findViewById(R.id.tab1_vp)).getAdapter() != null));
        a.findViewById(R.id.btn_create_group).performClick();
        return a;
    }
}
