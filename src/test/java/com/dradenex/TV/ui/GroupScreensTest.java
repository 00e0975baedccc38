/*
 * Tests group screens against an AppServer started for each test, with bob registered and me
 * signed in. Rooms are created through Screen.room with an owner, a name and optional members, and
 * RoomInfoActivity is opened with the room jid as "userId" and its id as "roomId". Tests cover the
 * member grid and the owner-only member limit, joining a watched group, joining from a fans group
 * list, turning on onlookers and inviting core members. Each outcome is checked through the rooms
 * and members collections on the server and the started intents.
 */
package com.dradenex.TV.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.message.multi.AddContactsActivity;
import com.dradenex.TV.ui.message.multi.GroupManager;
import com.dradenex.TV.ui.message.multi.RoomInfoActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Group info (members, member limit), group manager (onlookers), choosing core members. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
    private Application app;
    private AppServer server;
    private String me;
    private String bob;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        bob = server.registerUser("13900013002", "123456", "小明").getString("userId");
        me = server.signIn(app, "13900013001", "123456", "群主").getUserId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Passes the jid under "userId" and the server id under "roomId"; the other tests open the
     * screen with the same pair of extras.
     */
    private RoomInfoActivity openRoomInfo(JSONObject room) {
        Intent intent = new Intent(app, RoomInfoActivity.class)
                .putExtra("userId", room.getString("jid")).putExtra("roomId", room.getString("id"));
        return Robolectric.buildActivity(RoomInfoActivity.class, intent).setup().get();
    }

    @Test
    public void roomInfoShowsMembersAndOwnerChangesMemberLimit() {
        // Me owns this room and bob is its only other member, which gives the four grid cells
        // counted below.
        JSONObject room = Screen.room(server, me, "读书会", bob);
        RoomInfoActivity info = openRoomInfo(room);
        GridView grid = info.findViewById(R.id.room_info_grid);
        assertTrue(Screen.until(() -> grid.getAdapter() != null));
        assertEquals("读书会", Screen.text(info, R.id.tv_room_name));
        // A new room starts with a member limit of 1000.
        assertEquals("1000", Screen.text(info, R.id.tv_member_limit));
        // owner first, then the member, then the two blank cells
        assertEquals(4, grid.getAdapter().getCount());
        // Index 1 is bob in that order; asking the adapter for a fresh view and clicking it has to
        // open bob's profile.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent profile = Screen.started(info);
        assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob, profile.getStringExtra("userId"));
        // the local room record is saved for the chat list
        assertTrue(Screen.until(() -> FriendDao.getInstance().getFriend(me, room.getString("jid")) != null));

        // Letters are refused with the number-format toast, and the server still holds 1000.
        Screen.click(info, R.id.rl_member_limit);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.verify_et)).setText("abc");
        dialog.findViewById(R.id.send_btn).performClick();
        assertEquals(app.getString(R.string.the_number_format_is_incorrect), Screen.toast());
        assertEquals(1000, server.collection("rooms").get(0).getIntValue("maxUserSize"));

        // A valid number is shown on screen once the server call returns, and it is stored as
        // maxUserSize.
        Screen.click(info, R.id.rl_member_limit);
        dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.verify_et)).setText("200");
        dialog.findViewById(R.id.send_btn).performClick();
        assertTrue(Screen.until(() -> "200".equals(Screen.text(info, R.id.tv_member_limit))));
        assertEquals(200, server.collection("rooms").get(0).getIntValue("maxUserSize"));
    }

    @Test
    public void memberCannotChangeLimitAndWatcherJoins() {
        String carol = server.registerUser("13900013003", "123456", "小红").getString("userId");
        // Carol owns this room and me is only a member, so the limit row must not open the edit
        // dialog.
        JSONObject room = Screen.room(server, carol, "跑步群", me);
        RoomInfoActivity info = openRoomInfo(room);
        assertTrue(Screen.until(() -> "1000".equals(Screen.text(info, R.id.tv_member_limit))));
        Screen.click(info, R.id.rl_member_limit);
        // Passes whether no dialog was ever shown or an earlier one is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Me is not in this second room; the isWatch extra gives the screen a join button, and
        // tapping it must add me to the members.
        JSONObject other = Screen.room(server, carol, "围观群");
        Intent intent = new Intent(app, RoomInfoActivity.class).putExtra("userId", other.getString("jid"))
                .putExtra("roomId", other.getString("id")).putExtra("isWatch", true);
        RoomInfoActivity watch = Robolectric.buildActivity(RoomInfoActivity.class, intent).setup().get();
        Screen.click(watch, R.id.btn_add_group);
        assertTrue(Screen.until(() -> server.collection("members").stream()
                .anyMatch(m -> other.getString("id").equals(m.getString("roomId")) && me.equals(m.getString("userId")))));
    }

    @Test
    public void fansGroupListJoinsTheRoomAndOpensItsChat() {
        JSONObject fans = Screen.room(server, bob, "小明的粉丝群");
        // Type 5 is set on the local JSON before it is parsed into a MucRoom, so the bean handed
        // to the list carries it.
        fans.put("type", 5);
        com.dradenex.TV.bean.VideoUserBean author = new com.dradenex.TV.bean.VideoUserBean();
        // The room is parsed with fastjson, while the author holding it is sent in the "data"
        // extra as Gson JSON.
        com.dradenex.TV.bean.message.MucRoom room = com.alibaba.fastjson.JSON.parseObject(fans.toJSONString(), com.dradenex.TV.bean.message.MucRoom.class);
        author.setFansRoom(new java.util.ArrayList<>(java.util.Collections.singletonList(room)));
        Intent intent = new Intent(app, com.dradenex.TV.ui.groupchat.GroupListActivity.class)
                .putExtra("author", "小明").putExtra("data", com.blankj.utilcode.util.GsonUtils.toJson(author));
        com.dradenex.TV.ui.groupchat.GroupListActivity list = Robolectric.buildActivity(com.dradenex.TV.ui.groupchat.GroupListActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.fans_group_rv);
        // Rows exist only after layout, so the list is laid out before its first row is read.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        android.view.View row = rv.getChildAt(0);
        assertEquals("小明的粉丝群", ((android.widget.TextView) row.findViewById(R.id.group_name)).getText().toString());
        // The status button on the row joins me to the room, closes the list and opens the group
        // chat under the room jid.
        row.findViewById(R.id.group_me_status).performClick();
        assertTrue(Screen.until(list::isFinishing));
        assertTrue(server.collection("members").stream().anyMatch(m -> fans.getString("id").equals(m.getString("roomId")) && me.equals(m.getString("userId"))));
        Intent chat = Screen.started(list);
        assertEquals("com.dradenex.TV.ui.message.MucChatActivity", chat.getComponent().getClassName());
        assertEquals(fans.getString("jid"), chat.getStringExtra("userId"));
    }

    @Test
    public void groupManagerTurnsOnlookersOn() {
        JSONObject room = Screen.room(server, me, "管理群");
        // The extras open the manager with role 1, the copied name and isLook 0, so the onlookers
        // switch starts unchecked.
        Intent intent = new Intent(app, GroupManager.class).putExtra("roomId", room.getString("id"))
                .putExtra("roomJid", room.getString("jid")).putExtra("roomRole", 1).putExtra("copy_name", "管理群")
                .putExtra("isLook", 0);
        GroupManager manager = Robolectric.buildActivity(GroupManager.class, intent).setup().get();
        SwitchButton onlookers = manager.findViewById(R.id.sb_onlookers);
        assertFalse(onlookers.isChecked());
        onlookers.performClick();
        // Now is taken in seconds, so the test expects watchTime in seconds to be set later than
        // this moment.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Screen.until(() -> server.collection("rooms").get(0).getLongValue("watchTime") > now));
    }

    @Test
    public void coreMembersAreInvitedIntoTheApprovedGroup() {
        JSONObject room = Screen.room(server, me, "官方群");
        // Bob is saved as a local friend of me, which makes him the only row in the contact list.
        Friend friend = new Friend();
        friend.setOwnerId(me);
        friend.setUserId(bob);
        friend.setNickName("小明");
        friend.setStatus(Friend.STATUS_FRIEND);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        Intent intent = new Intent(app, AddContactsActivity.class).putExtra("isMain", true)
                .putExtra("json", "{\"name\":\"官方群\",\"roomId\":\"" + room.getString("id") + "\"}");
        AddContactsActivity add = Robolectric.buildActivity(AddContactsActivity.class, intent).setup().get();
        // Pressing OK with no contact checked shows the nothing-chosen toast and sends nothing.
        assertEquals(app.getString(R.string.add_contacts_none), Screen.toastAfterClick(add, R.id.btn_ok));
        ListView list = add.findViewById(R.id.lv_contacts);
        assertEquals(1, list.getCount());
        // Checking the one row and pressing OK must add bob to the room named in the "json" extra.
        list.setItemChecked(0, true);
        assertEquals(app.getString(R.string.add_contacts_done), Screen.toastAfterClick(add, R.id.btn_ok));
        assertNotNull(server.collection("members").stream()
                .filter(m -> room.getString("id").equals(m.getString("roomId")) && bob.equals(m.getString("userId"))).findFirst().orElse(null));
    }
}
