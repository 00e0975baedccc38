/*
 * Runs ChatActivity and MucChatActivity under Robolectric against an AppServer started for the
 * application. One user is signed in before each test, and the server is stopped after it. Rooms,
 * members and folders are added through server.add and local rows through the DAOs. The screens
 * are then driven by clicking views. Results are read from started intents, toasts, the clipboard,
 * the message DAO or the server's collections. XmppHost.until is given a condition and a
 * description wherever a result arrives only later.
 */
package com.dradenex.TV.xmpp;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.call.agora.AgoraActivity;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.view.ChatContentView;
import com.dradenex.TV.view.NewChatTextClickPpWindow;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screens' tools behind their permission gates, the room's meeting, onlookers; no XMPP host needed. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private Application app;
    private AppServer server;
    /**
     * The signed-in user; its id owns every stored conversation and is the receiver of the seeded
     * messages.
     */
    private User a;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new server for each test, stopped in tearDown, so tests share no server data.
        server = AppServer.startFor(app);
        // Signs in by phone number and the MD5 of the password, with a nickname, and returns the
        // resulting User.
        a = server.signIn(app, "13800000011", Md5Util.toMD5("123456"), "小甲");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void singleChatToolsRunOncePermittedAndSayWhyWhenRefused() {
        Friend b = new Friend();
        b.setUserId("20002");
        b.setNickName("小乙");
        // The friend is handed over as the "friend" extra, and the title shows its nickname.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("friend", b)).setup().get();
        ShadowActivity shadow = shadowOf(chat);
        assertEquals("小乙", ((TextView) chat.findViewById(R.id.tv_title_center)).getText().toString());

        // not connected to the messaging host: the text is kept, marked failed
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("在吗");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Reads back the conversation with 20002; the only stored message is the one just sent.
        List<ChatMessage> kept = ChatMessageDao.getInstance().getSingleChatMessages(a.getUserId(), "20002", 0, 10);
        assertEquals("在吗", kept.get(0).getContent());
        assertEquals(ChatMessage.MESSAGE_SEND_FAILED, kept.get(0).getMessageState());

        // With the camera already granted, the photo tool starts the capture intent without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.chat_photo_tv).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());

        // Audio is not granted, so the call button requests RECORD_AUDIO instead of starting the
        // call.
        chat.findViewById(R.id.chat_audio_call_tv).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadow.getNextStartedActivity(); // the system's permission prompt
        // Cleared so the toast read next can only come from the refusal.
        ShadowToast.reset();
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("录音权限已被禁止，请在设置中开启", ShadowToast.getTextOfLatestToast());
        // A refusal starts nothing.
        assertNull(shadow.getNextStartedActivity());

        // The same request answered with a grant now starts the call.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadow.getNextStartedActivity();
        assertEquals(AgoraActivity.class.getName(), call.getComponent().getClassName());
        // Type 1 is what the audio-call tool sends, together with the friend's id.
        assertEquals(1, call.getIntExtra("type", 0));
        assertEquals("20002", call.getStringExtra("touserid"));
    }

    /**
     * Stores a message from the given sender to the signed-in user under the given conversation,
     * already marked as sent. A nanoTime-based packet id keeps calls apart, and the message is
     * returned so a test can look it up by that id.
     */
    private ChatMessage received(String conversation, String from, int type, String content) {
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setContent(content);
        m.setFromUserId(from);
        m.setFromUserName("小乙");
        m.setToUserId(a.getUserId());
        m.setPacketId("p" + System.nanoTime());
        m.setTimeSend(System.currentTimeMillis());
        m.setMessageState(ChatMessage.MESSAGE_SEND_SUCCESS);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(a.getUserId(), conversation, m);
        return m;
    }

    /** Long-presses the bubble of the list's row and returns the menu it opened. */
    private NewChatTextClickPpWindow longPress(ChatContentView list, int position) {
        // The rows appear only after the screen loads, so the row is waited for before its bubble
        // is long-pressed.
        XmppHost.until(() -> list.getChildCount() > position, "the row");
        list.getChildAt(position).findViewById(R.id.chat_warp_view).performLongClick();
        // The menu opened by the long press is the application's latest popup window.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return (NewChatTextClickPpWindow) menu;
    }

    /**
     * Fails with the item's title when the menu lacks it, then clicks the item's layout.
     */
    private static void tap(NewChatTextClickPpWindow menu, String title) {
        View item = item(menu, title);
        assertNotNull("no menu item " + title, item);
        item.findViewById(R.id.itemLayout).performClick();
    }

    /**
     * The RecyclerView has no child views until it is measured and laid out, so it is given 1080
     * px of width and up to 1000 px of height first. Children are matched by their titleTv text,
     * and null means the menu has no such item, which callers use to assert an item is missing.
     */
    private static View item(NewChatTextClickPpWindow menu, String title) {
        RecyclerView items = menu.getContentView().findViewById(R.id.recyclerView);
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.titleTv)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void longPressMenuCopiesAndDeletesAReceivedText() {
        // In a single chat the conversation key is the other user's id, here also the sender.
        ChatMessage got = received("20002", "20002", ChatMessage.TYPE_TEXT, "明天九点开会");
        Friend b = new Friend();
        b.setUserId("20002");
        b.setNickName("小乙");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("friend", b)).setup().get();
        ChatContentView list = chat.findViewById(R.id.chat_content_view);

        tap(longPress(list, 0), "复制");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天九点开会", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A fresh long press opens a new menu for the delete.
        tap(longPress(list, 0), "删除");
        assertEquals(0, list.getAdapter().getCount());
        // Deletion clears both the list and the stored row for that packet id.
        assertNull(ChatMessageDao.getInstance().findMsgById(a.getUserId(), "20002", got.getPacketId()));
    }

    @Test
    public void roomMenuUploadsAFileIntoTheChosenFolderButNotAText() {
        JSONObject room = new JSONObject();
        room.put("userId", a.getUserId());
        room.put("name", "读书会");
        room.put("jid", "room3jid");
        // add returns the stored object with the id the server assigned, which links the member
        // and folder rows below.
        room = server.add("rooms", room);
        JSONObject owner = new JSONObject();
        owner.put("roomId", room.getString("id"));
        owner.put("userId", a.getUserId());
        owner.put("role", 1);
        server.add("members", owner);
        JSONObject folder = new JSONObject();
        // The folder is tied to the room by "r" plus the room id.
        folder.put("owner", "r" + room.getString("id"));
        folder.put("kind", "1");
        folder.put("folderName", "资料");
        folder = server.add("folders", folder);
        // A local friend row whose user id is the room jid and whose room flag is set, so the room
        // screen finds the room and its id.
        Friend roomRow = new Friend();
        roomRow.setOwnerId(a.getUserId());
        roomRow.setUserId("room3jid");
        roomRow.setNickName("读书会");
        roomRow.setRoomId(room.getString("id"));
        roomRow.setRoomFlag(1);
        FriendDao.getInstance().createOrUpdateFriend(roomRow);
        received("room3jid", "20003", ChatMessage.TYPE_TEXT, "见附件");
        // The text lands in row 0 and the file in row 1; the file URL ends in the upper-case name
        // Plan.PDF.
        received("room3jid", "20003", ChatMessage.TYPE_FILE, "http://127.0.0.1/files/Plan.PDF");

        MucChatActivity chat = Robolectric.buildActivity(MucChatActivity.class, new Intent(app, MucChatActivity.class)
                .putExtra("userId", "room3jid").putExtra("nickName", "读书会")).setup().get();
        NewChatTextClickPpWindow textMenu = longPress(chat.findViewById(R.id.chat_content_view), 0);
        // A text message's menu offers no upload.
        assertNull(item(textMenu, "上传"));
        // Closed first so the next long press opens its own menu.
        textMenu.dismiss();
        tap(longPress(chat.findViewById(R.id.chat_content_view), 1), "上传");
        // The folder dialog appears only after the folders are fetched.
        XmppHost.until(() -> ShadowDialog.getLatestDialog() instanceof GroupNoticeMoveDialog, "the folders");
        GroupNoticeMoveDialog move = (GroupNoticeMoveDialog) ShadowDialog.getLatestDialog();
        RecyclerView folders = move.findViewById(R.id.recyclerView);
        // An exact 2000 px height lays out the first folder row, so its view holder exists.
        folders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        folders.layout(0, 0, 1080, 2000);
        View first = folders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("资料", ((TextView) first.findViewById(R.id.folderName)).getText().toString());
        // Picks the folder, then tv_post confirms the move.
        first.findViewById(R.id.folderLayout).performClick();
        move.findViewById(R.id.tv_post).performClick();

        XmppHost.until(() -> !server.collection("shares").isEmpty(), "the stored file");
        JSONObject stored = server.collection("shares").get(0);
        assertEquals(folder.getString("id"), stored.getString("folderId"));
        // The stored name is the URL's last segment in lower case: Plan.PDF becomes plan.pdf.
        assertEquals("plan.pdf", stored.getString("fileName"));
    }

    @Test
    public void walkieTalkieOpensTheRoomsVoiceMeetingAndInvitesTheRoom() {
        Friend room = new Friend();
        room.setOwnerId(a.getUserId());
        room.setUserId("room1jid");
        room.setNickName("读书会");
        // Room id 77 ties the local room row to the stored member 20003.
        room.setRoomId("77");
        room.setRoomFlag(1);
        FriendDao.getInstance().createOrUpdateFriend(room);
        RoomMember member = new RoomMember();
        member.setRoomId("77");
        member.setUserId("20003");
        member.setUserName("小丙");
        RoomMemberDao.getInstance().saveSingleRoomMember("77", member);
        // Audio granted up front, so the talk button starts the meeting without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        MucChatActivity chat = Robolectric.buildActivity(MucChatActivity.class, new Intent(app, MucChatActivity.class)
                .putExtra("userId", "room1jid").putExtra("nickName", "读书会").putExtra("isGroupChat", true)).setup().get();
        chat.findViewById(R.id.chat_talk_tv).performClick();

        Intent meeting = shadowOf(chat).getNextStartedActivity();
        assertEquals(AgoraActivity.class.getName(), meeting.getComponent().getClassName());
        // Type 3, the room id and the room's member ids travel to AgoraActivity.
        assertEquals(3, meeting.getIntExtra("type", 0));
        assertEquals("77", meeting.getStringExtra("roomid"));
        assertTrue(meeting.getStringArrayListExtra("members").contains("20003"));
        // The newest message in the room is the meeting invite, whose object id is the inviting
        // user.
        ChatMessage invite = ChatMessageDao.getInstance().getSingleChatMessages(a.getUserId(), "room1jid", 0, 1).get(0);
        assertEquals(ChatMessage.TYPE_TALK_MEETING_INVITE, invite.getType());
        assertEquals(a.getUserId(), invite.getObjectId());
    }

    @Test
    public void onlookerReadsTheRoomWithoutInput() {
        MucRoom watched = new MucRoom();
        watched.setId("88");
        watched.setJid("room2jid");
        watched.setName("围观群");
        // An onlooker opens the room from a MucRoom in the "watchRoom" extra, and its name becomes
        // the title.
        MucChatActivity chat = Robolectric.buildActivity(MucChatActivity.class, new Intent(app, MucChatActivity.class)
                .putExtra("watchRoom", watched).putExtra("isWatch", true)).setup().get();
        assertEquals("围观群", ((TextView) chat.findViewById(R.id.tv_title_center)).getText().toString());
        // The input row is hidden and the watch bar shown in its place.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_input_ll).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_watch_tv).getVisibility());
    }
}
