/*
 * Drives the call screen through Robolectric against an in-process AppServer. setUp registers a
 * peer and signs in the caller. call() builds AgoraActivity with a type that picks one of four
 * modes: voice call (1), video call (2), voice meeting (3) or video meeting (4); meetings also get
 * a room id and a member list. Tests click the screen's buttons and check labels, dialogs and
 * started services or activities, and two reach into the meeting fragments' engine event handlers
 * by reflection to fake users joining. Some tests stop the server first so no channel token
 * arrives, and one feeds system broadcasts to ScreenListener.
 */
package com.dradenex.TV.ui.trill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.call.JitsiFloatService;
import com.dradenex.TV.call.JitsiInviteActivity;
import com.dradenex.TV.call.ScreenListener;
import com.dradenex.TV.call.agora.AgoraActivity;
import com.dradenex.TV.call.agora.JoinChannelAudioMeet;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.util.ScreenUtil;

import io.agora.rtc.IRtcEngineEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Voice and video calls and meetings on the Agora stand-in, the screen on/off listener. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private Application app;
    private AppServer server;
    /**
     * The signed-in caller, whose id goes into fromuserid for every call built here.
     */
    private User me;
    /**
     * The callee as the server returned it on registration; its userId string is the call target
     * and the single meeting member.
     */
    private JSONObject peer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Started for each test and stopped in tearDown; tests that must see no token reply call
        // stop() early.
        server = AppServer.startFor(app);
        peer = server.registerUser("13900001409", "123456", "接电话的");
        me = server.signIn(app, "13900001408", "123456", "打电话的");
    }

    @After
    public void tearDown() {
        // Reset because videoCallShowsTheOwnCameraAndFloatsWhenAllowed grants the permission,
        // while the voice call test expects it to be denied.
        ShadowSettings.setCanDrawOverlays(false);
        server.stop();
    }

    /**
     * Types 1 and 2 are one-to-one calls addressed to the peer, and types 3 and 4 are meetings
     * addressed to the caller themself. For example, call(3, "501") sends touserid = me and roomid
     * 501, with the peer as the only member.
     */
    private AgoraActivity call(int type, String roomId) {
        Intent intent = new Intent(app, AgoraActivity.class).putExtra("fromuserid", me.getUserId())
                .putExtra("touserid", type <= 2 ? peer.getString("userId") : me.getUserId()).putExtra("type", type);
        // A null roomId leaves out both room and members, which is how the one-to-one tests call
        // it.
        if (roomId != null) {
            intent.putExtra("roomid", roomId).putStringArrayListExtra("members", new ArrayList<>(List.of(peer.getString("userId"))));
        }
        AgoraActivity a = Robolectric.buildActivity(AgoraActivity.class, intent).setup().get();
        // the call's engine is made only once the channel token has come back
        assertTrue(Screen.answered());
        // Gives the token reply and the engine start time to run on the main looper before the
        // test touches any buttons.
        Screen.settle(300);
        return a;
    }

    @Test
    public void voiceCallShowsThePeerMutesAndHangsUp() {
        AgoraActivity screen = call(1, null);
        // The peer's nickname is shown only once the screen has looked the peer up, so the check
        // waits for it instead of reading the label once.
        assertTrue(Screen.until(() -> "接电话的".equals(((TextView) screen.findViewById(R.id.name_tv)).getText().toString())));
        // One tap on the voice button switches the call to muted, which the button's own label
        // then shows.
        Screen.click(screen.findViewById(R.id.voice_tv));
        assertEquals("静音", ((TextView) screen.findViewById(R.id.voice_tv)).getText().toString());

        // without the overlay permission the call can't float: the user is asked to open the settings
        Screen.click(screen.findViewById(R.id.open_floating));
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("未开启悬浮窗权限，无法最小化通话，是否前往设置？"));
        ShadowDialog.getLatestDialog().dismiss();

        Screen.click(screen.findViewById(R.id.close_tv));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoCallShowsTheOwnCameraAndFloatsWhenAllowed() {
        AgoraActivity screen = call(2, null);
        // The local camera view is added to the container later, so the test waits until the
        // container has a child.
        assertTrue(Screen.until(() -> ((ViewGroup) screen.findViewById(R.id.local_video_view_container)).getChildCount() > 0));
        // The permission is granted only after setup, so this click takes the floating path
        // instead of the settings dialog seen in the voice test.
        ShadowSettings.setCanDrawOverlays(true);
        Screen.click(screen.findViewById(R.id.open_floating));
        Intent floating = shadowOf(app).getNextStartedService();
        assertEquals(JitsiFloatService.class.getName(), floating.getComponent().getClassName());
        // The float service is told the call type, here 2 for video.
        assertEquals(2, floating.getIntExtra("type", 0));
    }

    @Test
    public void voiceMeetingInvitesIntoItsRoom() {
        AgoraActivity screen = call(3, "501");
        Screen.click(screen.findViewById(R.id.voice_tv));
        assertEquals("静音", ((TextView) screen.findViewById(R.id.voice_tv)).getText().toString());
        // The add button opens the invite screen with the meeting's type, room and caller, so
        // invitees are sent into the same room.
        Screen.click(screen.findViewById(R.id.iv_add));
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(JitsiInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(3, invite.getIntExtra("type", 0));
        assertEquals("501", invite.getStringExtra("roomid"));
        assertEquals(me.getUserId(), invite.getStringExtra("fromuserid"));
    }

    @Test
    public void videoMeetingInvitesIntoItsRoomAndHangsUp() {
        AgoraActivity screen = call(4, "502");
        Screen.click(screen.findViewById(R.id.iv_add));
        Intent invite = shadowOf(screen).getNextStartedActivity();
        assertEquals(JitsiInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(4, invite.getIntExtra("type", 0));
        assertEquals("502", invite.getStringExtra("roomid"));
        // Hanging up a meeting finishes the activity just as it does for a one-to-one call.
        Screen.click(screen.findViewById(R.id.close_tv));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenListenerReportsTheStateNowAndEachChangeUntilUnregistered() {
        List<String> seen = new ArrayList<>();
        ScreenListener listener = new ScreenListener(app);
        listener.begin(new ScreenListener.ScreenStateListener() {
            public void onScreenOn() { seen.add("on"); }
            public void onScreenOff() { seen.add("off"); }
            public void onUserPresent() { seen.add("present"); }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The broadcasts are handled on the main looper, so it is run before unregistering;
        // otherwise "off" and "present" might still be pending.
        Screen.settle(50);
        listener.unregisterListener();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Screen.settle(50);
        assertEquals(List.of("on", "off", "present"), seen);
    }

    @Test
    public void voiceCallTogglesStayUsableWhileTheEngineIsMissing() {
        // no token comes back, so the call has no engine yet: mute and speaker still toggle
        server.stop();
        Intent intent = new Intent(app, AgoraActivity.class).putExtra("fromuserid", me.getUserId())
                .putExtra("touserid", peer.getString("userId")).putExtra("type", 1);
        togglesStayUsable(intent);
    }

    @Test
    public void voiceMeetingTogglesStayUsableWhileTheEngineIsMissing() {
        // no token comes back, so the meeting has no engine yet: mute and speaker still toggle
        server.stop();
        Intent intent = new Intent(app, AgoraActivity.class).putExtra("fromuserid", me.getUserId())
                .putExtra("touserid", me.getUserId()).putExtra("type", 3).putExtra("roomid", "504")
                .putStringArrayListExtra("members", new ArrayList<>(List.of(peer.getString("userId"))));
        togglesStayUsable(intent);
    }

    /** Opens the call screen while no token can come back, then mutes and turns the speaker on. */
    private void togglesStayUsable(Intent intent) {
        AgoraActivity screen = Robolectric.buildActivity(AgoraActivity.class, intent).setup().get();
        assertTrue(Screen.answered());
        Screen.click(screen.findViewById(R.id.voice_tv));
        // The speaker toggle is only required not to fail without an engine; only the mute label
        // is asserted.
        Screen.click(screen.findViewById(R.id.loudspeaker_tv));
        assertEquals("静音", ((TextView) screen.findViewById(R.id.voice_tv)).getText().toString());
    }

    @Test
    public void voiceCallAndMeetingLeftBeforeTheTokenComesBackStayClosed() {
        // the user leaves before the channel token arrives: the late reply joins nothing
        for (int type : new int[]{1, 3}) {
            Intent intent = new Intent(app, AgoraActivity.class).putExtra("fromuserid", me.getUserId())
                    .putExtra("touserid", peer.getString("userId")).putExtra("type", type);
            // The activity is created and started but never resumed, then destroyed before the
            // token reply is handled. The settle below lets that late reply arrive after the
            // screen is gone, so any error from it would fail this test.
            Robolectric.buildActivity(AgoraActivity.class, intent).create().start().destroy();
            assertTrue(Screen.answered());
            Screen.settle(300);
        }
    }

    @Test
    public void voiceMeetingKeepsThoseWhoJoinedWhileTheFullListWasOpen() {
        AgoraActivity screen = call(3, "505");
        // The meeting fragment is found by its container id. Its engine handler is a private
        // field, read by reflection so joins can be raised directly.
        JoinChannelAudioMeet meet = (JoinChannelAudioMeet) screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
        IRtcEngineEventHandler events = ReflectionHelpers.getField(meet, "iRtcEngineEventHandler");
        // Twelve remote users join with uids 200001 to 200012. The full list opens right after the
        // fifth, so seven of them join while it is open.
        for (int uid = 1; uid <= 12; uid++) {
            events.onUserJoined(200000 + uid, 0);
            Screen.settle(20);
            if (uid == 5) meet.updateFifteenSize(true);
        }
        // Back leaves the full list for the compact grid.
        Screen.click(screen.findViewById(R.id.iv_back));
        // back in the compact grid: all twelve others and the tile that opens the full list
        assertEquals(13, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void videoMeetingShowsAFifthJoinerInASecondRow() {
        AgoraActivity screen = call(4, "503");
        // Held as Object because only its handler field, named mRtcEventHandler here, is needed.
        Object meet = screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
        IRtcEngineEventHandler events = ReflectionHelpers.getField(meet, "mRtcEventHandler");
        for (int uid = 1; uid <= 5; uid++) {
            // Five joins are raised with no settling between them, then one 100 ms settle lets the
            // layout catch up.
            events.onUserJoined(200000 + uid, 0);
        }
        Screen.settle(100);
        // The video area is expected to be 180 dp tall once there is a second row, converted to
        // pixels with ScreenUtil.dip2px for this device's density.
        assertEquals(ScreenUtil.dip2px(app, 180), screen.findViewById(R.id.rl_video).getLayoutParams().height);
    }
}
