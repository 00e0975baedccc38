/*
 * Robolectric tests that drive the room screens against an in-process AppServer: making a room
 * folder and handing it back over EventBus, the group card for open, removed and paid groups,
 * forwarding a message or a business card, and editing a group's name and category. Each test gets
 * a fresh server, two registered users and a room owned by the signed-in user with bob as a
 * member, and the server is stopped afterwards. Tests edit the JSONObjects the server hands back
 * and later read them again, so those assertions hold only if these objects are the records the
 * server reads and updates. Results are checked both on the views and in the server collections or
 * local DAOs.
 */
package com.dradenex.TV.zx.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.company.BusinessCard;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.view.CardForwardActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.dialog.CommunityTypeTwoDialog;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Room folders, the group card and joining (paid), forwarding, group name, cards. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {
    private Application app;
    private AppServer server;
    /**
     * Id of the signed-in user, who owns room; bob is a second registered user who starts as a
     * member of it.
     */
    private String me;
    private String bob;
    /**
     * Server record of the room built in setUp; tests read its id and jid from it and check edits
     * made through the screens on it directly.
     */
    private JSONObject room;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        bob = server.registerUser("13900020302", "123456", "小明").getString("userId");
        // Signed in after bob is registered, so the app's session belongs to me and every screen
        // below acts as me.
        me = server.signIn(app, "13900020301", "123456", "小红").getUserId();
        room = Screen.room(server, me, "读书群", bob);
    }

    @After
    public void tearDown() {
        // Stopped after every test so no server outlives the test that started it.
        server.stop();
    }

    /**
     * Returns the item view at adapter position p. RecyclerView binds view holders only during
     * layout, and findViewHolderForAdapterPosition returns null for an unbound position, so the
     * view is first measured and laid out at a fixed 1080x4000, tall enough for the rows these
     * tests reach.
     */
    private static View row(RecyclerView rv, int p) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * Subscriber registered on the default EventBus for one test; it keeps the last GroupNoticeV2
     * posted so its folderId can be compared with the folder the server stored.
     */
    public static class FolderCatcher {
        GroupNoticeV2 folder;

        @Subscribe
        public void onEvent(GroupNoticeV2 e) {
            folder = e;
        }
    }

    @Test
    public void aNewRoomFolderIsCreatedAndHandedBack() {
        // Opens the folder list for room with roomType 4 and the notice-list URL from the app
        // config; the list already shows one row before any folder exists, so the folder created
        // below lands at position 1.
        Intent intent = new Intent(app, RoomFolderListActivity.class).putExtra("roomId", room.getString("id")).putExtra("roomType", 4)
                .putExtra("url", CoreManager.requireConfig(app).ROOMNOTICELIST_V2);
        RoomFolderListActivity folders = Robolectric.buildActivity(RoomFolderListActivity.class, intent).setup().get();
        RecyclerView rv = folders.findViewById(R.id.recyclerView);
        assertTrue(Screen.until(() -> rv.getAdapter().getItemCount() == 1));
        // Clears earlier toasts so Screen.toast reads the one raised by posting with no folder
        // chosen.
        ShadowToast.reset();
        Screen.click(folders, R.id.post);
        assertEquals("请选择文件夹", Screen.toast());

        ((TitleBar) folders.findViewById(R.id.tb_title)).getRightView().performClick();
        // The title bar's right view opened this name dialog; confirming with right_tv creates the
        // folder on the server and adds it to the list.
        Dialog input = Screen.dialog();
        ((EditText) input.findViewById(R.id.folder_name_et)).setText("会议纪要");
        input.findViewById(R.id.right_tv).performClick();
        assertTrue(Screen.until(() -> rv.getAdapter().getItemCount() == 2));
        JSONObject made = server.collection("folders").get(0);
        assertEquals("会议纪要", made.getString("folderName"));
        // The owner is the room id prefixed with "r": a room id of 42 is stored as owner "r42".
        assertEquals("r" + room.getString("id"), made.getString("owner"));

        FolderCatcher catcher = new FolderCatcher();
        // Registered before the click that posts the event and unregistered in finally, because
        // the default bus is shared by every test and a leftover catcher would keep receiving
        // events.
        EventBus.getDefault().register(catcher);
        try {
            row(rv, 1).findViewById(R.id.iv_tag).performClick();
            Screen.click(folders, R.id.post);
            // Checked without waiting, so the post from R.id.post reaches the catcher during the
            // click itself, and the list then closes.
            assertEquals(made.getString("id"), catcher.folder.folderId);
            assertTrue(folders.isFinishing());
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void groupCardShowsTheGroupAndJoinsIt() {
        // Owned by bob alone, so me is not yet a member and the card offers the join button.
        JSONObject open = Screen.room(server, bob, "登山群");
        RoomScannerActivity card = Robolectric.buildActivity(RoomScannerActivity.class,
                new Intent(app, RoomScannerActivity.class).putExtra("roomId", open.getString("id"))).setup().get();
        assertTrue(Screen.until(() -> "登山群".equals(Screen.text(card, R.id.tv_name))));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_create_group).getVisibility());
        // Joining adds a member record for me in that room on the server; the chat is opened after
        // that.
        Screen.click(card, R.id.btn_create_group);
        assertTrue(Screen.until(() -> server.collection("members").stream()
                .anyMatch(m -> me.equals(m.getString("userId")) && open.getString("id").equals(m.getString("roomId")))));
        // A one-element array lets the lambda keep the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] opened = new Intent[1];
        assertTrue(Screen.until(() -> (opened[0] = Screen.started(card)) != null));
        Intent chat = opened[0];
        assertEquals(MucChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the room's jid, passed in the userId extra.
        assertEquals(open.getString("jid"), chat.getStringExtra("userId"));
    }

    @Test
    public void cardOfADissolvedGroupSaysSoAndOffersNoJoin() {
        JSONObject gone = Screen.room(server, bob, "旧群");
        // Removing the record before the card opens makes the lookup fail as it would for a
        // dissolved group.
        server.collection("rooms").remove(gone);
        ShadowToast.reset();
        RoomScannerActivity card = Robolectric.buildActivity(RoomScannerActivity.class,
                new Intent(app, RoomScannerActivity.class).putExtra("roomId", gone.getString("id"))).setup().get();
        // Read without waiting: the toast is raised during setup(), and the join button is left
        // disabled.
        assertEquals("群组不存在", Screen.toast());
        assertFalse(card.findViewById(R.id.btn_create_group).isEnabled());
    }

    @Test
    public void paidGroupOffersPaymentAndLeavesAWeChatOrderUnpaid() {
        JSONObject paid = Screen.room(server, bob, "收费群");
        // chargeOrNot 1 with chargeMoney 6 marks the room as paid; the card reads these fields
        // from this same record, and the integer 6 is shown as the decimal amount 6.0元.
        paid.put("chargeOrNot", 1);
        paid.put("chargeMoney", 6);
        RoomScannerActivity card = Robolectric.buildActivity(RoomScannerActivity.class,
                new Intent(app, RoomScannerActivity.class).putExtra("roomId", paid.getString("id"))).setup().get();
        assertTrue(Screen.until(() -> "收费群".equals(Screen.text(card, R.id.tv_name))));
        Screen.click(card, R.id.btn_create_group);
        Dialog pay = Screen.dialog();
        assertEquals("6.0元", Screen.text(pay.findViewById(android.R.id.content), R.id.tv_money));
        // the app's own balance needs a pay password first
        pay.findViewById(R.id.btn_create_group).performClick();
        Dialog tip = Screen.dialog();
        // Comparing identity shows Screen.dialog returned the new password prompt, not the payment
        // dialog again.
        assertTrue(tip != pay);
        assertEquals("你未设置交易密码，是否前往设置？", Screen.firstTextContaining(tip.findViewById(android.R.id.content), "交易密码"));

        RecyclerView ways = pay.findViewById(R.id.rlv_pay);
        // Picks the payment way at position 1; the order it makes carries payType "2" and stays at
        // status 0, and no membership is added while it is unpaid.
        row(ways, 1).performClick();
        pay.findViewById(R.id.btn_create_group).performClick();
        assertTrue(Screen.until(() -> !server.collection("orders").isEmpty()));
        JSONObject order = server.collection("orders").get(0);
        assertEquals("2", order.getString("payType"));
        assertEquals(0, order.getIntValue("status"));
        assertFalse(server.collection("members").stream().anyMatch(m -> me.equals(m.getString("userId")) && paid.getString("id").equals(m.getString("roomId"))));
    }

    private void friendBob() {
        // Both halves of a friendship are set: the server's friends record with status 2 and the
        // local Friend row. The refused-forward test below writes only the local row, and its send
        // is turned down.
        server.add("friends", Screen.obj("userId", me, "toUserId", bob, "status", 2));
        Friend f = new Friend();
        f.setOwnerId(me);
        f.setUserId(bob);
        f.setNickName("小明");
        f.setStatus(Friend.STATUS_FRIEND);
        FriendDao.getInstance().createOrUpdateFriend(f);
    }

    /**
     * Index of the first row whose views contain text with name, each row built fresh through the
     * adapter's getView; -1 if no row matches.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screen.firstTextContaining(list.getAdapter().getView(i, null, list), name) != null) return i;
        }
        return -1;
    }

    @Test
    public void forwardingToAFriendKeepsTheMessageInTheChat() {
        friendBob();
        InstantMessage msg = new InstantMessage();
        msg.setType(1);
        msg.setContent("周末一起读书吧");
        // The message to forward comes in the instantMessage extra: type 1 with plain text
        // content.
        Activity forward = Robolectric.buildActivity(SelectForwadActivity.class,
                new Intent(app, SelectForwadActivity.class).putExtra("instantMessage", msg)).setup().get();
        ListView list = forward.findViewById(R.id.list_view);
        // Two rows are listed; the click below finds bob's row by its text rather than by a fixed
        // position.
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(null, rowOf(list, "小明"), 0);
        Screen.click(forward, R.id.send_card);
        // The forwarded copy is saved locally at once, so it is read without waiting; it is stored
        // with type 80, not the source's type 1.
        List<ChatMessage> kept = ChatMessageDao.getInstance().getSingleChatMessages(me, bob, 0, 10);
        assertEquals(1, kept.size());
        assertEquals("周末一起读书吧", kept.get(0).getContent());
        assertEquals(80, kept.get(0).getType());
        // not connected to the messaging host here: once the friend check passes, the send is marked failed
        assertTrue(Screen.until(() -> ChatMessageDao.getInstance().getSingleChatMessages(me, bob, 0, 10).get(0).getMessageState() == ChatMessage.MESSAGE_SEND_FAILED));
        assertTrue(Screen.until(forward::isFinishing));
    }

    @Test
    public void forwardingToSomeoneNoLongerAFriendIsRefused() {
        // Only the local Friend row is written, with no friends record on the server, so the
        // friend check made on send fails and the refusal toast is shown.
        Friend f = new Friend();
        f.setOwnerId(me);
        f.setUserId(bob);
        f.setNickName("小明");
        f.setStatus(Friend.STATUS_FRIEND);
        FriendDao.getInstance().createOrUpdateFriend(f);
        InstantMessage msg = new InstantMessage();
        msg.setType(1);
        msg.setContent("在吗");
        Activity forward = Robolectric.buildActivity(SelectForwadActivity.class,
                new Intent(app, SelectForwadActivity.class).putExtra("instantMessage", msg)).setup().get();
        ListView list = forward.findViewById(R.id.list_view);
        assertTrue(Screen.until(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(null, rowOf(list, "小明"), 0);
        ShadowToast.reset();
        Screen.click(forward, R.id.send_card);
        assertEquals("你还不是他（她）的好友，请先发送朋友验证请求，对方验证通过后，才能聊天", Screen.toast());
    }

    @Test
    public void groupNameDescriptionAndCategoryAreSaved() {
        // The record is given type 0 and then parsed into the MucRoom extra, so the screen
        // receives that type; later edits are still checked on room itself.
        room.put("type", 0);
        MucRoom muc = JSON.parseObject(room.toJSONString(), MucRoom.class);
        Activity edit = Robolectric.buildActivity(UpdateRoomNameActivity.class,
                new Intent(app, UpdateRoomNameActivity.class).putExtra("room", muc)).setup().get();
        assertEquals("读书群", Screen.text(edit, R.id.et_group_name));
        Screen.click(edit, R.id.et_typ);
        Dialog types = Screen.dialog(CommunityTypeTwoDialog.class);
        RecyclerView subs = types.findViewById(R.id.rv_sort);
        // the first of the server's own categories: 兴趣 (运动 11, 读书 12) or 地区 (同城 21)
        assertTrue(Screen.until(() -> subs.getAdapter().getItemCount() > 0));
        // Choosing the first subcategory writes "parent-child" text into et_typ and enables the
        // save button.
        row(subs, 0).findViewById(R.id.tv_sort).performClick();
        String picked = Screen.text(edit, R.id.et_typ);
        // The first entry depends on the order of the server's categories, so either pair is
        // accepted.
        assertTrue(picked, picked.equals("兴趣-运动") || picked.equals("地区-同城"));
        assertTrue(edit.findViewById(R.id.btn_create_group).isEnabled());

        Screen.type(edit, R.id.et_group_name, "读书会");
        Screen.type(edit, R.id.et_group_des, "每周一本书");
        Screen.click(edit, R.id.btn_create_group);
        assertTrue(Screen.until(edit::isFinishing));
        // Saving updates the server's room record that room points to, so name, description and
        // category code are read straight from it, the code following whichever pair was picked.
        assertEquals("读书会", room.getString("name"));
        assertEquals("每周一本书", room.getString("desc"));
        assertEquals(picked.equals("兴趣-运动") ? "11" : "21", room.getString("communityType"));
    }

    @Test
    public void groupWithoutADescriptionOpensForRenaming() {
        // Without a desc field the screen still opens, shows the name and leaves the description
        // as an empty string.
        room.remove("desc");
        MucRoom muc = JSON.parseObject(room.toJSONString(), MucRoom.class);
        Activity edit = Robolectric.buildActivity(UpdateRoomNameActivity.class,
                new Intent(app, UpdateRoomNameActivity.class).putExtra("room", muc)).setup().get();
        assertEquals("读书群", Screen.text(edit, R.id.et_group_name));
        assertEquals("", Screen.text(edit, R.id.et_group_des));
    }

    @Test
    public void aBusinessCardIsForwardedToAGroup() {
        // A group is stored as a local Friend whose userId is the room's jid, with roomFlag 1 and
        // the room id; the card forward list shows it as its one row.
        Friend group = new Friend();
        group.setOwnerId(me);
        group.setUserId(room.getString("jid"));
        group.setRoomId(room.getString("id"));
        group.setNickName("读书群");
        group.setRoomFlag(1);
        group.setGroupType("1");
        FriendDao.getInstance().createOrUpdateFriend(group);
        BusinessCard card = new BusinessCard();
        card.setId("c1");
        card.setTitle("产品经理");
        card.setUserName("小红");
        Activity forward = Robolectric.buildActivity(CardForwardActivity.class,
                new Intent(app, CardForwardActivity.class).putExtra("user_card", card)).setup().get();
        RecyclerView rv = forward.findViewById(R.id.recyclerView);
        // Waits until the single row also carries the group's name, and row lays it out before the
        // text is searched.
        assertTrue(Screen.until(() -> rv.getAdapter().getItemCount() == 1 && Screen.firstTextContaining(row(rv, 0), "读书群") != null));
        row(rv, 0).findViewById(R.id.check_box).performClick();
        Screen.click(forward, R.id.tv_send);
        // The sent card is saved under the group's jid and found through the same single-chat
        // lookup used for friends; it has type 11, the card id as objectId and the title in its
        // content.
        assertTrue(Screen.until(() -> !ChatMessageDao.getInstance().getSingleChatMessages(me, room.getString("jid"), 0, 10).isEmpty()));
        ChatMessage sent = ChatMessageDao.getInstance().getSingleChatMessages(me, room.getString("jid"), 0, 10).get(0);
        assertEquals(11, sent.getType());
        assertEquals("c1", sent.getObjectId());
        assertTrue(sent.getContent().contains("产品经理"));
    }
}
