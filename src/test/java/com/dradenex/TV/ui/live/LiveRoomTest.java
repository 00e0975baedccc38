/*
 * Covers the live hub lists, the open-live flow, and the anchor and viewer rooms against a test
 * AppServer. Rooms and permissions are added to the server directly. The tests then drive a
 * screen, follow the intent it starts and build the next screen from that intent. Viewer and
 * anchor tests destroy the room screen themselves and wait for the server-side room to change
 * back, so what a screen does on leaving is part of each check. The last four tests race the
 * anchor's leaving against server replies by finishing and destroying the screen before those
 * replies are processed.
 */
package com.dradenex.TV.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;
import com.dradenex.TV.ui.live.liveroom.ui.LiveRoomActivity;
import com.dradenex.TV.ui.live.liveroom.ui.fragment.LiveRoomListFragment;
import com.dradenex.TV.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Live rooms: hub lists, opening a broadcast, the MLVB room list and room. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private AppServer server;
    private User me;

    @Before
    public void setUp() {
        server = AppServer.startFor(RuntimeEnvironment.getApplication());
        me = server.signIn(RuntimeEnvironment.getApplication(), "13900001601", "123456", "甲");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers an anchor and adds a room it owns. Status 1 lists the room as live and 0 keeps it
     * off the lists, while roomType "1" and "2" decide whether it shows on the share or the
     * amusement page. The jid and rtmp url are built from the phone number, so each room gets its
     * own.
     */
    private JSONObject room(String tel, String name, String roomType, int status) {
        JSONObject owner = server.registerUser(tel, "123456", "主播" + name);
        JSONObject r = new JSONObject();
        r.put("userId", owner.getString("userId"));
        r.put("name", name);
        r.put("notice", name + "的公告");
        r.put("roomType", roomType);
        r.put("status", status);
        r.put("jid", "live" + tel);
        r.put("url", "rtmp://127.0.0.1/live/" + tel);
        return server.add("liveRooms", r);
    }

    /**
     * An application by the signed-in user. In the tests below, status "1" acts as approved and
     * "0" as pending.
     */
    private void permission(String roomType, String status) {
        JSONObject p = new JSONObject();
        p.put("userId", me.getUserId());
        p.put("roomType", roomType);
        p.put("status", status);
        server.add("livePermissions", p);
    }

    /**
     * Returns the hub page at index by its pager tag. The fragment is null until that page has
     * been created, which is why the share test checks for null while it waits.
     */
    private static View page(LiveActivity a, int index) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab1_vp + ":" + index);
        return f.getView();
    }

    @Test
    public void liveHubShowsLiveRoomsAndTheAmusementPage() {
        room("13900001611", "音乐分享", "1", 1);
        room("13900001612", "唱歌娱乐", "2", 1);
        room("13900001613", "休息中", "2", 0);
        LiveActivity a = Screen.open(LiveActivity.class);
        // The tab bar stays hidden on the first page and shows once the amusement page is
        // selected.
        assertEquals(View.GONE, a.findViewById(R.id.tab1_layout).getVisibility());
        Screen.until(() -> Screen.shown(page(a, 0)).contains("唱歌娱乐"));
        // Page 0 lists every live room of either type, but not the one with status 0.
        List<String> all = Screen.shown(page(a, 0));
        assertTrue(all.contains("音乐分享"));
        assertFalse(all.contains("休息中"));

        a.switchFragment(1);
        Screen.until(() -> Screen.shown(page(a, 1)).contains("唱歌娱乐"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tab1_layout).getVisibility());
        assertFalse(Screen.shown(page(a, 1)).contains("音乐分享"));
    }

    @Test
    public void shareRoomOpensThePlayerAndCountsTheViewer() {
        JSONObject share = room("13900001611", "音乐分享", "1", 1);
        room("13900001612", "唱歌娱乐", "2", 1);
        LiveActivity a = Screen.open(LiveActivity.class);
        a.switchFragment(2);
        Screen.until(() -> page(a, 2) != null && Screen.shown(page(a, 2)).contains("音乐分享"));
        assertFalse(Screen.shown(page(a, 2)).contains("唱歌娱乐"));
        RecyclerView list = page(a, 2).findViewById(R.id.recyclerView);
        // Tapping the share room's cell starts the player with that room's rtmp url as the pull
        // address.
        Screen.tap(list.getChildAt(0).findViewById(R.id.live_default));

        Intent play = Screen.next(a);
        assertEquals(LivePlayingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/13900001611", play.getStringExtra(LiveConstants.LIVE_GET_FLOW_URL));
        // Opening the room counts one viewer on the server, and destroying the player brings the
        // count back to 0.
        assertEquals(1, share.getIntValue("numbers"));
        ActivityController<LivePlayingActivity> c = Screen.build(play);
        assertEquals("观看中", Screen.text(c.get(), R.id.live_state_tv));
        assertEquals("音乐分享", Screen.text(c.get(), R.id.live_room_name_tv));
        c.pause().stop().destroy();
        Screen.until(() -> share.getIntValue("numbers") == 0);
    }

    @Test
    public void approvedUserOpensTheLiveRoomWithTheDraftedNameAndGoesLive() {
        permission("1", "1");
        // The draft is stored under the user id followed by "openLiveAmusementInfo", and the
        // screen fills the room name from it on open.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), me.getUserId() + "openLiveAmusementInfo",
                "{\"name\":\"旧名\",\"announcement\":\"旧公告\"}");
        OpenLiveActivity a = Screen.open(OpenLiveActivity.class);
        assertEquals("旧名", Screen.text(a, R.id.room_name_et));
        ((EditText) a.findViewById(R.id.room_name_et)).setText("周末分享会");
        ((EditText) a.findViewById(R.id.announcement_et)).setText("一起聊聊");
        Screen.tap(a, R.id.share_rb);
        Screen.tap(a, R.id.confirm_live_tv);

        Intent next = Screen.next(a);
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        // The room details travel as a serialized RoomInfo under "roomInfo", and the opening
        // screen finishes itself.
        RoomInfo info = (RoomInfo) next.getSerializableExtra("roomInfo");
        assertEquals("周末分享会", info.roomName);
        assertEquals("一起聊聊", info.roomInfo);
        assertTrue(a.isFinishing());

        ActivityController<LiveRoomActivity> c = Screen.build(next);
        // Once the room is live, the server holds it with the typed name and notice and status 1.
        // Leaving sets status back to 0.
        Screen.until(() -> "直播中".equals(Screen.text(c.get(), R.id.live_state_tv)));
        JSONObject room = server.collection("liveRooms").get(0);
        assertEquals(me.getUserId(), room.getString("userId"));
        assertEquals("周末分享会", room.getString("name"));
        assertEquals("一起聊聊", room.getString("notice"));
        assertEquals(1, room.getIntValue("status"));
        c.pause().stop().destroy();
        Screen.until(() -> room.getIntValue("status") == 0);
    }

    @Test
    public void openLiveFillsFromOwnRoomChecksInputsAndSendsNewUserToVerification() {
        // The user's own room, off air, is expected to fill the name field when the screen opens.
        JSONObject own = new JSONObject();
        own.put("userId", me.getUserId());
        own.put("name", "我的直播间");
        own.put("notice", "欢迎");
        own.put("status", 0);
        server.add("liveRooms", own);
        OpenLiveActivity a = Screen.open(OpenLiveActivity.class);
        Screen.until(() -> "我的直播间".equals(Screen.text(a, R.id.room_name_et)));

        ((EditText) a.findViewById(R.id.room_name_et)).setText("");
        Screen.tap(a, R.id.confirm_live_tv);
        // An empty name is checked first and a missing live type second, each refused with its own
        // dialog.
        assertEquals(a.getString(R.string.name_cannot_ull), Screen.dialog());
        ((EditText) a.findViewById(R.id.room_name_et)).setText("我的直播间");
        Screen.rearmClicks();
        Screen.tap(a, R.id.confirm_live_tv);
        assertEquals(a.getString(R.string.select_live_type), Screen.dialog());

        Screen.tap(a, R.id.amusement_select_rb);
        Screen.rearmClicks();
        Screen.tap(a, R.id.confirm_live_tv);
        Intent next = Screen.next(a);
        // With no application on the server, choosing amusement sends the user to verification
        // with roomType "2" and status "-1".
        assertEquals(LiveVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("roomType"));
        assertEquals("-1", next.getStringExtra("status"));
    }

    @Test
    public void pendingAndRejectedApplicationsShowTheirResult() {
        permission("2", "0");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), me.getUserId() + "openLiveAmusementInfo",
                "{\"name\":\"房间\",\"announcement\":\"公告\"}");
        OpenLiveActivity a = Screen.open(OpenLiveActivity.class);
        Screen.tap(a, R.id.amusement_rb);
        Screen.tap(a, R.id.confirm_live_tv);
        // A pending application ("0") leads to the result screen, which hides the apply-again
        // button.
        Intent pending = Screen.next(a);
        assertEquals(AuthResultActivity.class.getName(), pending.getComponent().getClassName());
        Activity r = Screen.open(pending);
        assertEquals(r.getString(R.string.submitted_successfully_gth), Screen.text(r, R.id.result_tv));
        assertEquals(View.GONE, r.findViewById(R.id.apply_again_tv).getVisibility());

        // A rejected application (status "2") shows the failure text. Applying again carries its
        // status and the id "77" on to the verification screen.
        Intent rejected = new Intent(RuntimeEnvironment.getApplication(), AuthResultActivity.class)
                .putExtra("roomType", "2").putExtra("status", "2").putExtra("id", "77");
        Activity f = Screen.open(rejected);
        assertEquals(f.getString(R.string.audit_failure), Screen.text(f, R.id.result_tv));
        Screen.tap(f, R.id.apply_again_tv);
        Intent again = Screen.next(f);
        assertEquals(LiveVerifyActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("status"));
        assertEquals("77", again.getStringExtra("id"));
    }

    @Test
    public void newAnchorWithoutRoomGetsOneAndPushes() {
        // With no room and no permission seeded, opening the screen at once starts pushing to a
        // room the server created, using that room's url.
        OpenLiveActivity a = Screen.open(OpenLiveActivity.class);
        Intent push = Screen.next(a);
        assertEquals(PushFlowActivity.class.getName(), push.getComponent().getClassName());
        JSONObject room = server.collection("liveRooms").get(0);
        assertEquals(room.getString("url"), push.getStringExtra(LiveConstants.LIVE_PUSH_FLOW_URL));
        ActivityController<PushFlowActivity> c = Screen.build(push);
        Screen.until(() -> "直播中".equals(Screen.text(c.get(), R.id.live_state_tv)));
        assertEquals(1, room.getIntValue("status"));
        c.pause().stop().destroy();
        Screen.until(() -> room.getIntValue("status") == 0);
    }

    @Test
    public void roomListEntersAnotherAnchorsRoom() {
        JSONObject live = room("13900001611", "音乐分享", "1", 1);
        // The room list fragment is hosted in ContainerActivity. Tapping a room enters it with
        // that room's roomId in the RoomInfo.
        Activity a = Screen.host(LiveRoomListFragment.class, null);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        Screen.until(() -> Screen.shown(list).contains("音乐分享"));
        Screen.tap(list.getChildAt(0).findViewById(R.id.live_default));
        Intent enter = Screen.next(a);
        assertEquals(live.getString("roomId"), ((RoomInfo) enter.getSerializableExtra("roomInfo")).roomID);

        ActivityController<LiveRoomActivity> c = Screen.build(enter);
        Screen.until(() -> "观看中".equals(Screen.text(c.get(), R.id.live_state_tv)));
        assertEquals(1, live.getIntValue("numbers"));
        c.pause().stop().destroy();
        Screen.until(() -> live.getIntValue("numbers") == 0);
    }

    @Test
    public void anchorLeavingBeforeTheRoomGoesLiveTakesItOffAir() {
        JSONObject own = ownRoom("rtmp://127.0.0.1/live/13900001601");
        // The push screen is built, finished and destroyed while the server lock is held. The test
        // expects the room to go live only afterwards and then to be taken back off air.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushFlowActivity.class)
                .putExtra(LiveConstants.LIVE_ROOM_ID, own.getString("roomId"))
                .putExtra(LiveConstants.LIVE_PUSH_FLOW_URL, own.getString("url"));
        synchronized (server) { // the server answers "live" only after the anchor has left
            ActivityController<PushFlowActivity> c = Screen.build(push);
            c.get().finish();
            c.pause().stop().destroy();
        }
        // currentState 1 shows the room did go live after the anchor left. settle() lets the
        // following teardown reply land before status is checked.
        Screen.until(() -> own.getIntValue("currentState") == 1);
        Screen.settle();
        assertEquals(0, own.getIntValue("status"));
    }

    @Test
    public void anchorRoomWhosePushFailsIsTakenOffAir() {
        // The room's address is http rather than rtmp. The anchor screen is expected to report a
        // failed state and take the room off air.
        JSONObject own = ownRoom("http://127.0.0.1/live/13900001601");
        ActivityController<LiveRoomActivity> c = Screen.build(anchorRoom("推不出"));
        String failed = c.get().getString(R.string.live_state_failed);
        Screen.until(() -> failed.equals(Screen.text(c.get(), R.id.live_state_tv)));
        Screen.settle();
        assertEquals(0, own.getIntValue("status"));
        c.pause().stop().destroy();
    }

    @Test
    public void anchorLeavingBeforeTheLoginReplyOpensNoRoom() {
        // Only create() runs before finish() and destroy(), so the login reply is never processed
        // while the screen is alive, and no room may be created.
        ActivityController<LiveRoomActivity> c = Robolectric.buildActivity(LiveRoomActivity.class, anchorRoom("刚开就走")).create();
        c.get().finish();
        c.destroy(); // before the main looper runs the login reply
        Screen.settle();
        assertTrue(server.collection("liveRooms").isEmpty());
    }

    @Test
    public void anchorLeavingWhileTheRoomOpensTakesItOffAir() {
        JSONObject own = ownRoom("rtmp://127.0.0.1/live/13900001601");
        synchronized (server) { // the server answers the opening only after the anchor has left
            ActivityController<LiveRoomActivity> c = Screen.build(anchorRoom("刚开就走"));
            c.get().finish();
            c.pause().stop().destroy();
        }
        // Waits first for the room to go live, then for it to be taken off air again.
        Screen.until(() -> own.containsKey("currentState")); // it went live
        Screen.until(() -> own.getIntValue("status") == 0);
    }

    /** This user's own room on the server, not live yet. */
    private JSONObject ownRoom(String url) {
        // A room owned by this user with the given url and status 0, added so the anchor screens
        // find it.
        JSONObject own = new JSONObject();
        own.put("userId", me.getUserId());
        own.put("status", 0);
        own.put("url", url);
        server.add("liveRooms", own);
        return own;
    }

    /** The live room opened by its creator, this user. */
    private Intent anchorRoom(String name) {
        // The RoomInfo carries only a name, notice, type "2" and the creator, with no roomID set.
        RoomInfo info = new RoomInfo();
        info.roomName = name;
        info.roomInfo = "公告";
        info.roomType = "2";
        info.roomCreator = me.getUserId();
        return new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("roomInfo", info);
    }
}
