/*
 * Drives the room-management screens in Robolectric against an in-process AppServer that is
 * started fresh for each test, with one registered member and a signed-in owner. Each test builds
 * a single activity with the extras it reads, acts on its views, and then checks what came out:
 * started intents, toasts, activity results, or the room and member records the server keeps. HTTP
 * replies arrive off the main thread, so any check that depends on a reply goes through
 * Screen.until, which idles the main looper while it polls. The default EventBus is used in both
 * directions: to feed a folder choice into a screen and to catch a cover event coming out of one.
 */
package com.dradenex.TV.zx.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.message.multi.GroupMoreFeaturesActivity;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.bean.EventGroupCover;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Publishing host, publish into a folder then sync, mute settings, entry fee, folder properties. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {
    private Application app;
    private AppServer server;
    private String me;
    private String bob;
    /**
     * The room record comes back from Screen.room with the owner as role 1 and bob as role 3; the
     * tests read it after the screens save, and it reflects the values the server stored.
     */
    private JSONObject room;

    /**
     * Bob is registered before the owner signs in, so the app's session is the owner's when the
     * screens are built.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        bob = server.registerUser("13900020102", "123456", "小明").getString("userId");
        me = server.signIn(app, "13900020101", "123456", "群主").getUserId();
        room = Screen.room(server, me, "读书群", bob);
    }

    @After
    public void tearDown() {
        // Stopping the server keeps records and sessions from carrying over into the next test.
        server.stop();
    }

    private MucRoom mucRoom() {
        // Round-trips the room JSON through fastjson into the MucRoom bean so it can travel as an
        // Intent extra; it copies the fields at call time, so changes such as reportingTaboo=1
        // must be made before calling it.
        return JSON.parseObject(room.toJSONString(), MucRoom.class);
    }

    /**
     * Holds the last EventGroupCover posted on the default bus; it must be registered before the
     * crop result is delivered to see the event.
     */
    public static class CoverCatcher {
        EventGroupCover cover;

        @Subscribe
        public void onEvent(EventGroupCover e) {
            cover = e;
        }
    }

    @Test
    public void publishHostHasFivePagesSearchesFilesAndCropsTheCover() {
        CreateGroupNoticeActivity host = Robolectric.buildActivity(CreateGroupNoticeActivity.class,
                new Intent(app, CreateGroupNoticeActivity.class).putExtra("roomId", room.getString("id")).putExtra("type", 2)).setup().get();
        ViewPager pager = host.findViewById(R.id.tab1_vp);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("文件", pager.getAdapter().getPageTitle(2).toString());
        pager.setCurrentItem(2);
        // Idling lets the page-change callback run before the title action's visibility is
        // checked.
        Screen.idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_title_right).getVisibility());
        Screen.click(host, R.id.tv_title_right);
        assertEquals(View.VISIBLE, host.findViewById(R.id.et_group_key).getVisibility());

        CoverCatcher catcher = new CoverCatcher();
        EventBus.getDefault().register(catcher);
        try {
            ArrayList<String> picked = new ArrayList<>(Collections.singletonList(new File(Environment.getExternalStorageDirectory(), "cover.jpg").getPath()));
            // Request code 113 with a "select_result" list is the shape of result the host reads
            // as picked images; it answers by starting a crop.
            shadowOf(host).callOnActivityResult(113, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
            Intent crop = Screen.started(host);
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(1000, crop.getIntExtra("outputX", 0));
            // A 1000x500 output asks the crop for a 2:1 cover.
            assertEquals(500, crop.getIntExtra("outputY", 0));
            // The crop result carries no data here, yet the host still posts a cover with one
            // file.
            shadowOf(host).callOnActivityResult(3, Activity.RESULT_OK, null);
            assertNotNull(catcher.cover);
            assertEquals(1, catcher.cover.getFiles().size());
        } finally {
            // The default bus is shared across tests, so the catcher is removed even when an
            // assertion fails.
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void noticeIntoAFolderIsSyncedOnlyOnceAFolderIsChosen() {
        EventReleaseActivity release = Robolectric.buildActivity(EventReleaseActivity.class,
                new Intent(app, EventReleaseActivity.class).putExtra("roomId", room.getString("id")).putExtra("parentId", "p1")).setup().get();
        TitleBar bar = release.findViewById(R.id.tbTitle);
        // Clearing toasts makes Screen.toast report only the toast caused by the next click.
        ShadowToast.reset();
        bar.getRightView().performClick();
        assertEquals("请指定文件夹！", Screen.toast());
        // Without a folder, publishing is refused and no screen is started.
        assertEquals(null, Screen.started(release));

        Screen.type(release, R.id.et_title, "本周通知");
        GroupNoticeV2 folder = new GroupNoticeV2();
        folder.folderId = "88";
        // Posting a GroupNoticeV2 with a folderId on the default bus is how the screen learns the
        // chosen folder.
        EventBus.getDefault().post(folder);
        bar.getRightView().performClick();
        Intent sync = Screen.started(release);
        assertEquals(GroupHierarchySynchronizationActivity.class.getName(), sync.getComponent().getClassName());
        assertEquals("4", sync.getStringExtra("type"));
        // The sync screen receives the notice as a serializable map: the typed title, parentId
        // from the launching intent, and the room id.
        HashMap<?, ?> map = (HashMap<?, ?>) sync.getSerializableExtra("map");
        assertEquals("本周通知", map.get("title"));
        assertEquals("p1", map.get("parentId"));
        assertEquals(room.getString("id"), map.get("roomId"));
    }

    @Test
    public void noticeIsSyncedFromTheRecreatedScreen() {
        ActivityController<EventReleaseActivity> c = Robolectric.buildActivity(EventReleaseActivity.class,
                new Intent(app, EventReleaseActivity.class).putExtra("roomId", room.getString("id")).putExtra("parentId", "p1")).setup();
        // After recreation the new instance must still receive the folder event and read the
        // title, so this checks that the screen's bus registration and fields survive a restart.
        EventReleaseActivity release = c.recreate().get();
        Screen.type(release, R.id.et_title, "本周通知");
        GroupNoticeV2 folder = new GroupNoticeV2();
        folder.folderId = "88";
        EventBus.getDefault().post(folder);
        ((TitleBar) release.findViewById(R.id.tbTitle)).getRightView().performClick();
        Intent sync = Screen.started(release);
        assertEquals("本周通知", ((HashMap<?, ?>) sync.getSerializableExtra("map")).get("title"));
    }

    @Test
    public void muteSettingsSaveTheReportSwitchAndMuteEveryone() {
        room.put("reportingTaboo", 1);
        ActivityController<GroupBannedActivity> c = Robolectric.buildActivity(GroupBannedActivity.class,
                new Intent(app, GroupBannedActivity.class).putExtra("roomId", room.getString("id"))
                        .putExtra("mRoomJid", room.getString("jid")).putExtra("mucRoom", mucRoom())).setup();
        GroupBannedActivity banned = c.get();
        // With reportingTaboo at 1 in the passed MucRoom, the report-limit row starts hidden.
        assertEquals(View.GONE, banned.findViewById(R.id.ll_report).getVisibility());
        banned.findViewById(R.id.sb_banned_report).performClick();
        Screen.type(banned, R.id.et_number, "3");
        Screen.type(banned, R.id.et_hour, "2");
        banned.findViewById(R.id.sb_banned).performClick();
        // The settings are written only when the screen pauses, so the room record is checked
        // after pause().
        c.pause();
        assertTrue(Screen.until(() -> room.getIntValue("reportingTaboo") == 0 && "3".equals(room.getString("number"))));
        assertEquals("2", room.getString("hour"));
        // muted for 15 days, in seconds
        assertTrue(Screen.until(() -> Math.abs(room.getLongValue("talkTime") - System.currentTimeMillis() / 1000 - 15 * 86400) < 600));

        c.resume();
        banned.findViewById(R.id.sb_banned_report).performClick();
        // A second toggle followed by another pause writes reportingTaboo back to 1, which shows
        // the switch is saved on each pause.
        c.pause();
        assertTrue(Screen.until(() -> room.getIntValue("reportingTaboo") == 1));

        Screen.click(banned, R.id.banned_voice_rl);
        Intent more = Screen.started(banned);
        assertEquals(GroupMoreFeaturesActivity.class.getName(), more.getComponent().getClassName());
        // The mute-members row opens the member list in banned mode for this room.
        assertTrue(more.getBooleanExtra("isBanned", false));
        assertEquals(room.getString("id"), more.getStringExtra("roomId"));
    }

    @Test
    public void memberMutingMutesOneMemberAndLiftsIt() {
        GroupMoreFeaturesActivity more = Robolectric.buildActivity(GroupMoreFeaturesActivity.class,
                new Intent(app, GroupMoreFeaturesActivity.class).putExtra("roomId", room.getString("id")).putExtra("isBanned", true)).setup().get();
        ListView list = more.findViewById(R.id.list_view);
        // Only one row appears, so the list holds the member but not the owner.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 1));
        assertEquals("小明", Screen.text(list.getAdapter().getView(0, null, list), R.id.user_name_tv));
        // The member is read from the server's "members" collection so its talkTime can be watched
        // directly.
        JSONObject member = server.collection("members").stream().filter(m -> bob.equals(m.getString("userId"))).findFirst().get();
        list.performItemClick(null, 0, 0);
        // A single click mutes the member for at least 14 days from now.
        assertTrue(Screen.until(() -> member.getLongValue("talkTime") > System.currentTimeMillis() / 1000 + 14 * 24 * 3600));
        // the screen marks the member muted only when the reply comes; clicking before that mutes again
        assertTrue(Screen.until(() -> ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check_box)).isChecked()));
        list.performItemClick(null, 0, 0);
        // A click after the row shows as checked lifts the mute, setting talkTime back to 0.
        assertTrue(Screen.until(() -> member.getLongValue("talkTime") == 0));
    }

    @Test
    public void entryFeeIsCheckedAndSavedWithThePayee() {
        GroupChargeActivity charge = Robolectric.buildActivity(GroupChargeActivity.class,
                new Intent(app, GroupChargeActivity.class).putExtra("mRoomId", room.getString("id"))
                        .putExtra("mucRoom", mucRoom()).putExtra("chargeOrNot", true)).setup().get();
        // The amount field is filled only once the room reply has been applied.
        assertTrue(Screen.until(() -> !Screen.text(charge, R.id.et_number).isEmpty()));   // the room has come
        Screen.click(charge, R.id.rl_member);
        Intent pick = Screen.started(charge);
        assertEquals(SelectRoomMemberNewActivity.class.getName(), pick.getComponent().getClassName());
        User user = new User();
        user.setUserId(bob);
        user.setNickName("小明");
        // The member picker answers with request code 150 and a Parcelable User under "user"; the
        // chosen nickname then shows as the payee.
        shadowOf(charge).receiveResult(pick, 150, new Intent().putExtra("user", (Parcelable) user));
        assertEquals("小明", Screen.text(charge, R.id.tv_group_charge));

        Screen.type(charge, R.id.et_number, "300");
        ShadowToast.reset();
        Screen.click(charge, R.id.btn_confirm);
        // 300 is above the 200 limit, so the request is refused and chargeOrNot stays 0.
        assertEquals("最大金额不能超过200元", Screen.toast());
        assertEquals(0, room.getIntValue("chargeOrNot"));

        Screen.type(charge, R.id.et_number, "20");
        ShadowToast.reset();
        Screen.click(charge, R.id.btn_confirm);
        assertEquals("设置群收费成功", Screen.toast());
        assertEquals(1, room.getIntValue("chargeOrNot"));
        assertEquals(20, room.getDoubleValue("chargeMoney"), 0.001);
        assertEquals(bob, room.getString("chargeUser"));
        // On success the screen returns result code 2000 with chargeOrNot "1" as a string extra.
        assertEquals(2000, shadowOf(charge).getResultCode());
        assertEquals("1", shadowOf(charge).getResultIntent().getStringExtra("chargeOrNot"));
    }

    @Test
    public void anEntryFeeThatIsNoNumberIsRefused() {
        GroupChargeActivity charge = Robolectric.buildActivity(GroupChargeActivity.class,
                new Intent(app, GroupChargeActivity.class).putExtra("mRoomId", room.getString("id"))
                        .putExtra("mucRoom", mucRoom()).putExtra("chargeOrNot", true)).setup().get();
        assertTrue(Screen.until(() -> !Screen.text(charge, R.id.et_number).isEmpty()));   // the room has come
        // "20元" is not a plain number, so it is refused with a prompt to enter an amount rather
        // than a limit message.
        Screen.type(charge, R.id.et_number, "20元");
        ShadowToast.reset();
        Screen.click(charge, R.id.btn_confirm);
        assertEquals("请输入金额", Screen.toast());
        assertEquals(0, room.getIntValue("chargeOrNot"));
    }

    @Test
    public void folderPropertiesCountItemsByDownloadRight() {
        // Counts traced: two direct items plus one in subfolder 6 gives 3 in total; the flags are
        // 0, 1 and 0, so the two items flagged 0 are counted as downloadable and the one flagged 1
        // as not.
        GroupNoticeV2 folder = JSON.parseObject("{folderId:'5',folderName:'活动资料',updateTime:0,"
                + "activityList:[{isMemberDownload:0},{isMemberDownload:1}],"
                + "groupAlbumList:[{folderId:'6',activityList:[{isMemberDownload:0}]}]}", GroupNoticeV2.class);
        GroupFileInfoActivity info = Robolectric.buildActivity(GroupFileInfoActivity.class,
                new Intent(app, GroupFileInfoActivity.class).putExtra("picturesInfo", folder).putExtra("roomType", 5)
                        .putExtra("type", 11).putExtra("inside", 0)).setup().get();
        assertEquals("活动资料", Screen.text(info, R.id.folderName));
        // An updateTime of 0 is shown as created by the system rather than as a date.
        assertEquals("系统自动创建", Screen.text(info, R.id.updateTime));
        assertEquals("文件夹：1个", Screen.text(info, R.id.file_num));
        assertEquals("总共：3条", Screen.text(info, R.id.count_num));
        assertEquals("群员可下载：2 条", Screen.text(info, R.id.download_tv1));
        assertEquals("群员不可下载：1 条", Screen.text(info, R.id.download_tv2));
    }
}
