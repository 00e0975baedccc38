/*
 * Tests the friend screens against an AppServer started for each test, with bob only registered
 * and me signed in on the device. The basic-info screen is used to greet bob and send a friend
 * request, and also to open a chat once both sides are friends on the server. NewFriendActivity is
 * checked for passing a request, answering an older greeting and paging to a second page of
 * greetings. The mall info screen is checked for following a user. Results are confirmed through
 * the server's sayhello, friends and follows collections and the local FriendDao.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.contacts.NewFriendActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.ui.other.MallBasicInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Greetings lists (passing a request, answering an older one), a user's basic info (say hello, add friend), mall user info. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private Application app;
    private AppServer server;
    private String me;
    private String bob;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        // Bob is registered first so that only me ends up signed in; bob exists only as a server
        // record to visit and befriend.
        bob = server.registerUser("13900013102", "123456", "小明").getString("userId");
        me = server.signIn(app, "13900013101", "123456", "我").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a new profile screen for the given user; fromAddType 4 is passed as given.
     */
    private BasicInfoActivity openBasicInfo(String userId) {
        return Robolectric.buildActivity(BasicInfoActivity.class,
                new Intent(app, BasicInfoActivity.class).putExtra("userId", userId).putExtra("fromAddType", 4)).setup().get();
    }

    /**
     * Relies on the hello button showing a dialog that becomes the latest one, whose text box is
     * filled before the confirm button is pressed.
     */
    private void sayHello(BasicInfoActivity info, String text) {
        Screen.click(info, R.id.btn_say_hello);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.back_content_et)).setText(text);
        dialog.findViewById(R.id.sure_btn).performClick();
    }

    @Test
    public void basicInfoSaysHelloAndSendsAFriendRequest() {
        BasicInfoActivity info = openBasicInfo(bob);
        assertTrue(Screen.until(() -> "小明".equals(Screen.text(info, R.id.tv_name_basic))));
        // Bob is not yet a friend, so the add button shows and the send-message button stays gone.
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_add_friend).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.btn_send_msg).getVisibility());

        sayHello(info, "你好，我是同事");
        // an empty greeting goes out as the default one
        assertTrue(Screen.until(() -> server.collection("sayhello").size() == 1));
        // Two spaces count as empty here, as the assertion on the second record's msg shows.
        sayHello(info, "  ");
        assertTrue(Screen.until(() -> server.collection("sayhello").size() == 2));
        assertEquals("你好，我是同事", server.collection("sayhello").get(0).getString("msg"));
        assertEquals(app.getString(R.string.say_hello_default), server.collection("sayhello").get(1).getString("msg"));
        assertEquals(bob, server.collection("sayhello").get(0).getString("toUserId"));

        // The add button must report the request as sent and store one friends record from me.
        Screen.click(info, R.id.btn_add_friend);
        assertTrue(Screen.until(() -> ShadowToast.showedToast(app.getString(R.string.basic_info_request_sent))));
        JSONObject follow = server.collection("friends").get(0);
        assertEquals(me, follow.getString("userId"));
        // Status 1 marks a request just sent, while the other tests use 2 for friends on both
        // sides.
        assertEquals(1, follow.getIntValue("status"));
    }

    @Test
    public void friendOnServerOpensTheChat() {
        // Records in both directions with status 2 make the two users friends on the server.
        server.add("friends", Screen.obj("userId", me, "toUserId", bob, "status", 2));
        server.add("friends", Screen.obj("userId", bob, "toUserId", me, "status", 2));
        BasicInfoActivity info = openBasicInfo(bob);
        assertTrue(Screen.until(() -> info.findViewById(R.id.btn_send_msg).getVisibility() == View.VISIBLE));
        // Opening the screen also stores the friendship locally, which is why FriendDao gives
        // STATUS_FRIEND here.
        assertEquals(Friend.STATUS_FRIEND, FriendDao.getInstance().getFriend(me, bob).getStatus());
        Screen.click(info, R.id.btn_send_msg);
        Intent chat = Screen.started(info);
        // The chat class is compared by its name string, and the whole Friend is passed as a
        // serializable extra.
        assertEquals("com.dradenex.TV.ui.message.ChatActivity", chat.getComponent().getClassName());
        assertEquals(bob, ((Friend) chat.getSerializableExtra("friend")).getUserId());
    }

    @Test
    public void newFriendsListPassesARequest() {
        // A status 0 greeting from bob is a pending request, which is shown with a pass button.
        server.add("sayhello", Screen.obj("fromUserId", bob, "toUserId", me, "startUserId", bob, "msg", "加个好友吧", "status", 0));
        NewFriendActivity list = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        RecyclerView recent = list.findViewById(R.id.recyclerView);
        assertTrue(Screen.until(() -> recent.getAdapter().getItemCount() == 1));
        // Rows exist only after layout, so the list is measured and laid out before its first
        // child is read.
        recent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 1080, 1920);
        View row = recent.getChildAt(0);
        assertEquals("小明", ((android.widget.TextView) row.findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals("加个好友吧", ((android.widget.TextView) row.findViewById(R.id.des_tv)).getText().toString());
        View pass = row.findViewById(R.id.action_btn_1);
        assertEquals(View.VISIBLE, pass.getVisibility());
        // Passing must store a status 2 friends record from me to bob, open bob's profile and
        // close the list.
        pass.performClick();
        assertTrue(Screen.until(list::isFinishing));
        List<JSONObject> friends = server.collection("friends");
        assertTrue(friends.stream().anyMatch(f -> me.equals(f.getString("userId")) && bob.equals(f.getString("toUserId")) && f.getIntValue("status") == 2));
        Intent profile = Screen.started(list);
        assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getStringExtra("userId"));
    }

    @Test
    public void anOlderGreetingIsAnsweredToItsSender() {
        String carol = server.registerUser("13900013103", "123456", "小红").getString("userId");
        server.add("sayhello", Screen.obj("fromUserId", bob, "toUserId", me, "startUserId", bob, "msg", "最近好吗", "status", 0));
        // Carol's createTime is set to now in seconds minus 5 * 24 * 3600 = 432000 s (five days),
        // which puts her greeting in the second, older list while bob's stays in the first.
        server.add("sayhello", Screen.obj("fromUserId", carol, "toUserId", me, "startUserId", carol, "msg", "好久不见", "status", 0))
                .put("createTime", System.currentTimeMillis() / 1000 - 5 * 24 * 3600);
        NewFriendActivity list = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        RecyclerView older = list.findViewById(R.id.recyclerView2);
        assertTrue(Screen.until(() -> older.getAdapter().getItemCount() == 1));
        older.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        older.layout(0, 0, 1080, 1920);
        // The second action button on an older row opens a reply dialog instead of passing the
        // request.
        older.getChildAt(0).findViewById(R.id.action_btn_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.back_content_et)).setText("是啊");
        dialog.findViewById(R.id.sure_btn).performClick();
        assertTrue(Screen.until(() -> server.collection("sayhello").stream().anyMatch(h -> "是啊".equals(h.getString("msg")))));
        JSONObject reply = server.collection("sayhello").stream().filter(h -> "是啊".equals(h.getString("msg"))).findFirst().get();
        // The reply is addressed to carol, the sender of that older greeting.
        assertEquals(carol, reply.getString("toUserId"));
    }

    /**
     * Following from the mall screen must flip the button to the cancel text, store one follows
     * record and raise the shown fan count to 1.
     */
    @Test
    public void mallUserInfoFollowsTheUser() {
        MallBasicInfoActivity mall = Robolectric.buildActivity(MallBasicInfoActivity.class,
                new Intent(app, MallBasicInfoActivity.class).putExtra("userId", bob)).setup().get();
        assertTrue(Screen.until(() -> "小明".equals(Screen.text(mall, R.id.tv_name_basic))));
        assertEquals(app.getString(R.string.add_attention), Screen.text(mall, R.id.follow_tv));
        Screen.click(mall, R.id.follow_tv);
        assertTrue(Screen.until(() -> app.getString(R.string.cancel_attention).equals(Screen.text(mall, R.id.follow_tv))));
        assertEquals(1, server.collection("follows").size());
        assertTrue(Screen.until(() -> "1".equals(Screen.text(mall, R.id.videoFansCount_tv))));
    }

    @Test
    public void newFriendsListLoadsItsSecondPage() {
        // Twenty-five status 1 greetings are more than the first page's 20 rows, so a second page
        // is left to load.
        for (int i = 0; i < 25; i++) {
            server.add("sayhello", Screen.obj("fromUserId", bob, "toUserId", me, "startUserId", bob, "msg", "你好" + i, "status", 1));
        }
        NewFriendActivity list = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        com.yanzhenjie.recyclerview.SwipeRecyclerView recent = list.findViewById(R.id.recyclerView);
        com.dradenex.TV.adapter.BaseRecyclerAdapter<?> rows = (com.dradenex.TV.adapter.BaseRecyclerAdapter<?>) recent.getOriginAdapter();
        assertTrue(Screen.until(() -> rows.getItemCount() == 20));
        // the pull refresh started in onCreate reloads page 0 with new rows
        Object first = rows.get(0);
        // Lets the delayed refresh run; comparing row 0 by identity with first then shows that new
        // row objects replaced the old ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(Screen.until(() -> rows.get(0) != first));
        // autoLoadMore returns true once it starts loading, and the next page adds the remaining 5
        // rows for 25 in all.
        assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(Screen.until(() -> rows.getItemCount() == 25));
        // With rows present, the data container stays visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.data_list_ll).getVisibility());
    }
}
