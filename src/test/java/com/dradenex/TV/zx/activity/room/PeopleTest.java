package com.dradenex.TV.zx.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.xmpp.CoreService;
import com.dradenex.TV.zx.bean.GroupSubclassList;
import com.dradenex.TV.zx.util.GroupRoomInvte;
import com.dradenex.TV.zx.util.GroupRoomInvteDbDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Solitaires, reports, join applications, members to follow or pick, my group nickname, and creating a group from chosen friends. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    private Application app;
    private AppServer server;
    private String me;
    private String bob;
    private String tom;
    /**
     * Server record of the group owned by me with bob and tom as members; tests read its id and
     * jid and check edits on it directly.
     */
    private JSONObject room;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        bob = server.registerUser("13900020202", "123456", "小明").getString("userId");
        tom = server.registerUser("13900020203", "123456", "阿汤").getString("userId");
        // Signed in last so the screens act as me; my name 群主 is the one later stored on my
        // solitaire line.
        me = server.signIn(app, "13900020201", "123456", "群主").getUserId();
        room = Screen.room(server, me, "读书群", bob, tom);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The RecyclerView row at adapter position p, once laid out. */
    private static View row(RecyclerView rv, int p) {
        // RecyclerView binds view holders only during layout and findViewHolderForAdapterPosition
        // returns null otherwise, so a fixed 1080x4000 measure and layout come first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * Types into a solitaire line. The row's own focus listener is called by hand before the text
     * is set, so whatever the row does on gaining focus has run when the text changes; the row
     * must have a listener, or getOnFocusChangeListener returns null.
     */
    private static void typeInRow(View row, String text) {
        EditText body = row.findViewById(R.id.et_content);
        body.requestFocus();
        body.getOnFocusChangeListener().onFocusChange(body, true);
        body.setText(text);
    }

    @Test
    public void creatingASolitaireNeedsItsDescriptionThenSavesMyLine() {
        // The group is passed by jid only; the saved solitaire carries that jid.
        IdiomSolitaireActivity create = Robolectric.buildActivity(IdiomSolitaireActivity.class,
                new Intent(app, IdiomSolitaireActivity.class).putExtra("jid", room.getString("jid"))).setup().get();
        RecyclerView rv = create.findViewById(R.id.rl_content);
        ShadowToast.reset();
        // Saving with the description empty is refused with a toast.
        Screen.click(create, R.id.tv_title_right);
        assertEquals("请填写接龙说明", Screen.toast());

        ((EditText) row(rv, 0).findViewById(R.id.fev_work_info)).setText("周五聚餐报名");
        // Row 0 holds the description field and row 1 the first line to fill in.
        typeInRow(row(rv, 1), "我来");
        Screen.click(create, R.id.tv_title_right);
        assertTrue(Screen.until(create::isFinishing));
        // Only this solitaire exists, so it is the first record; its line holds my sign-in name
        // and the text typed above.
        JSONObject sol = server.collection("solitaires").get(0);
        assertEquals("周五聚餐报名", sol.getString("name"));
        assertEquals(room.getString("jid"), sol.getString("jid"));
        JSONObject line = sol.getJSONArray("solitaireBodies").getJSONObject(0);
        assertEquals("群主", line.getString("userName"));
        assertEquals("我来", line.getString("body"));
        // The creating screen ends with result code 200 for the screen that opened it.
        assertEquals(200, shadowOf(create).getResultCode());
    }

    @Test
    public void joiningASolitaireAddsMyLineAfterTheOthers() {
        // Seeds a solitaire by bob with one line; the screen gets it as a JSON string in
        // solitaireContents rather than as a server id.
        JSONObject sol = server.add("solitaires", Screen.obj("jid", room.getString("jid"), "name", "周五聚餐报名", "userId", bob,
                "solitaireBodies", JSON.parseArray("[{id:'1',userId:'" + bob + "',userName:'小明',body:'我来'}]")));
        ParticipateSolitaireActivity join = Robolectric.buildActivity(ParticipateSolitaireActivity.class,
                new Intent(app, ParticipateSolitaireActivity.class).putExtra("solitaireContents", sol.toJSONString())).setup().get();
        RecyclerView rv = join.findViewById(R.id.rl_content);
        ShadowToast.reset();
        Screen.click(join, R.id.tv_title_right);
        // Submitting before anything is typed is refused with a toast.
        assertEquals("接龙内容不能为空！", Screen.toast());

        // Row 1 is my first line to fill, after the header.
        typeInRow(row(rv, 1), "我也来");
        Screen.click(join, R.id.tv_title_right);
        assertTrue(Screen.until(join::isFinishing));
        // Read from sol itself: the server appends to the stored record, keeping bob's line first
        // and mine second with my user id.
        JSONArray lines = sol.getJSONArray("solitaireBodies");
        assertEquals(2, lines.size());
        assertEquals("我来", lines.getJSONObject(0).getString("body"));
        assertEquals("我也来", lines.getJSONObject(1).getString("body"));
        assertEquals(me, lines.getJSONObject(1).getString("userId"));
    }

    @Test
    public void aSecondLineIsAddedOnceTheFirstIsFilled() {
        JSONObject sol = server.add("solitaires", Screen.obj("jid", room.getString("jid"), "name", "周五聚餐报名", "userId", bob,
                "solitaireBodies", JSON.parseArray("[{id:'1',userId:'" + bob + "',userName:'小明',body:'我来'}]")));
        ParticipateSolitaireActivity join = Robolectric.buildActivity(ParticipateSolitaireActivity.class,
                new Intent(app, ParticipateSolitaireActivity.class).putExtra("solitaireContents", sol.toJSONString())).setup().get();
        RecyclerView rv = join.findViewById(R.id.rl_content);
        typeInRow(row(rv, 1), "我也来");
        ShadowToast.reset();
        // Row 2 is the footer after my filled line; its add button gives a second empty line.
        row(rv, 2).findViewById(R.id.fl_add).performClick();
        // Lets pending main-looper work run before the toast and the count are checked.
        Screen.idle();
        // No toast means adding was allowed because the line above was filled.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(4, rv.getAdapter().getItemCount());   // header, my two lines, footer
    }

    @Test
    public void reportingAGroupSendsTheChosenReason() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                new Intent(app, ReportActivity.class).putExtra("isGroup", true).putExtra("roomId", room.getString("id"))).setup().get();
        ListView reasons = report.findViewById(R.id.report_list);
        // The group report offers four reasons.
        assertEquals(4, reasons.getAdapter().getCount());
        // Picking the reason at position 1 opens a confirm dialog; confirming sends the report,
        // whose stored reason code is "210", and closes the screen.
        reasons.performItemClick(null, 1, 1);
        Dialog confirm = Screen.dialog();
        ShadowToast.reset();
        confirm.findViewById(R.id.confirm_btn).performClick();
        assertEquals("举报成功", Screen.toast());
        JSONObject stored = server.collection("reports").get(0);
        assertEquals(room.getString("id"), stored.getString("roomId"));
        assertEquals("210", stored.getString("reason"));
        assertTrue(report.isFinishing());
    }

    /**
     * Records a join application from userId under my account through GroupRoomInvteDbDao; this
     * helper itself makes no server call.
     */
    private void apply(String userId, String name) {
        GroupRoomInvte invite = new GroupRoomInvte();
        invite.setRoomJid(room.getString("jid"));
        invite.setRoomId(room.getString("id"));
        invite.setFromUserId(userId);
        invite.setFromName(name);
        invite.setTime(System.currentTimeMillis());
        GroupRoomInvteDbDao.getInstance().createGroupRoomInvte(me, invite);
    }

    @Test
    public void pendingApplicationsAreListedPerGroup() {
        // The room is added to the local store first; the application row then shows the group's
        // name.
        FriendDao.getInstance().addRooms(null, me, Collections.singletonList(JSON.parseObject(room.toJSONString(), MucRoom.class)), null);
        String newbie = server.registerUser("13900020204", "123456", "新人").getString("userId");
        apply(newbie, "新人");
        RoomApplyActivity apply = Robolectric.buildActivity(RoomApplyActivity.class).setup().get();
        RecyclerView rv = apply.findViewById(R.id.rl_list);
        // One application gives one row for its group, with the group name and a pending count of
        // 1.
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        assertEquals("读书群", Screen.text(row, R.id.nickname_tv));
        assertEquals("1", Screen.text(row, R.id.num_tv));
        // Tapping the row opens the per-group screen with that room's jid and id.
        row.performClick();
        Intent open = Screen.started(apply);
        assertEquals(RoomMemberApplyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(room.getString("jid"), open.getStringExtra("roomJid"));
        assertEquals(room.getString("id"), open.getStringExtra("roomId"));
    }

    @Test
    public void applicantsAreApprovedIntoTheGroupOrRejectedLocally() {
        String ann = server.registerUser("13900020205", "123456", "安安").getString("userId");
        String ben = server.registerUser("13900020206", "123456", "本本").getString("userId");
        apply(ann, "安安");
        apply(ben, "本本");
        // Both screens below use this same intent, including ann's fromUserId.
        Intent intent = new Intent(app, RoomMemberApplyActivity.class).putExtra("roomJid", room.getString("jid"))
                .putExtra("roomId", room.getString("id")).putExtra("fromUserId", ann);
        Activity approve = Robolectric.buildActivity(RoomMemberApplyActivity.class, intent).setup().get();
        RecyclerView rv = approve.findViewById(R.id.rl_list);
        // Selects the first application; btn_ty then approves it.
        row(rv, 0).performClick();
        Screen.click(approve, R.id.btn_ty);
        assertTrue(Screen.until(approve::isFinishing));
        // Approving adds ann to the server's members and leaves one local application, ben's.
        assertEquals(Activity.RESULT_OK, shadowOf(approve).getResultCode());
        assertTrue(server.collection("members").stream().anyMatch(m -> ann.equals(m.getString("userId"))));
        assertEquals(1, GroupRoomInvteDbDao.getInstance().getFollowGroupsMember(room.getString("jid")).size());

        // rejecting is local; the activity hears its own count event without looping
        Activity reject = Robolectric.buildActivity(RoomMemberApplyActivity.class, intent).setup().get();
        // The second screen shows the remaining application at row 0; btn_jj rejects it and the
        // screen closes at once, with no wait.
        row((RecyclerView) reject.findViewById(R.id.rl_list), 0).performClick();
        Screen.click(reject, R.id.btn_jj);
        assertTrue(reject.isFinishing());
        // Rejecting empties the local list and adds nothing to the server's members.
        assertTrue(GroupRoomInvteDbDao.getInstance().getFollowGroupsMember(room.getString("jid")).isEmpty());
        assertFalse(server.collection("members").stream().anyMatch(m -> ben.equals(m.getString("userId"))));
    }

    /**
     * Writes me, bob and tom into the local member store with their names as card names, me with
     * role 1 and the others with role 3, so the follow and picker screens below have members to
     * list.
     */
    private void localMembers() {
        for (String[] m : new String[][]{{me, "群主", "1"}, {bob, "小明", "3"}, {tom, "阿汤", "3"}}) {
            RoomMember member = new RoomMember();
            member.setRoomId(room.getString("id"));
            member.setUserId(m[0]);
            member.setUserName(m[1]);
            member.setCardName(m[1]);
            member.setRole(Integer.parseInt(m[2]));
            RoomMemberDao.getInstance().saveSingleRoomMember(room.getString("id"), member);
        }
    }

    /**
     * Index of the row whose user_name_tv equals name exactly, or -1; unlike a contains match,
     * "小明" never matches a longer name.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(Screen.text(list.getAdapter().getView(i, null, list), R.id.user_name_tv))) return i;
        }
        return -1;
    }

    @Test
    public void followingChosenMembersIsSaved() {
        localMembers();
        Activity follow = Robolectric.buildActivity(SelectFollowGroupActivity.class,
                new Intent(app, SelectFollowGroupActivity.class).putExtra("roomId", room.getString("id"))).setup().get();
        ListView list = follow.findViewById(R.id.list_view);
        // The list shows two of the three local members.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 2));
        // Choosing bob and saving adds a followMembers record on the server from me to bob, after
        // which the screen closes.
        list.performItemClick(null, rowOf(list, "小明"), 0);
        Screen.click(follow, R.id.tv_title_right);
        assertTrue(Screen.until(() -> !server.collection("followMembers").isEmpty()));
        JSONObject f = server.collection("followMembers").get(0);
        assertEquals(me, f.getString("userId"));
        assertEquals(bob, f.getString("followUserId"));
        assertTrue(Screen.until(follow::isFinishing));
    }

    @Test
    public void memberPickerReturnsOneMemberOrTheChosenIds() {
        localMembers();
        // isSinge picks one member: the screen returns result code 150 with the chosen member as a
        // parcelable User.
        Activity single = Robolectric.buildActivity(SelectRoomMemberNewActivity.class,
                new Intent(app, SelectRoomMemberNewActivity.class).putExtra("roomId", room.getString("id")).putExtra("isSinge", true)).setup().get();
        ListView list = single.findViewById(R.id.list_view);
        // All three local members are listed here.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 3));
        list.performItemClick(null, rowOf(list, "小明"), 0);
        Screen.click(single, R.id.btn_create_group);
        assertEquals(150, shadowOf(single).getResultCode());
        User user = shadowOf(single).getResultIntent().getParcelableExtra("user");
        assertEquals(bob, user.getUserId());
        assertEquals("小明", user.getNickName());

        // isRead allows several picks; the result, also code 150, carries the chosen user ids as a
        // JSON array string in json.
        Activity many = Robolectric.buildActivity(SelectRoomMemberNewActivity.class,
                new Intent(app, SelectRoomMemberNewActivity.class).putExtra("roomId", room.getString("id")).putExtra("isRead", true)).setup().get();
        ListView all = many.findViewById(R.id.list_view);
        assertTrue(Screen.until(() -> all.getAdapter().getCount() == 3));
        all.performItemClick(null, rowOf(all, "小明"), 0);
        all.performItemClick(null, rowOf(all, "阿汤"), 0);
        Screen.click(many, R.id.btn_create_group);
        assertEquals(150, shadowOf(many).getResultCode());
        JSONArray ids = JSON.parseArray(shadowOf(many).getResultIntent().getStringExtra("json"));
        // Two picks give two ids, checked in any order.
        assertEquals(2, ids.size());
        assertTrue(ids.contains(bob) && ids.contains(tom));
    }

    @Test
    public void memberPickerListsTheMembersTheServerSends() {
        // Adds a fourth server member that also carries source-room fields.
        server.add("members", Screen.obj("roomId", room.getString("id"), "userId", "10099", "nickname", "书友",
                "role", 3, "fromRoomId", "r2", "fromRoomName", "书友二群"));
        // With isLoadByService the members come from the server; no local members are written in
        // this test.
        Activity pick = Robolectric.buildActivity(SelectRoomMemberNewActivity.class, new Intent(app, SelectRoomMemberNewActivity.class)
                .putExtra("roomId", room.getString("id")).putExtra("isSinge", true).putExtra("isLoadByService", true)).setup().get();
        ListView list = pick.findViewById(R.id.list_view);
        // Three rows are listed from the four server members, bob and tom among them.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 3));
        assertTrue(rowOf(list, "小明") >= 0 && rowOf(list, "阿汤") >= 0);
        // The loaded members are also written to the local store, where the record found under
        // "r2" keeps its fromRoomId.
        assertEquals("r2", RoomMemberDao.getInstance().getSingleRoomMember(room.getString("id"), "r2").getFromRoomId());
    }

    @Test
    public void myGroupNicknameIsSaved() {
        MucRoom muc = JSON.parseObject(room.toJSONString(), MucRoom.class);
        // The current nickname comes in the name extra alongside the room.
        Activity rename = Robolectric.buildActivity(UpdateRoomActivity.class,
                new Intent(app, UpdateRoomActivity.class).putExtra("room", muc).putExtra("name", "群主")).setup().get();
        Screen.type(rename, R.id.cl_name, "老班长");
        ((com.hjq.bar.TitleBar) rename.findViewById(R.id.tb_title)).getRightView().performClick();
        // Saving through the title bar's right view finishes with result code 100 and hands back
        // the new name.
        assertTrue(Screen.until(rename::isFinishing));
        assertEquals(100, shadowOf(rename).getResultCode());
        assertEquals("老班长", shadowOf(rename).getResultIntent().getStringExtra("name"));
        // The server's member record for me holds the new nickname.
        JSONObject mine = server.collection("members").stream().filter(m -> me.equals(m.getString("userId"))).findFirst().get();
        assertEquals("老班长", mine.getString("nickname"));
    }

    @Test
    public void chosenFriendsMakeANewCommunity() throws Exception {
        // Stops the test at once when no messaging host listens on the standard XMPP client port
        // locally; the Socket constructor throws if the connection is refused.
        try (java.net.Socket up = new java.net.Socket("127.0.0.1", 5222)) {
            assertTrue("XMPP host (scripts/xmpp-host.sh)", up.isConnected());
        }
        Friend f = new Friend();
        f.setOwnerId(me);
        f.setUserId(bob);
        f.setNickName("小明");
        f.setStatus(Friend.STATUS_FRIEND);
        // bob is written as a local friend and is the only row the contact picker lists.
        FriendDao.getInstance().createOrUpdateFriend(f);
        ServiceController<CoreService> xmpp = Robolectric.buildService(CoreService.class,
                CoreService.getIntent(app, me, "123456", "群主")).create().startCommand(0, 1);
        try {
            assertTrue(Screen.until(() -> xmpp.get().isAuthenticated()));
            GroupSubclassList running = new GroupSubclassList();
            // A category with cid "11" is passed as groupType; the new room stores it as
            // communityType.
            running.setCid("11");
            // iscommunity with the name and description extras makes the picker create a community
            // rather than a plain group.
            SelectContactsNewActivity pick = Robolectric.buildActivity(SelectContactsNewActivity.class,
                    new Intent(app, SelectContactsNewActivity.class).putExtra("iscommunity", true).putExtra("groupType", running)
                            .putExtra("roomName", "跑步群").putExtra("roomDesc", "每周约跑")).setup().get();
            ListView friends = pick.findViewById(R.id.list_view);
            assertEquals(1, friends.getAdapter().getCount());
            friends.performItemClick(null, 0, 0);
            pick.findViewById(R.id.btn_create_group).performClick();
            // Creating the room adds bob as a member on the server and opens the group chat.
            assertTrue(Screen.until(pick::isFinishing));
            JSONObject made = server.collection("rooms").stream().filter(r -> "跑步群".equals(r.getString("name"))).findFirst().get();
            assertEquals("11", made.getString("communityType"));
            assertEquals("每周约跑", made.getString("desc"));
            assertTrue(server.collection("members").stream().anyMatch(m -> made.getString("id").equals(m.getString("roomId")) && bob.equals(m.getString("userId"))));
            assertEquals(MucChatActivity.class.getName(), Screen.startedClass(pick));
        } finally {
            // Destroyed in finally so the service's connection does not outlive the test, even
            // when an assertion fails.
            xmpp.destroy();
        }
    }
}
