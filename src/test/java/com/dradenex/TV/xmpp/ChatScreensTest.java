package com.dradenex.TV.xmpp;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: the chat screens' tools behind their permission gates, the room's meeting, onlookers; no XMPP host needed. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private Application app;
    private AppServer server;
    private User a;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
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
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("friend", b)).setup().get();
        ShadowActivity shadow = shadowOf(chat);
        assertEquals("小乙", ((TextView) chat.findViewById(R.id.tv_title_center)).getText().toString());

        // not connected to the messaging host: the text is kept, marked failed
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("在吗");
        chat.findViewById(R.id.chat_send_btn).performClick();
        List<ChatMessage> kept = ChatMessageDao.getInstance().getSingleChatMessages(a.getUserId(), "20002", 0, 10);
        assertEquals("在吗", kept.get(0).getContent());
        assertEquals(ChatMessage.MESSAGE_SEND_FAILED, kept.get(0).getMessageState());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.chat_photo_tv).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());

        chat.findViewById(R.id.chat_audio_call_tv).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadow.getNextStartedActivity(); // the system's permission prompt
        ShadowToast.reset();
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("录音权限已被禁止，请在设置中开启", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadow.getNextStartedActivity();
        assertEquals(AgoraActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getIntExtra("type", 0));
        assertEquals("20002", call.getStringExtra("touserid"));
    }

    @Test
    public void walkieTalkieOpensTheRoomsVoiceMeetingAndInvitesTheRoom() {
        Friend room = new Friend();
        room.setOwnerId(a.getUserId());
        room.setUserId("room1jid");
        room.setNickName("读书会");
        room.setRoomId("77");
        room.setRoomFlag(1);
        FriendDao.getInstance().createOrUpdateFriend(room);
        RoomMember member = new RoomMember();
        member.setRoomId("77");
        member.setUserId("20003");
        member.setUserName("小丙");
        RoomMemberDao.getInstance().saveSingleRoomMember("77", member);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        MucChatActivity chat = Robolectric.buildActivity(MucChatActivity.class, new Intent(app, MucChatActivity.class)
                .putExtra("userId", "room1jid").putExtra("nickName", "读书会").putExtra("isGroupChat", true)).setup().get();
        chat.findViewById(R.id.chat_talk_tv).performClick();

        Intent meeting = shadowOf(chat).getNextStartedActivity();
        assertEquals(AgoraActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(3, meeting.getIntExtra("type", 0));
        assertEquals("77", meeting.getStringExtra("roomid"));
        assertTrue(meeting.getStringArrayListExtra("members").contains("20003"));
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
        MucChatActivity chat = Robolectric.buildActivity(MucChatActivity.class, new Intent(app, MucChatActivity.class)
                .putExtra("watchRoom", watched).putExtra("isWatch", true)).setup().get();
        assertEquals("围观群", ((TextView) chat.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_input_ll).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_watch_tv).getVisibility());
    }
}
