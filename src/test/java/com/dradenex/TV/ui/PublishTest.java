/*
 * Drives the moment and video publishing screens under Robolectric against an AppServer started
 * inside the test, then checks what lands in its "trill" collection. Each test signs a user in on
 * a fresh server first and stops that server afterwards. The moment test walks the visibility
 * picker round trip by hand. It builds the intent the send screen started into its own activity
 * and feeds that activity's result back to the sender. Publishing replies arrive asynchronously,
 * so each publishing test waits for the screen to finish before it reads the server.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.circle.range.SeeCircleActivity;
import com.dradenex.TV.ui.circle.range.SendShuoshuoActivity;
import com.dradenex.TV.ui.circle.range.SendVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Publish a moment (text and a shared picture, visible to me only) and a recorded video. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tests read get(0) and isEmpty() from this server, so they rely on it starting each
        // test with no posts.
        server = AppServer.startFor(app);
        // The published moment must carry this id as its userId.
        me = server.signIn(app, "13900013201", "123456", "发布者").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void momentWithSharedPictureIsPublishedPrivately() {
        // The picture is a URL on the test server, passed in as imagePath. It is expected back
        // unchanged as the first image's originalUrl.
        String picture = server.baseUrl() + "res/logo.png";
        SendShuoshuoActivity send = Robolectric.buildActivity(SendShuoshuoActivity.class,
                new Intent(app, SendShuoshuoActivity.class).putExtra("imagePath", picture)).setup().get();

        Screen.click(send, R.id.rl_see);
        // started() returns the intent the send screen started last, which here is the visibility
        // picker opened by rl_see.
        Intent toSee = Screen.started(send);
        assertEquals(SeeCircleActivity.class.getName(), toSee.getComponent().getClassName());
        SeeCircleActivity see = Robolectric.buildActivity(SeeCircleActivity.class, toSee).setup().get();
        ((RadioGroup) see.findViewById(R.id.rg_see)).check(R.id.rb_private);
        Screen.click(see, R.id.btn_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(see).getResultCode());
        // Robolectric does not route a result from one built activity to another, so the picker's
        // result intent is handed to the sender as the reply to toSee.
        shadowOf(send).receiveResult(toSee, Activity.RESULT_OK, shadowOf(see).getResultIntent());
        assertEquals(app.getString(R.string.privates), Screen.text(send, R.id.tv_see));

        Screen.type(send, R.id.text_edit, "周末去爬山");
        Screen.click(send, R.id.btn_publish);
        // until() idles the main looper for up to 8 s. The screen finishes only after the server
        // has replied, so the record exists from here on.
        assertTrue(Screen.until(send::isFinishing));
        JSONObject moment = server.collection("trill").get(0);
        assertEquals(me, moment.getString("userId"));
        // The private choice is expected to arrive as visible "2", and a text with one picture as
        // body type 2.
        assertEquals("2", moment.getString("visible"));
        assertEquals("周末去爬山", moment.getJSONObject("body").getString("text"));
        assertEquals(2, moment.getJSONObject("body").getIntValue("type"));
        assertEquals(picture, moment.getJSONObject("body").getJSONArray("images").getJSONObject(0).getString("originalUrl"));
    }

    @Test
    public void emptyMomentIsRefused() {
        SendShuoshuoActivity send = Robolectric.buildActivity(SendShuoshuoActivity.class).setup().get();
        // With no text and no picture, the screen shows the send_moment_empty toast and stores
        // nothing.
        assertEquals(app.getString(R.string.send_moment_empty), Screen.toastAfterClick(send, R.id.btn_publish));
        assertTrue(server.collection("trill").isEmpty());
    }

    @Test
    public void recordedVideoIsUploadedAndPublished() throws IOException {
        // Both files hold only zeros. Their sizes differ, 2048 and 512, so the stored file's
        // length shows which one was uploaded as the video.
        File video = file("v.mp4", 2048);
        File cover = file("c.jpg", 512);
        Intent intent = new Intent(app, SendVideoActivity.class).putExtra("video_path", video.getPath())
                .putExtra("cover_path", cover.getPath()).putExtra("video_length", "15").putExtra("music_name", "晨曲");
        SendVideoActivity send = Robolectric.buildActivity(SendVideoActivity.class, intent).setup().get();
        Screen.type(send, R.id.text_edit, "我的第一个视频");
        // The counter shows the typed length over 200, so the seven characters typed give "7/200".
        assertEquals("7/200", Screen.text(send, R.id.et_input_count));
        Screen.click(send, R.id.btn_publish);
        assertTrue(Screen.until(send::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        JSONObject body = server.collection("trill").get(0).getJSONObject("body");
        assertEquals(4, body.getIntValue("type"));
        String url = body.getJSONArray("videos").getJSONObject(0).getString("originalUrl");
        assertNotNull(server.file(url));
        // The stored file has the video's 2048 bytes, not the cover's 512.
        assertEquals(2048, server.file(url).length);
        assertEquals("晨曲", server.collection("trill").get(0).getString("musicName"));
    }

    /**
     * Writes size zero bytes to a file of that name in the app cache dir, replacing any earlier
     * file, and returns it.
     */
    private File file(String name, int size) throws IOException {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }
}
