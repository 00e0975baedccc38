/*
 * Drives the activity edit forms and the QR scanner against an AppServer started for each test,
 * with one organiser signed in whose id is held in me. Edit tests build an ActivityList bean, pass
 * it as the "activityList" extra and read the form back through the Screen helpers. Scanner tests
 * feed strings straight to handlerScanResult and check which screen is started next. Server
 * collections are then read to confirm what was saved, joined or logged in.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.login.WebLoginActivity;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.ui.pay.ReceiptPayMoneyActivity;
import com.dradenex.TV.ui.qrcode.NewScannerActivity02;
import com.dradenex.TV.zx.activity.room.RoomScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The fragment-hosted edit form (a paid one shows its payee); edit an activity (free shown as free, payee from its room, bad link refused, saved); what a scanned code opens (pay, user, web login, a group's QR picture from the album). */
@RunWith(RobolectricTestRunner.class)
public class EditAndScanTest {
    /**
     * Robolectric's application, used to build intents and resolve the string resources that
     * assertions compare against.
     */
    private Application app;
    private AppServer server;
    /**
     * User id of the signed-in organiser; tests check it as an activity owner, a shown payee, a
     * web-login user and a new group member.
     */
    private String me;

    /**
     * Each test gets a new server and a fresh sign-in, and tearDown stops that server, so no data
     * carries from one test to the next.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900013601", "123456", "活动发起人").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The server record and the bean must agree on id and room "777", because saving goes to that
     * stored activity and the payee screen receives the room id.
     */
    @Test
    public void editedActivityIsSaved() {
        JSONObject a = server.add("activities", Screen.obj("userId", me, "roomId", "777", "title", "旧标题", "charge", "1"));
        ActivityList list = new ActivityList();
        list.setId(a.getString("id"));
        list.setRoomId("777");
        list.setTitle("旧标题");
        list.setCharge(1);
        ActivityList.Contents text = new ActivityList.Contents();
        text.setType(1);
        text.setContent("集合地点：东门");
        list.setContents(new ArrayList<>(Collections.singletonList(text)));
        EditActiveActivity edit = Robolectric.buildActivity(EditActiveActivity.class,
                new Intent(app, EditActiveActivity.class).putExtra("activityList", list)).setup().get();
        // A charge of 1 is shown as the free label "免费" ("free"), so in this form 1 means free and
        // 0 means paid.
        assertEquals("免费", Screen.text(edit, R.id.tv_check_sf));
        Screen.click(edit, R.id.rl_payee);
        assertEquals("777", Screen.started(edit).getStringExtra("roomId"));

        Screen.type(edit, R.id.et_title, "新标题");
        // A link without a scheme is refused with a toast before anything is sent to the server.
        Screen.type(edit, R.id.et_html, "example.com");
        assertEquals("请输入正确的网址链接！", Screen.toastAfterClick(edit, R.id.btn_create_group));
        // An empty link field is accepted, so clearing it lets the save go through.
        Screen.type(edit, R.id.et_html, "");
        Screen.click(edit, R.id.btn_create_group);
        assertTrue(Screen.until(() -> ShadowToast.showedToast("修改成功!")));
        // Only one activity was ever added, so reading get(0) with the new title shows that the
        // edit changed that stored record.
        JSONObject saved = server.collection("activities").get(0);
        assertEquals("新标题", saved.getString("title"));
        // The text content row passed in the bean is saved along with the new title.
        assertEquals("集合地点：东门", saved.getJSONArray("contents").getJSONObject(0).getString("content"));
        assertTrue(edit.isFinishing());
    }

    /**
     * EditActiveActivity2 hosts its form in a fragment; setup() has to return with the title, link
     * and charge label already filled from the bean.
     */
    @Test
    public void fragmentHostedEditFormIsFilledFromTheActivity() {
        ActivityList list = new ActivityList();
        list.setId("9");
        list.setTitle("春游");
        list.setWebUrl("http://127.0.0.1/spring");
        list.setCharge(1);
        EditActiveActivity2 edit = Robolectric.buildActivity(EditActiveActivity2.class,
                new Intent(app, EditActiveActivity2.class).putExtra("activityList", list)).setup().get();
        assertEquals("春游", Screen.text(edit, R.id.etTitle));
        assertEquals("http://127.0.0.1/spring", Screen.text(edit, R.id.et_html));
        assertEquals("免费", Screen.text(edit, R.id.tv_check_sf));
    }

    /**
     * A charge of 0 with money 20 switches the label to "收费" ("paid") and shows the payee row,
     * which here displays the payee's user id as it was set.
     */
    @Test
    public void paidActivityWithALinkOpensInTheFormWithItsPayee() {
        ActivityList list = new ActivityList();
        list.setId("10");
        list.setTitle("夜跑");
        list.setWebUrl("http://127.0.0.1/run");
        list.setCharge(0);
        list.setMoney(20);
        list.setPayee(me);
        EditActiveActivity2 edit = Robolectric.buildActivity(EditActiveActivity2.class,
                new Intent(app, EditActiveActivity2.class).putExtra("activityList", list)).setup().get();
        assertEquals("收费", Screen.text(edit, R.id.tv_check_sf));
        assertEquals(me, Screen.text(edit, R.id.tv_zd_name));
    }

