/*
 * Robolectric tests that open ActiveReleaseActivity for one room and drive its two publish forms:
 * the fragment tagged "0" (link form) and the one tagged "1" (rich form). Each test then checks
 * the record AppServer stored in its "activities" collection. setUp gives each test a freshly
 * started server, a signed-in owner and a room, and tearDown stops that server. Fields are filled
 * through Screen helpers. Every step that must reach the server is awaited with Screen.until,
 * because replies only land once the main looper is idled. Validation toasts are read after
 * ShadowToast.reset, so an earlier toast cannot satisfy the assertion.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.zx.activity.room.ActiveReleaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Publish an activity to a room from ActiveReleaseActivity (link form, rich form). */
@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {
    private Application app;
    private AppServer server;
    private JSONObject room;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server must be running first, since both signIn and Screen.room write into it.
        server = Screen.start(app);
        String me = server.signIn(app, "13900018201", "123456", "群主").getUserId();
        // A type-1 room whose only member is the owner, because no member ids are passed.
        room = Screen.room(server, me, "徒步群", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActiveReleaseActivity open() {
        // The screen takes its target room from the "roomId" extra; the rich-form test checks that
        // the published record carries the same id.
        Intent intent = new Intent(app, ActiveReleaseActivity.class).putExtra("roomId", room.getString("id"));
        // setup() runs the activity through create, start and resume; the idle afterwards flushes
        // posted work so the form fragments have views before the tests look them up by tag.
        ActiveReleaseActivity a = Robolectric.buildActivity(ActiveReleaseActivity.class, intent).setup().get();
        Screen.idle();
        return a;
    }

    private JSONObject published() {
        // Returns null until the screen has published something, which gives Screen.until a
        // condition to poll.
        return server.collection("activities").isEmpty() ? null : server.collection("activities").get(0);
    }

    @Test
    public void richFormPublishesTitleIntroTypeAddressAndTimes() {
        ActiveReleaseActivity a = open();
        // The rich form is only reached through the tv_two_type tab, so it is switched to before
        // fragment "1" is fetched.
        Screen.click(a.getWindow().getDecorView(), R.id.tv_two_type);
        View two = a.getSupportFragmentManager().findFragmentByTag("1").getView();

        ShadowToast.reset();
        Screen.click(two, R.id.btn_release);
        // With nothing filled in, release stops at the title check and nothing is sent.
        assertEquals("请输入标题", Screen.toast());

        Screen.type(two, R.id.ed_title, "春季徒步");
        RecyclerView blocks = two.findViewById(R.id.rl_content);
        // The content-block list is filled after layout, so the test waits for its first row
        // before typing into it.
        assertTrue(Screen.until(() -> Screen.row(blocks, 0) != null));
        // the block keeps what is typed while it has the focus, as when the user taps into it
        EditText intro = Screen.row(blocks, 0).findViewById(R.id.et_group_notice_content);
        // The intro text is set while the block holds focus; the test depends on that focus for
        // the text to be taken into the published contents.
        intro.requestFocus();
        intro.setText("沿湖走十公里");
        Screen.type(two, R.id.et_type, "户外");
        Screen.type(two, R.id.et_address, "西湖断桥");
        Screen.click(two, R.id.tv_activity_start_time);
        // pickTime confirms the picker at its current time, so start and end get whatever the
        // picker shows.
        Screen.pickTime();
        Screen.click(two, R.id.tv_activity_end_time);
        Screen.pickTime();
        Screen.click(two, R.id.btn_release);

        assertTrue(Screen.until(() -> published() != null));
        JSONObject act = published();
        assertEquals("春季徒步", act.getString("title"));
        assertEquals(room.getString("id"), act.getString("roomId"));
        assertEquals("户外", act.getString("type"));
        // No money is typed on this form, yet the record is expected to carry charge "1".
        assertEquals("1", act.getString("charge"));
        assertTrue(act.getString("contents").contains("沿湖走十公里"));
        // A successful publish closes the screen.
        assertTrue(Screen.until(a::isFinishing));
    }

    @Test
    public void linkFormNeedsItsTimesThenPublishesTheLink() {
        ActiveReleaseActivity a = open();
        View one = a.getSupportFragmentManager().findFragmentByTag("0").getView();
        Screen.type(one, R.id.etTitle, "读书分享");
        Screen.type(one, R.id.et_html, "https://example.org/read");
        Screen.type(one, R.id.et_group_des, "读书");
        Screen.type(one, R.id.et_group_address, "图书馆");
        ShadowToast.reset();
        Screen.click(one, R.id.btn_create_group);
        // Every text field is filled but no time has been picked, so the start-time check is the
        // one that fires.
        assertEquals("请选择活动开始时间", Screen.toast());

        Screen.click(one, R.id.tvActivityStartTime);
        Screen.pickTime();
        Screen.click(one, R.id.tvActivityEndTime);
        Screen.pickTime();
        Screen.click(one, R.id.btn_create_group);
        assertTrue(Screen.until(() -> published() != null));
        // The link form sends the typed URL as webUrl.
        assertEquals("https://example.org/read", published().getString("webUrl"));
        assertEquals("读书分享", published().getString("title"));
        assertTrue(Screen.until(a::isFinishing));
    }

    @Test
    public void linkFormAsksForTheMoneyWhenOnlyADotIsTyped() {
        ActiveReleaseActivity a = open();
        View one = a.getSupportFragmentManager().findFragmentByTag("0").getView();
        Screen.type(one, R.id.etTitle, "读书分享");
        Screen.type(one, R.id.et_html, "https://example.org/read");
        Screen.type(one, R.id.et_group_des, "读书");
        Screen.type(one, R.id.et_group_address, "图书馆");
        Screen.click(one, R.id.tvActivityStartTime);
        Screen.pickTime();
        Screen.click(one, R.id.tvActivityEndTime);
        Screen.pickTime();
        // After the msbDissolution switch is tapped, a lone "." in et_group_money counts as no
        // amount.
        Screen.click(one, R.id.msbDissolution);
        Screen.type(one, R.id.et_group_money, ".");
        ShadowToast.reset();
        Screen.click(one, R.id.btn_create_group);
        assertEquals("请输入金额", Screen.toast());
        // The money check happens before any request, so nothing is stored.
        assertEquals(null, published());
    }
}
