/*
 * Drives the my-groups screen, hosted in a container activity, against an in-process AppServer.
 * The test seeds one group for each of the signed-in user's roles. It also adds a pending move of
 * a further group into the user's own group, saved both on the server and in the local
 * MovementInfoDao. It checks the tab counts, opens the chat of a joined group, and accepts the
 * move through the badge's dialog. The checks cover the server's move status, the moved group's
 * new parent and the cleared local entry.
 */
package com.dradenex.TV.zx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.ContainerActivity;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.zx.bean.MovementInfo;
import com.dradenex.TV.zx.util.MovementInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My groups: the groups I own / manage / joined, open one, accept a group move. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsTest {
    private Application app;
    private AppServer server;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Screen.start(app);
        me = server.signIn(app, "13900018501", "123456", "我").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The list of the page (0 owner, 1 manager, 2 member) of the my-groups screen. */
    private static RecyclerView page(ContainerActivity a, int index) {
        // Takes the activity's first fragment as host and scans its child fragments. It looks for
        // the one with a view whose "type" argument is "create", "manager" or "join" for index 0,
        // 1 or 2, and returns its rv_group list. It returns null while that page is not yet
        // created, which is why callers wait on it; an index outside 0 to 2 throws.
        androidx.fragment.app.Fragment host = a.getSupportFragmentManager().getFragments().get(0);
        for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getView() != null
                    && new String[]{"create", "manager", "join"}[index].equals(f.getArguments().getString("type"))) {
                return f.getView().findViewById(R.id.rv_group);
            }
        }
        return null;
    }

    @Test
    public void tabsListMyGroupsByRoleOpenOneAndAcceptAMove() {
        // A second user owns every group except the user's own, so each group shows in a single
        // tab.
        String other = server.registerUser("13900018502", "123456", "群友").getString("userId");
        JSONObject mine = Screen.room(server, me, "我的群", 1);
        JSONObject managed = Screen.room(server, other, "管理的群", 1);
        // The user is added to this group with level 2; it is the group counted under the manager
        // tab.
        Screen.member(server, managed, me, 2);
        // The trailing user argument adds the signed-in user to this room; it is the group later
        // found in the member tab.
        JSONObject joined = Screen.room(server, other, "加入的群", 1, me);
        JSONObject moving = Screen.room(server, other, "要移入的群", 1);
        // The move points from the moving group to the user's own group with status 1; accepting
        // it is expected to set status 2.
        JSONObject move = server.add("moves", Screen.obj("fromId", moving.getString("id"), "toRoomId", mine.getString("id"),
                "type", 1, "status", 1));
        MovementInfo info = new MovementInfo();
        info.setId(move.getString("id"));
        info.setFromRoomId(moving.getString("id"));
        info.setFromRoomName("要移入的群");
        info.setToRoomId(mine.getString("id"));
        info.setType(1);
        info.setStatus(1);
        // The same move is saved into the local store with the value 960, which the final check
        // passes again when reading it back.
        MovementInfoDao.getInstance().saveMovementInfo(info, 960);

        ContainerActivity a = Screen.container(com.dradenex.TV.zx.fragment.NewGroupFragment.class.getName(), new Bundle());
        // Each tab counts one group; only the first check waits, because the counts come from the
        // server.
        assertTrue(Screen.until(() -> "群主(1)".equals(((TextView) a.findViewById(R.id.tv_owner_tab)).getText().toString())));
        assertEquals("群管理(1)", ((TextView) a.findViewById(R.id.tv_manager_tab)).getText().toString());
        assertEquals("群员(1)", ((TextView) a.findViewById(R.id.tv_member_tab)).getText().toString());

        // the joined page lists the group I am a member of; tapping it opens its chat
        a.findViewById(R.id.tv_member_tab).performClick();
        assertTrue(Screen.until(() -> page(a, 2) != null && Screen.row(page(a, 2), 0) != null));
        assertTrue(Screen.shows(page(a, 2), "加入的群"));
        // The tap on the row's ll_view must start the chat addressed by the group's jid.
        Screen.row(page(a, 2), 0).findViewById(R.id.ll_view).performClick();
        Intent chat = Screen.started(a);
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(joined.getString("jid"), chat.getStringExtra("userId"));

        // my own group shows the pending move; accepting it puts the moved group under mine
        a.findViewById(R.id.tv_owner_tab).performClick();
        assertTrue(Screen.until(() -> page(a, 0) != null && Screen.row(page(a, 0), 0) != null));
        // The owner row for the user's own group carries the move badge, which the pending move
        // makes visible.
        View badge = Screen.row(page(a, 0), 0).findViewById(R.id.main_tab_one_tv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // a group with no pending move offers no move badge
        assertTrue(Screen.until(() -> page(a, 1) != null && Screen.row(page(a, 1), 0) != null));
        assertEquals(View.GONE, Screen.row(page(a, 1), 0).findViewById(R.id.main_tab_one_tv).getVisibility());
        badge.performClick();
        // Tapping the badge opens a dialog naming the group to move in; its confirm button accepts
        // the move.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screen.shows(d.getWindow().getDecorView(), "要移入的群"));
        d.findViewById(R.id.confirm).performClick();
        // After the reply the server marks the move as status 2 and the moving group's parentId
        // becomes the user's group.
        assertTrue(Screen.until(() -> server.collection("moves").get(0).getIntValue("status") == 2));
        assertEquals(mine.getString("id"), server.collection("rooms").stream()
                .filter(r -> r.getString("id").equals(moving.getString("id"))).findFirst().get().getString("parentId"));
        // The local pending entry for the user's group is removed once the move is accepted.
        assertTrue(Screen.until(() -> MovementInfoDao.getInstance().getMovementInfo(mine.getString("id"), 1, 960).isEmpty()));
    }
}
