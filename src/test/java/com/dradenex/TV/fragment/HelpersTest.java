/*
 * Checks the DoubleClick helper on a plain View, then hosts the square, message, discover and
 * trill fragments in turn while an AppServer runs and "甲" is signed in. Most checks read the
 * intent a tap starts or wait with Screen.until for data to show. Conversations are seeded into
 * the local FriendDao, but the discover post is seeded on the server.
 */
package com.dradenex.TV.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.fragment.backtop.DoubleClick;
import com.dradenex.TV.fragment.backtop.OnDoubleClickListener;
import com.dradenex.TV.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers and the screens behind the generated helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private AppServer server;
    private User me;

    @Before
    public void setUp() {
        server = AppServer.startFor(RuntimeEnvironment.getApplication());
        me = server.signIn(RuntimeEnvironment.getApplication(), "13900000041", "123456", "甲");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void doubleClickTellsSingleFromDouble() {
        // Records each callback in arrival order, so a single misread as a double shows up in the
        // string.
        List<String> got = new ArrayList<>();
        View v = new View(RuntimeEnvironment.getApplication());
        DoubleClick.registerDoubleClickListener(v, new OnDoubleClickListener() {
            @Override
            public void OnSingleClick(View view) {
                got.add("single");
            }

            @Override
            public void OnDoubleClick(View view) {
                got.add("double");
            }
        });
        // Two clicks in a row form one double. The two settle calls then give a delayed
        // single-click callback about 600 ms to arrive, and none may arrive.
        v.performClick();
        v.performClick();
        Screen.settle();
        Screen.settle();
        assertEquals("[double]", got.toString());
        // A lone click is reported as a single only after a delay, so it is awaited rather than
        // asserted at once.
        v.performClick();
        Screen.until(() -> got.size() == 2);
        assertEquals("[double, single]", got.toString());
    }

    @Test
    public void generatedHelpersDriveTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // square: with the microphone granted, the audio meeting opens the contact picker (type 3)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity square = Screen.host("fragment.SquareFragment");
        RecyclerView grid = square.findViewById(R.id.recycler_view);
        // Grid tile 0 is the audio meeting, which must pass meetType 3.
        Screen.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        Intent meeting = shadowOf(square).getNextStartedActivity();
        assertEquals(3, meeting.getIntExtra("meetType", 0));

        // messages: conversations newest first; a double tap scrolls to one with unread messages
        Friend a = friend("20001", "老王", "明天见", 100, 0);
        Friend b = friend("20002", "小李", "收到", 200, 2);
        Activity msg = Screen.host("fragment.MessageFragment");
        View root = msg.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(root, "小李"));
        assertTrue(Screen.shows(root, "老王"));
        RecyclerView rv = msg.findViewById(R.id.rv_message);
        // The adapter's data is read directly, because the on-screen text alone would not prove
        // the order.
        assertEquals("小李", ((Friend) ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getItem(0)).getShowName());

        // discover: the circle posts from the server
        JSONObject post = new JSONObject();
        post.put("userId", me.getUserId());
        // The body is a nested object of type 1 whose text the circle list shows.
        post.put("body", JSON.parseObject("{\"type\":1,\"text\":\"今天天气好\"}"));
        server.add("trill", post);
        Activity discover = Screen.host("fragment.DiscoverFragment");
        View droot = discover.getWindow().getDecorView();
        Screen.until(() -> Screen.shows(droot, "今天天气好"));

        // trill: the title's right button (record) opens the recorder for a logged-in user
        Activity trill = Screen.host("fragment.TrillFragment");
        Screen.tap(trill.findViewById(R.id.iv_title_right));
        // The activity class is compared as a string, so this test does not have to reference that
        // class.
        assertEquals("com.dradenex.TV.ui.xrce.RecordxActivity", shadowOf(trill).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Stores a conversation row owned by the signed-in user with STATUS_FRIEND, the last message
     * and its send time, and the unread count. createOrUpdateFriend means that reusing an id
     * overwrites the earlier row.
     */
    private Friend friend(String id, String name, String content, long time, int unread) {
        Friend f = new Friend();
        f.setOwnerId(me.getUserId());
        f.setUserId(id);
        f.setNickName(name);
        f.setStatus(Friend.STATUS_FRIEND);
        f.setContent(content);
        f.setTimeSend(time);
        f.setUnReadNum(unread);
        FriendDao.getInstance().createOrUpdateFriend(f);
        return f;
    }
}
