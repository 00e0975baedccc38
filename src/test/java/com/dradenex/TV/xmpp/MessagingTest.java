/*
 * Runs end-to-end chat between two users over a local XMPP host. setUp starts AppServer, registers
 * B, signs in A and makes A the CoreManager's self. It then logs each user into a separate
 * CoreService through XmppHost.login, which blocks until that service is authenticated. Each test
 * acts through A's screens or CoreManager, or through B's service, then uses XmppHost.until to
 * idle the main looper until listeners, DAO rows or views show the result. Listeners made by
 * listen are recorded in mListeners so tearDown can remove them from the shared ListenerManager
 * before both services are destroyed and the server stops.
 */
package com.dradenex.TV.xmpp;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.call.AudioOrVideoController;
import com.dradenex.TV.call.Jitsi_connecting_second;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.NewFriendDao;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.Md5Util;
import com.dradenex.TV.view.ChatContentView;
import com.dradenex.TV.xmpp.listener.ChatMessageListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;

/**
 * Messaging over the XMPP host: the app user A (CoreManager, its chat screens) and user B (a second
 * CoreService in the same process), both registered on the server stand-in, which makes their
 * XMPP accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * The same MD5 value serves as the account password on AppServer and as the XMPP login
     * password, including for the raw Smack connection in the nickname test, so the two logins
     * must match.
     */
    private static final String PW = Md5Util.toMD5("123456");

    private Application app;
    private AppServer server;
    private CoreManager core;
    private User a;
    /**
     * Only B's user id is kept, because B is registered on the server but never signed in through
     * the app; tests that need B as a User build one by hand.
     */
    private String b;
    private ServiceController<CoreService> aService;
    private ServiceController<CoreService> bService;
    /**
     * Every listener added by listen is recorded here so tearDown can unregister it;
     * ListenerManager is reached through getInstance, so a leftover listener would stay registered
     * across tests.
     */
    private final List<ChatMessageListener> mListeners = new ArrayList<>();

    @Before
    public void setUp() {
        XmppHost.require();
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        core = CoreManager.getInstance(app);
        // B is registered without the app; A is signed in with the app and then set as
        // CoreManager's self, so the chat screens send as A.
        b = server.registerUser("13800000002", PW, "小乙").getString("userId");
        a = server.signIn(app, "13800000001", PW, "小甲");
        core.setSelf(a);
        // Both CoreServices run in this one process; each login returns only once its connection
        // is authenticated, so every test starts with both users online.
        aService = XmppHost.login(app, a.getUserId(), PW, "小甲");
        bService = XmppHost.login(app, b, PW, "小乙");
    }

    @After
    public void tearDown() {
        // Listeners are removed before the services are destroyed so no callback from a closing
        // connection reaches a finished test.
        for (ChatMessageListener l : mListeners) ListenerManager.getInstance().removeChatMessageListener(l);
        if (aService != null) aService.destroy();
        if (bService != null) bService.destroy();
        if (server != null) server.stop();
    }

    /** Collects the messages other listeners hear from conversation `from` (group or not), as not handled. */
    private List<ChatMessage> listen(String from, boolean group) {
        List<ChatMessage> got = new ArrayList<>();
        ChatMessageListener l = new ChatMessageListener() {
            @Override
            public boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroup) {
                // Both the sender id and the group flag must match: for a room the id passed in is
                // the room jid, so a one-to-one message carrying the same id is not collected, and
                // the reverse also holds.
                if (from.equals(fromUserId) && isGroup == group) got.add(message);
                // Returning false leaves the message unhandled, so the app's own listeners still
                // store and count it.
                return false;
            }

            @Override
            public void onMessageSendStateChange(int state, String messageId) {
            }
        };
        mListeners.add(l);
        ListenerManager.getInstance().addChatMessageListener(l);
        return got;
    }

    private static Friend friend(String userId, String nickName) {
        // STATUS_FRIEND makes the conversation open as one with an existing friend; the Friend
        // travels to ChatActivity as the "friend" extra.
        Friend f = new Friend();
        f.setUserId(userId);
        f.setNickName(nickName);
        f.setStatus(Friend.STATUS_FRIEND);
        return f;
    }

    private static void typeAndSend(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.chat_edit)).setText(text);
        screen.findViewById(R.id.chat_send_btn).performClick();
    }

    @Test
    public void textFromTheChatScreenReachesTheOtherUserAndIsStoredBothSides() {
        // The listener is in place before anything is sent, and it waits for messages whose sender
        // is A and that are not group messages.
        List<ChatMessage> got = listen(a.getUserId(), false);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("friend", friend(b, "小乙"))).setup().get();
        typeAndSend(chat, "你好，小乙");

        // The message arrives asynchronously over XMPP; until idles the main looper every 20 ms
        // until B's listener has it, or fails after 15 s.
        XmppHost.until(() -> !got.isEmpty(), "B's listener");
        ChatMessage m = got.get(0);
        assertEquals("你好，小乙", m.getContent());
        assertEquals("小甲", m.getFromUserName());
        // B's copy is looked up with B as owner and A as peer; A's copy below swaps the roles.
        // Both use the packet id carried by the received message.
        assertNotNull(ChatMessageDao.getInstance().findMsgById(b, a.getUserId(), m.getPacketId()));
        // A's copy reaches MESSAGE_SEND_SUCCESS only after the send completes, so this is polled
        // rather than asserted once.
        XmppHost.until(() -> ChatMessageDao.getInstance().findMsgById(a.getUserId(), b, m.getPacketId())
                .getMessageState() == ChatMessage.MESSAGE_SEND_SUCCESS, "A's copy marked sent");
        // nobody had B's conversation open: it counts as unread, under a row for the stranger A
        assertEquals(1, FriendDao.getInstance().getMsgUnReadNumTotal(b));
        assertEquals("你好，小乙", FriendDao.getInstance().getFriend(b, a.getUserId()).getContent());
    }

    @Test
    public void roomMessageReachesAMember() {
        // createMucRoom returns the new room's jid, and the assertion stops the test if it
        // returned null.
        String jid = core.createMucRoom("读书会");
        assertNotNull(jid);
        // B joins through its own service before the listener is set up and before A sends, so B
        // is already a member when the message goes out.
        bService.get().joinMucChat(jid, 60);
        List<ChatMessage> got = listen(jid, true);
        MucChatActivity room = Robolectric.buildActivity(MucChatActivity.class, new Intent(app, MucChatActivity.class)
                .putExtra("userId", jid).putExtra("nickName", "读书会").putExtra("isGroupChat", true)).setup().get();
        // The nickName extra becomes the room screen's title.
        assertEquals("读书会", ((TextView) room.findViewById(R.id.tv_title_center)).getText().toString());
        typeAndSend(room, "今晚八点");

        XmppHost.until(() -> !got.isEmpty(), "the member's listener");
        assertEquals("今晚八点", got.get(0).getContent());
        // For a room message the listener's fromUserId is the room jid, while the message itself
        // names A as its sender.
        assertEquals(a.getUserId(), got.get(0).getFromUserId());
        // B stores the room message with the room jid as the peer, not A's id.
        assertNotNull(ChatMessageDao.getInstance().findMsgById(b, jid, got.get(0).getPacketId()));
    }

    @Test
    public void membersNewNicknamesReachTheRoomScreen() throws Exception {
        String jid = core.createMucRoom("读书会");
        MucChatActivity room = Robolectric.buildActivity(MucChatActivity.class, new Intent(app, MucChatActivity.class)
                .putExtra("userId", jid).putExtra("nickName", "读书会").putExtra("isGroupChat", true)).setup().get();
        // B in the room from another device, under its user id as the app joins
        XMPPTCPConnection other = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("localhost").setHost("127.0.0.1").setPort(5222).setUsernameAndPassword(b, PW)
                .setResource("pad").setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        try {
            other.connect().login();
            MultiUserChat muc = MultiUserChatManager.getInstanceFor(other)
                    .getMultiUserChat(JidCreate.entityBareFrom(jid + "@conference.localhost"));
            muc.join(Resourcepart.from(b));
            // The body is a ChatMessage serialized with toJsonString, the form the app's room
            // handler parses; its toUserId is still A.
            muc.sendMessage(fromB(ChatMessage.TYPE_TEXT, "我到了").toJsonString());
            ChatContentView list = room.findViewById(R.id.chat_content_view);
            // The room screen shows exactly one line, B's message, before any rename is tried.
            XmppHost.until(() -> list.getAdapter().getCount() == 1, "B's line in the room");

            // the nickname change of XEP-0045: a presence to the room under the new nickname; twice in a row
            for (String name : new String[]{"乙新名一", "乙新名二"}) {
                // A presence addressed to room/newNickname is the XEP-0045 nickname change; no
                // other field is needed.
                other.sendStanza(other.getStanzaFactory().buildPresenceStanza()
                        .to(JidCreate.entityFullFrom(muc.getRoom(), Resourcepart.from(name))).build());
                // getView with a null convertView builds a fresh row from the adapter's current
                // data each time. The second pass shows that a rename of an already renamed member
                // also reaches the screen.
                XmppHost.until(() -> name.equals(((TextView) list.getAdapter().getView(0, null, list)
                        .findViewById(R.id.nick_name)).getText().toString()), "B's new name on its line");
            }
        } finally {
            // The extra connection is closed even when a wait fails, so it does not stay logged in
            // as B.
            other.disconnect();
        }
    }

    @Test
    public void friendRequestReachesTheOtherUsersNewFriendsAndPassMakesFriends() {
        NewFriendMessage hello = NewFriendMessage.createWillSendMessage(a, NewFriendMessage.TYPE_SAYHELLO, "我是小甲", b, "小乙", 0);
        core.sendNewFriendMessage(b, hello);
        // B's new-friend entry is keyed by B as owner and A as sender, and appears only after the
        // message has crossed the host.
        XmppHost.until(() -> NewFriendDao.getInstance().getNewFriend(b, a.getUserId()) != null, "B's new friend entry");
        NewFriendMessage got = NewFriendDao.getInstance().getNewFriend(b, a.getUserId());
        assertEquals(NewFriendMessage.STATUS_SAYHELLO_RECEIVED, got.getState());
        assertEquals("我是小甲", got.getContent());
        // The received greeting counts as one unread item for B.
        assertEquals(1, got.getUnRead());

        // B has no signed-in User, so one is built here with just the id and nickname the message
        // needs.
        User userB = new User();
        userB.setUserId(b);
        userB.setNickName("小乙");
        bService.get().sendNewFriendMessage(a.getUserId(), NewFriendMessage.createWillSendMessage(userB,
                NewFriendMessage.TYPE_PASS, "我们已成为好友，开始聊天吧", a.getUserId(), "小甲", 0));
        // The pass reply from B makes A's side create a friend row for B; until waits for it
        // because it arrives over XMPP.
        XmppHost.until(() -> FriendDao.getInstance().getFriendAndFriendStatus(a.getUserId(), b) != null, "A's new friend");
        assertEquals(NewFriendMessage.STATUS_PASSED_BY_OTHER, NewFriendDao.getInstance().getNewFriend(a.getUserId(), b).getState());
    }

    /**
     * Builds a message as if from B to A; the packet id is a random UUID with its dashes removed,
     * so each call gives a distinct id.
     */
    private ChatMessage fromB(int type, String content) {
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setContent(content);
        m.setFromUserId(b);
        m.setFromUserName("小乙");
        m.setToUserId(a.getUserId());
        m.setPacketId(UUID.randomUUID().toString().replace("-", ""));
        return m;
    }

    @Test
    public void meetingInviteFromAnotherUserOpensThatMeeting() {
        // The call controller is set up with the app and CoreManager before B sends, so it is in
        // place when A receives the invite.
        AudioOrVideoController.init(app, core);
        ChatMessage invite = fromB(ChatMessage.TYPE_VOICE_MEETING_INVITE, "邀请你加入语音会议");
        // The invite's objectId is set to B's id.
        invite.setObjectId(b);
        bService.get().sendChatMessage(a.getUserId(), invite);

        // peekNextStartedActivity only looks at the pending start, so the polling does not consume
        // it; getNextStartedActivity then takes it.
        XmppHost.until(() -> shadowOf(app).peekNextStartedActivity() != null, "the meeting screen");
        Intent meeting = shadowOf(app).getNextStartedActivity();
        assertEquals(Jitsi_connecting_second.class.getName(), meeting.getComponent().getClassName());
        assertEquals(b, meeting.getStringExtra("fromuserid"));
        assertEquals(3, meeting.getIntExtra("type", 0));
    }

    @Test
    public void logoutStopsMessaging() {
        // isServiceReady turns false as soon as logout returns, while the XMPP connection closes
        // asynchronously and is waited for.
        core.logout();
        assertFalse(core.isServiceReady());
        XmppHost.until(() -> !aService.get().isAuthenticated(), "A's connection closed");
    }

    @Test
    public void openChatScreenListsAReceivedMessageAsRead() {
        // The chat screen is open before B sends, so the message arrives into an open
        // conversation.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("friend", friend(b, "小乙"))).setup().get();
        bService.get().sendChatMessage(a.getUserId(), fromB(ChatMessage.TYPE_TEXT, "晚上见"));

        ChatContentView list = chat.findViewById(R.id.chat_content_view);
        XmppHost.until(() -> list.getAdapter().getCount() == 1, "the message in the list");
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.chat_text);
        assertEquals("晚上见", text.getText().toString());
        // The row belongs to a received message, so isMySend is false.
        assertFalse(((ChatMessage) list.getAdapter().getItem(0)).isMySend());
        // With the conversation open on arrival, A's unread total stays 0, unlike the first test
        // where nobody had the chat open.
        assertEquals(0, FriendDao.getInstance().getMsgUnReadNumTotal(a.getUserId()));
    }
}
