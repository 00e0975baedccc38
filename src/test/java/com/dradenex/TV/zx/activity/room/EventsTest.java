/*
 * Exercises the event screens against the in-process AppServer: the detail page with free and
 * balance-paid sign-up, refusal once an event has ended, opening a downloaded file, the keyword
 * search on the list, picture hand-off while publishing, and the participants grid. setUp
 * registers bob, who hosts every event that event() creates, and signs in me, who signs up. open()
 * is used wherever a sign-up follows, because it waits out both detail fetches before anything is
 * tapped. Server collections and balances are read back to check what the screens sent.
 */
package com.dradenex.TV.zx.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.zx.bean.GroupActivityBean;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.sp.UserSp;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.zx.adapter.GroupNoticeTwoAdapter;
import com.dradenex.TV.zx.dialog.GroupPayDialog;
import com.dradenex.TV.zx.fragment.ActiveReleaseTwoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** An event's page and sign-up (free or paid), the event list, publishing (host), all participants. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * 86,400,000 ms. Events end one day ahead of now to stay open, or one day behind to count as
     * ended.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private Application app;
    private AppServer server;
    private String me;
    private String bob;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        bob = server.registerUser("13900020002", "123456", "小明").getString("userId");
        me = server.signIn(app, "13900020001", "123456", "小红").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Stores an event hosted by bob. Charge 1 stores money 0 and any other charge money 5, so
     * event(..., 0, ...) costs 5; in the paid test that takes my balance from 20 to 15 and leaves
     * bob with 5. signUpEnd is set to endTime and the title doubles as type.
     */
    private JSONObject event(String title, int charge, long endTime) {
        return server.add("activities", Screen.obj("userId", bob, "title", title, "charge", charge, "money", charge == 1 ? 0 : 5,
                "address", "图书馆", "type", title, "time", System.currentTimeMillis(), "endTime", endTime, "signUpEnd", endTime,
                "isWatchDownload", 0, "isMemberDownload", 0, "isPublic", 0));
    }

    /** Opens the event page once both detail fetches (onCreate and onResume) have come back: a
     * late second reply would replace activityList and reset the button after a sign-up. Each
     * reply runs updateUI, which sets a new layout manager. */
    private ActiveDetailActivity open(JSONObject e) {
        // Only create() at first, so the onCreate fetch can be awaited on its own.
        ActivityController<ActiveDetailActivity> c = Robolectric.buildActivity(ActiveDetailActivity.class,
                new Intent(app, ActiveDetailActivity.class).putExtra("id", e.getString("id"))).create();
        RecyclerView content = c.get().findViewById(R.id.recycler_view);
        assertTrue(Screen.until(() -> content.getLayoutManager() != null));
        // Kept to tell the onCreate reply's layout manager from the one the onResume reply will
        // set.
        RecyclerView.LayoutManager first = content.getLayoutManager();
        c.start().postCreate(null).resume().visible();
        // A different manager means the onResume reply has landed too.
        assertTrue(Screen.until(() -> content.getLayoutManager() != first));
        return c.get();
    }

    @Test
    public void eventPageShowsItAndSignsMeUpOnce() {
        JSONObject e = event("周末读书会", 1, System.currentTimeMillis() + DAY);
        ActiveDetailActivity detail = open(e);
        assertTrue(Screen.until(() -> "周末读书会".equals(Screen.text(detail, R.id.tv_active_name))));
        assertEquals("图书馆", Screen.text(detail, R.id.tv_active_address));
        Button signUp = detail.findViewById(R.id.btn_register_now);
        assertEquals("立即报名", signUp.getText().toString());

        signUp.performClick();
        // The button text changes only after the server answers, so it is polled.
        assertTrue(Screen.until(() -> "已报名".equals(signUp.getText().toString())));
        assertFalse(signUp.isEnabled());
        // Exactly my sign-up is expected on the server.
        assertEquals(me, server.collection("signups").get(0).getString("userId"));
        GridView persons = detail.findViewById(R.id.gv_active_persons);
        // The participants grid is filled later, so both the adapter and its single entry are
        // awaited.
        assertTrue(Screen.until(() -> persons.getAdapter() != null && persons.getAdapter().getCount() == 1));
    }

    /** Pays the open sign-up dialog from the balance with this pay password. */
    private void payFromBalance(String password) {
        // The pay dialog's button is expected to raise an AlertDialog whose view is the password
        // field filled in below.
        Screen.dialog(GroupPayDialog.class).findViewById(R.id.btn_create_group).performClick();
        Screen.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(password);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void paidSignUpFromTheBalanceNeedsTheRightPayPassword() {
        JSONObject e = event("摄影课", 0, System.currentTimeMillis() + DAY);
        server.setBalance(me, 20);
        server.setPayPassword(me, "135790");
        // Stored before the page opens, so it is in place when sign-up is tapped.
        UserSp.getInstance(app).setValue("PAY_KEY_IS_EXIST", 1);
        ActiveDetailActivity detail = open(e);
        Button signUp = detail.findViewById(R.id.btn_register_now);
        signUp.performClick();
        Screen.idle();

        ShadowToast.reset();
        payFromBalance("000000");
        // A wrong password must leave both the sign-up list and the balance unchanged; 1e-9 is the
        // double tolerance.
        assertEquals("支付密码错误", Screen.toast());
        assertTrue(server.collection("signups").isEmpty());
        assertEquals(20, server.balance(me), 1e-9);

        // The second attempt goes through the same pay dialog: 20 − 5 = 15 left for me, 5 to bob.
        payFromBalance("135790");
        assertTrue(Screen.until(() -> "已报名".equals(signUp.getText().toString())));
        assertEquals(me, server.collection("signups").get(0).getString("userId"));
        assertEquals(15, server.balance(me), 1e-9);
        assertEquals(5, server.balance(bob), 1e-9);
    }

    @Test
    public void anEndedEventRefusesSignUp() {
        JSONObject e = event("旧活动", 1, System.currentTimeMillis() - DAY);
        // setup() suffices because no sign-up follows, so a late second detail reply cannot undo
        // anything.
        ActiveDetailActivity detail = Robolectric.buildActivity(ActiveDetailActivity.class,
                new Intent(app, ActiveDetailActivity.class).putExtra("id", e.getString("id"))).setup().get();
        assertTrue(Screen.until(() -> "旧活动".equals(Screen.text(detail, R.id.tv_active_name))));
        ShadowToast.reset();
        Screen.click(detail, R.id.btn_register_now);
        assertEquals("该活动已结束", Screen.toast());
        assertTrue(server.collection("signups").isEmpty());
    }

    @Test
    public void aDownloadedFileOpensInAViewerThatCanReadIt() throws Exception {
        File down = new File(Environment.getExternalStorageDirectory(), "mucDown");
        down.mkdirs();
        // The file is written under mucDown in external storage before the page opens.
        Files.write(new File(down, "agenda.pdf").toPath(), "议程".getBytes(StandardCharsets.UTF_8));
        ActiveDetailActivity detail = open(event("周末读书会", 1, System.currentTimeMillis() + DAY));
        // The step a file row takes once its file is in the download folder (the row's click
        // comes from ll_item, and the screen's listener takes only ll_file, so it is called here).
        Method openFile = ActiveDetailActivity.class.getDeclaredMethod("open", String.class);
        openFile.setAccessible(true);
        // Calls the screen's private open(String) through reflection, with the bare file name.
        openFile.invoke(detail, "agenda.pdf");
        Intent view = Screen.started(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A content URI, not a file path, is handed to the viewer.
        assertEquals("content", view.getData().getScheme());
        // Reading it back through the content resolver shows the viewer could fetch the bytes.
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertEquals("议程", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void eventListSearchesByKeyword() {
        event("周末读书会", 1, System.currentTimeMillis() + DAY);
        event("登山", 1, System.currentTimeMillis() + DAY);
        ActiveListActivity list = Robolectric.buildActivity(ActiveListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_content);
        assertTrue(Screen.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2));
        // The right title icon is expected to reveal the search field.
        Screen.click(list, R.id.iv_title_right);
        assertEquals(View.VISIBLE, list.findViewById(R.id.et_group_key).getVisibility());
        Screen.type(list, R.id.et_group_key, "读书");
        // Only 周末读书会 contains 读书, so one of the two rows remains.
        assertTrue(Screen.until(() -> rv.getAdapter().getItemCount() == 1));
        Screen.click(list, R.id.iv_title_left);
        // The left title icon is expected to finish the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void publishingHostHandsPickedPicturesToTheEventPage() {
        JSONObject room = Screen.room(server, me, "读书群", bob);
        ActiveReleaseActivity release = Robolectric.buildActivity(ActiveReleaseActivity.class,
                new Intent(app, ActiveReleaseActivity.class).putExtra("roomId", room.getString("id"))).setup().get();
        Screen.click(release, R.id.tv_two_type);
        // Tapping the second type shows the fragment tagged "1".
        ActiveReleaseTwoFragment page = (ActiveReleaseTwoFragment) release.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(page.isVisible());
        Screen.click(release, R.id.tv_add_img);
        // Granted before addPicListener so it starts the picker rather than asking for
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.addPicListener(0, 0);
        Intent pick = Screen.started(release);
        assertNotNull(pick);
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        // Delivers two paths under select_result, which must become the first block's image list.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Screen.idle();
        RecyclerView blocks = release.findViewById(R.id.rl_content);
        GroupActivityBean block = ((GroupNoticeTwoAdapter) blocks.getAdapter()).getData().get(0);
        assertEquals(chosen, block.getImageList());
    }

    @Test
    public void allParticipantsAreListedAndOpenTheirProfiles() {
        JSONObject e = event("周末读书会", 1, System.currentTimeMillis() + DAY);
        server.add("signups", Screen.obj("activityId", e.getString("id"), "userId", bob));
        server.add("signups", Screen.obj("activityId", e.getString("id"), "userId", me));
        AllActivePersonsActivity all = Robolectric.buildActivity(AllActivePersonsActivity.class,
                new Intent(app, AllActivePersonsActivity.class).putExtra("aid", e.getString("id"))).setup().get();
        GridView grid = all.findViewById(R.id.gv_active_persons);
        assertTrue(Screen.until(() -> grid.getAdapter() != null));
        // Two sign-ups give the count 共2人.
        assertEquals("共2人", Screen.text(all, R.id.tv_total_num));
        View cell = grid.getAdapter().getView(0, null, grid);
        // The grid's order is not fixed, so the other cell is taken if the first is not bob's.
        if (!"小明".equals(Screen.text(cell, R.id.member_name))) cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("小明", Screen.text(cell, R.id.member_name));
        // Tapping the cell is expected to open BasicInfoActivity with bob's userId.
        cell.findViewById(R.id.content).performClick();
        Intent profile = Screen.started(all);
        assertNotNull(profile);
        assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getStringExtra("userId"));
    }
}
