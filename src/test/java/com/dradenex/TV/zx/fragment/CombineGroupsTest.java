/*
 * Robolectric tests for moving one of the user's community groups under another group, run against
 * a local AppServer that setUp starts and tearDown stops. Rooms are made with Screen.room from a
 * name and a type. A sent move shows up in the server's "moves" collection, and the tests compare
 * its fromId, toRoomId and type with the rooms they made. The CombinationGroupActivity tests open
 * the screen through openCombination so they keep its controller and can recreate or destroy the
 * activity while a request is under way.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.zx.activity.community.CombinationCommunityGroupActivity;
import com.dradenex.TV.zx.activity.official.CombinationGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Combine groups: move my community group under another one. */
@RunWith(RobolectricTestRunner.class)
public class CombineGroupsTest {
    private Application app;
    private AppServer server;
    /**
     * Id of the signed-in group owner; every room in these tests belongs to it.
     */
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        me = server.signIn(app, "13900018601", "123456", "群主").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void moveNeedsATargetThenFilesTheMoveRequest() {
        JSONObject mine = Screen.room(server, me, "摄影小组", 1);
        JSONObject target = Screen.room(server, me, "城市摄影总群", 1);
        Intent intent = new Intent(app, CombinationCommunityGroupActivity.class)
                .putExtra("mRoomId", mine.getString("id")).putExtra("mRoomName", "摄影小组");
        CombinationCommunityGroupActivity a = Robolectric.buildActivity(CombinationCommunityGroupActivity.class, intent)
                .setup().get();
        Screen.idle();
        // search_et shows the mRoomName extra, so the user's own group is visible before any
        // search.
        assertEquals("摄影小组", ((EditText) a.findViewById(R.id.search_et)).getText().toString());
        // nothing picked yet: OK stays off
        assertFalse(a.findViewById(R.id.btn_ok).isEnabled());

        ((EditText) a.findViewById(R.id.et_move_group)).setText("总群");
        // Of 摄影小组 and 城市摄影总群, only the second contains 总群, so row 0 is the target room.
        RecyclerView rv = a.findViewById(R.id.rl_two_nbq);
        assertTrue(Screen.until(() -> Screen.row(rv, 0) != null));
        assertTrue(Screen.shows(rv, "城市摄影总群"));
        // Tapping tv_move on a row picks that room as the target, and that turns btn_ok on.
        Screen.row(rv, 0).findViewById(R.id.tv_move).performClick();
        assertTrue(a.findViewById(R.id.btn_ok).isEnabled());
        a.findViewById(R.id.btn_ok).performClick();
        // The move is sent asynchronously, so the test waits for the server to record it before
        // reading the first entry.
        assertTrue(Screen.until(() -> !server.collection("moves").isEmpty()));
        JSONObject move = server.collection("moves").get(0);
        assertEquals(mine.getString("id"), move.getString("fromId"));
        assertEquals(target.getString("id"), move.getString("toRoomId"));
        // This screen sends type 1, while the in-group tab of CombinationGroupActivity sends type
        // 2.
        assertEquals(1, move.getIntValue("type"));
        // After a successful reply the screen finishes itself and shows the 成功 toast.
        assertTrue(Screen.until(a::isFinishing));
        assertEquals("成功", Screen.toast());
    }

    @Test
    public void moveTabStillShowsMyGroupAfterRotation() {
        ActivityController<CombinationGroupActivity> c = openCombination(Screen.room(server, me, "摄影小组", 1));
        // recreate tears the activity down and builds it again, and the new instance must still
        // show the group name in search_et.
        c.recreate();
        Screen.idle();
        assertEquals("摄影小组", ((EditText) c.get().findViewById(R.id.search_et)).getText().toString());
    }

    @Test
    public void rotationOnTheInGroupTabDoesNotCrash() {
        ActivityController<CombinationGroupActivity> c = openCombination(Screen.room(server, me, "摄影小组", 1));
        Screen.click(c.get().getWindow().getDecorView(), R.id.tv_in_group);
        c.recreate();
        Screen.idle();
        assertEquals("摄影小组", ((EditText) c.get().findViewById(R.id.search_et)).getText().toString());
    }

    @Test
    public void leavingBeforeTheMoveReplyDoesNotCrash() {
        ActivityController<CombinationGroupActivity> c = openCombination(Screen.room(server, me, "摄影小组", 1));
        Screen.room(server, me, "城市摄影总群", 1);
        pickTargetAndSend(c.get());
        // The activity is destroyed straight after OK, before the reply comes back. The wait makes
        // sure the request reached the server, and Screen.pause lets the late reply land on a
        // destroyed screen, so the test passes only if that raises nothing.
        c.pause().stop().destroy();
        assertTrue(Screen.until(() -> !server.collection("moves").isEmpty()));
        Screen.pause();
    }

    @Test
    public void leavingBeforeTheInGroupReplyDoesNotCrash() {
        ActivityController<CombinationGroupActivity> c = openCombination(Screen.room(server, me, "摄影小组", 1));
        Screen.room(server, me, "城市摄影总群", 1);
        Screen.click(c.get().getWindow().getDecorView(), R.id.tv_in_group);
        pickTargetAndSend(c.get());
        c.pause().stop().destroy();
        assertTrue(Screen.until(() -> !server.collection("moves").isEmpty()));
        Screen.pause();
        // The in-group tab sends its request with type 2, not the move tab's 1.
        assertEquals(2, server.collection("moves").get(0).getIntValue("type"));
    }

    /**
     * setup takes the activity through create, start and resume. The idle step lets the first
     * loads finish before the controller is handed back for recreate or destroy.
     */
    private ActivityController<CombinationGroupActivity> openCombination(JSONObject mine) {
        Intent intent = new Intent(app, CombinationGroupActivity.class)
                .putExtra("mRoomId", mine.getString("id")).putExtra("mRoomName", mine.getString("name"));
        ActivityController<CombinationGroupActivity> c = Robolectric.buildActivity(CombinationGroupActivity.class, intent).setup();
        Screen.idle();
        return c;
    }

    /** Searches "总群" as the target, picks the first room found and taps OK. */
    private static void pickTargetAndSend(CombinationGroupActivity a) {
        ((EditText) a.findViewById(R.id.et_move_group)).setText("总群");
        RecyclerView rv = a.findViewById(R.id.rl_two_nbq);
        // With only 摄影小组 and 城市摄影总群 stored, the first row of the 总群 search is the target.
        assertTrue(Screen.until(() -> Screen.row(rv, 0) != null));
        Screen.row(rv, 0).findViewById(R.id.tv_move).performClick();
        a.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void homingOpenedByRoomAndOfficialIdsShowsWhereMyGroupIs() {
        JSONObject parent = Screen.room(server, me, "城市摄影总群", 2);
        JSONObject mine = Screen.room(server, me, "摄影小组", 1);
        // parentId is set on the room object returned by Screen.room, and the fragment gets both
        // ids through newInstance. The move field is expected to fill with the parent's name.
        mine.put("parentId", parent.getString("id"));
        ContainerActivity a = Screen.container(GroupHomingOffFragment.class,
                GroupHomingOffFragment.newInstance(mine.getString("id"), parent.getString("id")).getArguments());
        assertTrue(Screen.until(() -> "城市摄影总群".equals(((EditText) a.findViewById(R.id.et_move_group)).getText().toString())));
    }
}