    /**
     * Each call builds a new scanner, so every scan in a test starts on a screen that is not yet
     * finishing.
     */
    private NewScannerActivity02 scanner() {
        // not resumed: the beep it prepares in onResume reads a raw file descriptor, closed to tests on JDK 17
        return Robolectric.buildActivity(NewScannerActivity02.class,
                new Intent(app, NewScannerActivity02.class).putExtra("textContent", "my-code")).create().start().get();
    }

    /**
     * Covers four routes: a JSON body with userId opens the pay screen, a server link with
     * action=user opens that user's profile, a webLogin link opens web login, and any other text
     * is refused.
     */
    @Test
    public void scannedCodesOpenPayUserOrAreRefused() {
        String bob = server.registerUser("13900013602", "123456", "朋友").getString("userId");
        NewScannerActivity02 scan = scanner();
        // The JSON is built by concatenation, with bob's real id inside it, so the started pay
        // screen must finish the scanner at once.
        scan.handlerScanResult("{\"userId\":\"" + bob + "\",\"userName\":\"朋友\"}");
        assertEquals(ReceiptPayMoneyActivity.class.getName(), Screen.started(scan).getComponent().getClassName());
        assertTrue(scan.isFinishing());

        NewScannerActivity02 scan2 = scanner();
        // This link names the user by phone number, so the scanner has to ask the server first;
        // waiting on isFinishing keeps the started-intent read from running too early.
        scan2.handlerScanResult(server.baseUrl() + "?action=user&shikuId=13900013602");
        assertTrue(Screen.until(scan2::isFinishing));
        Intent profile = Screen.started(scan2);
        assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getStringExtra("userId"));

        NewScannerActivity02 web = scanner();
        // The host here is not the test server, yet the web-login screen opens, which shows this
        // route is picked from the query values.
        web.handlerScanResult("https://web.example/login?action=webLogin&qrCodeKey=k42");
        Intent toWeb = Screen.started(web);
        assertEquals(WebLoginActivity.class.getName(), toWeb.getComponent().getClassName());
        // Building the login screen from the very intent the scanner started gives it the same
        // extras, including the key k42.
        WebLoginActivity login = Robolectric.buildActivity(WebLoginActivity.class, toWeb).setup().get();
        assertEquals(app.getString(R.string.web_login_done), Screen.toastAfterClick(login, R.id.btn_confirm));
        // Confirming sends the key taken from the link, together with the signed-in user, into the
        // webLogins collection.
        assertEquals("k42", server.collection("webLogins").get(0).getString("qrCodeKey"));
        assertEquals(me, server.collection("webLogins").get(0).getString("userId"));

        NewScannerActivity02 scan3 = scanner();
        // Text that matches no route shows the unrecognised toast and closes the scanner.
        scan3.handlerScanResult("不是二维码内容");
        assertEquals(app.getString(R.string.unrecognized), Screen.toast());
        assertTrue(scan3.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the real BitmapFactory.decodeFile, as on a device
    public void groupQrPictureFromTheAlbumJoinsTheGroup() throws IOException {
        String bob = server.registerUser("13900013602", "123456", "朋友").getString("userId");
        // The group is owned by bob, and me is not yet a member, so a membership for me can only
        // come from the scan.
        JSONObject room = Screen.room(server, bob, "登山群");
        RoomScannerActivity card = Robolectric.buildActivity(RoomScannerActivity.class,
                new Intent(app, RoomScannerActivity.class).putExtra("roomId", room.getString("id"))).setup().get();
        ImageView code = card.findViewById(R.id.iv_head);
        // The room card draws its QR image after setup returns, so the test waits for a drawable
        // before copying its bitmap.
        assertTrue(Screen.until(() -> code.getDrawable() != null));
        // Writing the drawn code to a PNG in the cache dir gives the album picker a real file path
        // to return.
        File picture = new File(app.getCacheDir(), "group_qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            ((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        NewScannerActivity02 scan = scanner();
        // The title's right-hand button starts the photo picker; its intent is then answered with
        // RESULT_OK and a one-path list.
        Screen.click(scan, R.id.tv_title_right);
        shadowOf(scan).receiveResult(Screen.started(scan), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // Joining is asynchronous, so the test polls the members collection for the pair of me and
        // this room.
        assertTrue(Screen.until(() -> server.collection("members").stream()
                .anyMatch(m -> me.equals(m.getString("userId")) && room.getString("id").equals(m.getString("roomId")))));
        // Lets posted main-thread work run before the started chat intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent chat = Screen.started(scan);
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the room's jid in the "userId" extra, not with the room id.
        assertEquals(room.getString("jid"), chat.getStringExtra("userId"));
    }

    /**
     * An empty contents list starts the form with no rows, so exactly one row must appear after a
     * single tap on add.
     */
    @Test
    public void activityWithNoContentShowsAnAddedTextRow() {
        ActivityList list = new ActivityList();
        list.setId("11");
        list.setTitle("读书会");
        list.setCharge(1);
        list.setContents(new ArrayList<>());
        EditActiveActivity edit = Robolectric.buildActivity(EditActiveActivity.class,
                new Intent(app, EditActiveActivity.class).putExtra("activityList", list)).setup().get();
        Screen.click(edit, R.id.tv_add_content);
        androidx.recyclerview.widget.RecyclerView rv = edit.findViewById(R.id.recyclerView);
        // A RecyclerView creates child views only during layout, so it is measured and laid out at
        // a fixed 1080 by 1920 before children are counted.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(1, rv.getChildCount());
    }
}
