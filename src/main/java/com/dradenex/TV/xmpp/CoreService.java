/*
 * Keeps one XMPP connection for the logged-in user and moves all chat traffic through it.
 * onStartCommand logs in from the intent or the stored user. Every network step (connect, close,
 * join, send) runs on the single-thread mExecutor, so these steps happen one at a time in call
 * order. A failed connect reschedules itself with a doubling delay, and the first authentication
 * of a connection queues joining the user's rooms. Incoming stanzas are parsed from JSON bodies,
 * filtered, saved through the DAOs and announced through ListenerManager; outgoing chat messages
 * are saved first, then sent, and the outcome is announced.
 */
package com.dradenex.TV.xmpp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ConfigBean;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.NewFriendDao;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.TimeUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jivesoftware.smackx.muc.UserStatusListener;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 登录后启动的消息服务：用 Smack 连上 XMPP 服务器（ConfigBean 的 XMPPHost / XMPPDomain，端口 5222），
 * 以用户 id 为本地名、登录密码为密码登录，断线后重连。单聊和新朋友消息是 chat 类型的 message，body 为
 * ChatMessage / NewFriendMessage 的 JSON（新朋友消息的 type 在 500–599）；群是 MUC 房间
 * （房间 jid@conference.域名），房间里的昵称是用户 id。收发的消息存进 ChatMessageDao / NewFriendDao，
 * 再经 ListenerManager 交给界面。CoreManager 的消息调用都转到这里；网络操作在一个后台线程上依次执行。
 */
public class CoreService extends Service {
    private static final String TAG = "CoreService";
    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_PASSWORD = "password";
    private static final String EXTRA_NICK_NAME = "nickName";
    private static final int PORT = 5222;
    /**
     * The retry delay starts at 2 s and doubles with each failure up to 60 s: 2, 4, 8, 16, 32, 60,
     * 60 s.
     */
    private static final long RETRY_FIRST = 2000, RETRY_MAX = 60000;

    /**
     * mConnection, mRooms and the retry fields are only changed from tasks queued here, so those
     * changes never overlap.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Room objects keyed by room jid without domain, so each room gets its listeners once per
     * connection; cleared when the connection closes.
     */
    private final Map<String, MultiUserChat> mRooms = new ConcurrentHashMap<>();
    /**
     * Status listeners per room, kept so that onRoomMessage can map a changed nickname back to its
     * user id.
     */
    private final Map<String, RoomStatusListener> mRoomStatus = new ConcurrentHashMap<>();
    /**
     * volatile because isAuthenticated and send read it from other threads; readers take a local
     * copy so it cannot turn null between check and use.
     */
    private volatile XMPPTCPConnection mConnection;
    private volatile String mUserId;
    private String mPassword;
    private String mNickName;
    /**
     * Replaced from ConfigBean at each new connection; used to build user and room jids and to
     * check a sender's domain.
     */
    private String mDomain = "localhost";
    /**
     * Milliseconds; used for the connect timeout, the reply timeout and the wait in createMucRoom.
     */
    private int mTimeout = 15000;
    /**
     * Set on logout or destroy so that queued and scheduled connect tasks return without
     * connecting.
     */
    private volatile boolean mStopped;
    private long mRetryDelay = RETRY_FIRST;
    /**
     * The pending retry; any connect run cancels it, so only the latest failure's retry stays
     * scheduled.
     */
    private ScheduledFuture<?> mRetry;

    public static Intent getIntent(Context context, String userId, String password, String nickName) {
        Intent intent = new Intent(context, CoreService.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting a sticky service; a missing user id then
        // falls back to the stored user.
        String userId = intent == null ? null : intent.getStringExtra(EXTRA_USER_ID);
        String password = intent == null ? null : intent.getStringExtra(EXTRA_PASSWORD);
        String nickName = intent == null ? null : intent.getStringExtra(EXTRA_NICK_NAME);
        if (userId == null) {
            // restarted by the system: the kept session
            User self = CoreManager.getSelf(this);
            // No stored user means no one is logged in, so the service ends and is not restarted.
            if (self == null) {
                stopSelf();
                return START_NOT_STICKY;
            }
            userId = self.getUserId();
            password = self.getPassword();
            nickName = self.getNickName();
        }
        // login sets mUserId before returning, so CoreManager already sees the user when the
        // service is attached.
        login(userId, password, nickName);
        CoreManager.getInstance(this).attachService(this);
        // Sticky, so the system restarts the service after killing it, with the null intent
        // handled above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        CoreManager.getInstance(this).detachService(this);
        // The flag is set first so a queued or scheduled connect returns at once; the close runs
        // after tasks already queued, and shutdown lets those finish while refusing new ones.
        mStopped = true;
        mExecutor.execute(this::closeConnection);
        mExecutor.shutdown();
        super.onDestroy();
    }

    public String getLoginUserId() {
        return mUserId;
    }

    public boolean isAuthenticated() {
        XMPPTCPConnection c = mConnection;
        return c != null && c.isAuthenticated();
    }

    // ---- connection ----

    private synchronized void login(String userId, String password, String nickName) {
        // userId must not be null. The same user and password keep a live connection, since
        // connect returns when already authenticated; a change closes the old connection first.
        boolean same = userId.equals(mUserId) && TextUtils.equals(password, mPassword);
        mUserId = userId;
        mPassword = password;
        mNickName = nickName;
        // Clears an earlier stop so that a login after logout connects again.
        mStopped = false;
        mExecutor.execute(() -> {
            if (!same) closeConnection();
            connect();
        });
    }

    /** Connects now unless connected; used when the app comes back or the network returns. */
    public void reconnect() {
        mStopped = false;
        mExecutor.execute(this::connect);
    }

    /** Closes the connection for good (logout, another user) and ends the service. */
    public void disconnect() {
        mStopped = true;
        mExecutor.execute(this::closeConnection);
        // stopSelf leads to onDestroy, which queues a second close; that one finds no connection
        // and only clears the maps.
        stopSelf();
    }

    private void connect() {
        // Stopped or already logged in: nothing to do, so repeated reconnect calls cost little.
        if (mStopped || isAuthenticated()) return;
        if (mRetry != null) mRetry.cancel(false);
        // Drops any half-open connection before building a new one.
        closeConnection();
        ListenerManager.getInstance().notifyConnecting();
        try {
            XMPPTCPConnection c = newConnection();
            // Stored before connecting so that the close in the catch block disconnects this very
            // attempt.
            mConnection = c;
            c.connect().login();
            // Success resets the backoff, so the next failure retries after 2 s again.
            mRetryDelay = RETRY_FIRST;
        } catch (Exception e) {
            LogUtils.log(TAG, "XMPP login of " + mUserId + " failed: " + e);
            closeConnection();
            ListenerManager.getInstance().notifyConnectionClosedOnError(String.valueOf(e.getMessage()));
            if (!mStopped) {
                // e.g. after the third failure in a row the next try waits 8 s; the doubling stops
                // at 60 s.
                mRetry = mExecutor.schedule(this::connect, mRetryDelay, TimeUnit.MILLISECONDS);
                mRetryDelay = Math.min(mRetryDelay * 2, RETRY_MAX);
            }
        }
    }

    private XMPPTCPConnection newConnection() throws Exception {
        ConfigBean config = CoreManager.getInstance(this).readConfigBean();
        // An empty host or domain falls back to the local machine; the configured timeout is in
        // seconds, so 20 gives 20000 ms.
        String host = TextUtils.isEmpty(config.getXMPPHost()) ? "127.0.0.1" : config.getXMPPHost();
        mDomain = TextUtils.isEmpty(config.getXMPPDomain()) ? "localhost" : config.getXMPPDomain();
        mTimeout = config.getXMPPTimeout() > 0 ? config.getXMPPTimeout() * 1000 : 15000;
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(mDomain)
                .setHost(host)
                .setPort(PORT)
                .setUsernameAndPassword(mUserId, mPassword)
                .setResource("android")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setConnectTimeout(mTimeout)
                .build());
        c.setReplyTimeout(mTimeout);
        c.addConnectionListener(new ConnectionListener() {
            // One flag per connection object, so a new connection built by connect joins the rooms
            // again after its first login.
            private boolean joined;

            @Override
            public void connected(XMPPConnection connection) {
                ListenerManager.getInstance().notifyConnected();
            }

            @Override
            public void authenticated(XMPPConnection connection, boolean resumed) {
                ListenerManager.getInstance().notifyAuthenticated();
                // a reconnect of the same connection rejoins the rooms itself
                if (!joined) {
                    joined = true;
                    // Queued rather than run in the callback, so the joins go through the worker
                    // thread in order with sends.
                    mExecutor.execute(() -> batchJoin());
                }
            }

            @Override
            public void connectionClosed() {
                ListenerManager.getInstance().notifyConnectionClosed();
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                ListenerManager.getInstance().notifyConnectionClosedOnError(String.valueOf(e.getMessage()));
            }
        });
        // Smack reconnects this connection by itself after a drop; closeConnection turns this off
        // before disconnecting so that a deliberate close stays closed.
        ReconnectionManager.getInstanceFor(c).enableAutomaticReconnection();
        MultiUserChatManager.getInstanceFor(c).setAutoJoinOnReconnect(true);
        // Only chat messages with a body reach onChatStanza; room messages come through each
        // room's own listener. Sync listeners are called in stanza order, so messages are handled
        // in arrival order.
        c.addSyncStanzaListener(s -> onChatStanza((Message) s),
                new AndFilter(MessageTypeFilter.CHAT, MessageWithBodiesFilter.INSTANCE));
        c.addSyncStanzaListener(s -> onErrorStanza((Message) s), MessageTypeFilter.ERROR);
        DeliveryReceiptManager receipts = DeliveryReceiptManager.getInstanceFor(c);
        // Incoming messages that ask for a receipt are answered automatically; receipts for ours
        // carry the original stanza id, which sendChatMessage sets to the packet id.
        receipts.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
        receipts.addReceiptReceivedListener((from, to, receiptId, receipt) ->
                ListenerManager.getInstance().notifyReceipt(1, receiptId));
        return c;
    }

    private void closeConnection() {
        XMPPTCPConnection c = mConnection;
        mConnection = null;
        // Room objects belong to the old connection, so they are dropped with it and rebuilt by
        // room on the next join.
        mRooms.clear();
        mRoomStatus.clear();
        if (c != null) {
            ReconnectionManager.getInstanceFor(c).disableAutomaticReconnection();
            c.disconnect();
        }
    }

    // ---- sending ----

    private EntityBareJid userJid(String userId) throws Exception {
        // e.g. user 10005 on the default domain becomes 10005@localhost.
        return JidCreate.entityBareFrom(userId + "@" + mDomain);
    }

    private EntityBareJid roomJid(String roomJid) throws Exception {
        return JidCreate.entityBareFrom(roomJid + "@conference." + mDomain);
    }

    /** Hands the stanza to the server; false when not logged in to it. */
    private boolean send(Stanza stanza) {
        XMPPTCPConnection c = mConnection;
        // Not connected or not logged in counts as a failed send; nothing is kept for later.
        if (c == null || !c.isAuthenticated()) return false;
        try {
            c.sendStanza(stanza);
            return true;
        } catch (Exception e) {
            LogUtils.log(TAG, "send failed: " + e);
            return false;
        }
    }

    private static void prepareOwn(ChatMessage message) {
        // Only fields the caller left unset are filled, so a resend keeps its id and time; the id
        // is a UUID without dashes, 32 hex characters.
        if (message.getPacketId() == null) message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        if (message.getTimeSend() == 0) message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setMySend(true);
    }

    /** Stores the message in the conversation with toUserId (when new) and sends it. */
    public void sendChatMessage(String toUserId, ChatMessage message) {
        prepareOwn(message);
        // The conversation's last message is updated only when the save returns true, so a resend
        // of a stored message leaves it alone.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mUserId, toUserId, message)) {
            FriendDao.getInstance().updateLastChatMessage(mUserId, toUserId, message);
        }
        // Saving happens on the caller's thread before the send is queued, so the message is
        // stored even while offline; the outcome is announced after the send attempt.
        mExecutor.execute(() -> {
            boolean sent;
            try {
                MessageBuilder b = StanzaBuilder.buildMessage(message.getPacketId()).to(userJid(toUserId))
                        .ofType(Message.Type.chat).setBody(message.toJsonString());
                // Asks the receiver for a delivery receipt, which the listener set up in
                // newConnection announces.
                DeliveryReceiptRequest.addTo(b);
                sent = send(b.build());
            } catch (Exception e) {
                sent = false;
            }
            int state = sent ? ChatMessage.MESSAGE_SEND_SUCCESS : ChatMessage.MESSAGE_SEND_FAILED;
            message.setMessageState(state);
            ListenerManager.getInstance().notifyMessageSendStateChange(mUserId, toUserId, message.getPacketId(), state);
        });
    }

    /**
     * Unlike chat messages, nothing is stored or prepared here: the caller's packet id is used as
     * is and no receipt is requested.
     */
    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        mExecutor.execute(() -> {
            boolean sent;
            try {
                sent = send(StanzaBuilder.buildMessage(message.getPacketId()).to(userJid(toUserId))
                        .ofType(Message.Type.chat).setBody(message.toJsonString()).build());
            } catch (Exception e) {
                sent = false;
            }
            ListenerManager.getInstance().notifyNewFriendSendStateChange(message,
                    sent ? ChatMessage.MESSAGE_SEND_SUCCESS : ChatMessage.MESSAGE_SEND_FAILED);
        });
    }

    /** Stores the message in the room's conversation (when new) and sends it to the room, joining it first. */
    public void sendMucChatMessage(String roomJid, ChatMessage message) {
        prepareOwn(message);
        // Stored in the same table as single chats, keyed by room jid, with the group flag set.
        message.setGroup(true);
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mUserId, roomJid, message)) {
            FriendDao.getInstance().updateLastChatMessage(mUserId, roomJid, message);
        }
        mExecutor.execute(() -> {
            boolean sent;
            try {
                // Joining first, with no history, covers rooms not yet joined on this connection;
                // if the join throws, the message is marked failed.
                join(roomJid, 0);
                sent = send(StanzaBuilder.buildMessage(message.getPacketId()).to(roomJid(roomJid))
                        .ofType(Message.Type.groupchat).setBody(message.toJsonString()).build());
            } catch (Exception e) {
                LogUtils.log(TAG, "room " + roomJid + ": " + e);
                sent = false;
            }
            int state = sent ? ChatMessage.MESSAGE_SEND_SUCCESS : ChatMessage.MESSAGE_SEND_FAILED;
            message.setMessageState(state);
            ListenerManager.getInstance().notifyMessageSendStateChange(mUserId, roomJid, message.getPacketId(), state);
        });
    }

    // ---- rooms ----

    /** A new room with a fresh jid, owned and joined by the user; null when it could not be made. */
    public String createMucRoom(String roomName) {
        // A random 32-character jid; roomName only appears in the failure log.
        String jid = UUID.randomUUID().toString().replaceAll("-", "");
        try {
            // Runs on the worker thread like other room work; the caller blocks up to mTimeout ms
            // and gets null on timeout or failure.
            boolean made = mExecutor.submit(() -> {
                MultiUserChat muc = room(jid);
                MultiUserChat.MucCreateConfigFormHandle handle = muc.create(Resourcepart.from(mUserId));
                // makeInstant accepts the server's default room configuration so the room opens at
                // once.
                if (handle != null) handle.makeInstant();
                return true;
            }).get(mTimeout, TimeUnit.MILLISECONDS);
            return made ? jid : null;
        } catch (Exception e) {
            LogUtils.log(TAG, "create room " + roomName + " failed: " + e);
            return null;
        }
    }

    /** lastSeconds: the room's messages of that many last seconds are fetched; 0 for none. */
    public void joinMucChat(String roomJid, long lastSeconds) {
        // Failures are only logged; nothing is reported to the caller.
        mExecutor.execute(() -> {
            try {
                join(roomJid, lastSeconds);
            } catch (Exception e) {
                LogUtils.log(TAG, "join " + roomJid + " failed: " + e);
            }
        });
    }

    /** Joins every room the user is in, fetching what was said since its last message here. */
    public void batchMucChat() {
        mExecutor.execute(this::batchJoin);
    }

    private void batchJoin() {
        if (!isAuthenticated()) return;
        FriendDao.getInstance().checkSystemFriend(mUserId);
        long now = TimeUtils.sk_time_current_time();
        for (Friend room : FriendDao.getInstance().getAllRooms(mUserId)) {
            // A non-zero group status marks a room that was left: 1 after a kick or ban, 2 after
            // destruction, as RoomStatusListener sets it.
            if (room.getGroupStatus() != 0) continue;
            // Values below 100000000000 are taken as seconds and scaled to ms, e.g. 90000000
            // becomes 90000000000.
            long last = room.getTimeSend() < 100000000000L ? room.getTimeSend() * 1000 : room.getTimeSend();
            try {
                // Asks for history since the last stored message, at least 1 s: a last message 125
                // s ago asks for 125 s; a room with no time asks for none.
                join(room.getUserId(), last > 0 ? Math.max(1, (now - last) / 1000) : 0);
            } catch (Exception e) {
                LogUtils.log(TAG, "join " + room.getUserId() + " failed: " + e);
            }
        }
    }

    private MultiUserChat room(String roomJid) throws Exception {
        MultiUserChat muc = mRooms.get(roomJid);
        if (muc == null) {
            // Built on the current mConnection, once per room and connection, with its message and
            // status listeners added here.
            muc = MultiUserChatManager.getInstanceFor(mConnection).getMultiUserChat(roomJid(roomJid));
            muc.addMessageListener(m -> onRoomMessage(roomJid, m));
            RoomStatusListener status = new RoomStatusListener(roomJid);
            muc.addUserStatusListener(status);
            muc.addParticipantStatusListener(status);
            mRoomStatus.put(roomJid, status);
            mRooms.put(roomJid, muc);
        }
        return muc;
    }

    private void join(String roomJid, long lastSeconds) throws Exception {
        if (!isAuthenticated()) throw new IllegalStateException("not logged in");
        MultiUserChat muc = room(roomJid);
        // Already in the room on this connection: no second join, so a send does not request
        // history again.
        if (muc.isJoined()) return;
        MucEnterConfiguration.Builder b = muc.getEnterConfigurationBuilder(Resourcepart.from(mUserId));
        if (lastSeconds > 0) {
            // Clamped to int range because the history request takes int seconds.
            b.requestHistorySince((int) Math.min(lastSeconds, Integer.MAX_VALUE));
        } else {
            b.requestNoHistory();
        }
        // createOrJoin makes the room if it does not exist yet; a returned handle means it was
        // just created, so it takes the default configuration.
        MultiUserChat.MucCreateConfigFormHandle handle = muc.createOrJoin(b.build());
        if (handle != null) handle.makeInstant();
    }

    /**
     * One per room and connection; turns Smack's events about the user and other members into
     * stored group status and notifications, and tracks nickname changes.
     */
    private class RoomStatusListener implements UserStatusListener, ParticipantStatusListener {
        private final String mRoomJid;
        /** Members' user ids by their nickname in the room, for those that changed it since we joined. */
        private final Map<String, String> mUserIds = new ConcurrentHashMap<>();

        RoomStatusListener(String roomJid) {
            mRoomJid = roomJid;
        }

        @Override
        public void kicked(Jid actor, String reason) {
            // Status 1 marks the room as left, which batchJoin then skips.
            FriendDao.getInstance().updateFriendGroupStatus(mUserId, mRoomJid, 1);
            ListenerManager.getInstance().notifyDeleteMucRoom(mRoomJid);
        }

        @Override
        public void banned(Jid actor, String reason) {
            FriendDao.getInstance().updateFriendGroupStatus(mUserId, mRoomJid, 1);
            ListenerManager.getInstance().notifyMyBeDelete(mRoomJid);
        }

        @Override
        public void voiceGranted() {
            // Voice flag 0 means the user may speak again, 1 means muted.
            ListenerManager.getInstance().notifyMyVoiceBanned(mRoomJid, 0);
        }

        @Override
        public void voiceRevoked() {
            ListenerManager.getInstance().notifyMyVoiceBanned(mRoomJid, 1);
        }

        @Override
        public void roomDestroyed(MultiUserChat alternateMUC, String reason) {
            // Status 2 tells a destroyed room apart from a kick or ban; batchJoin skips both.
            FriendDao.getInstance().updateFriendGroupStatus(mUserId, mRoomJid, 2);
            ListenerManager.getInstance().notifyDeleteMucRoom(mRoomJid);
        }

        /** A member took a new nickname in the room; members join under their user id, the first former one. */
        @Override
        public void nicknameChanged(EntityFullJid participant, Resourcepart newNickname) {
            // e.g. member 10005 renames to Bob, then to Ann: first Bob maps to 10005, then Ann
            // maps to 10005 and Bob is dropped.
            String former = participant.getResourcepart().toString();
            String userId = mUserIds.remove(former);
            if (userId == null) userId = former;
            mUserIds.put(newNickname.toString(), userId);
            ListenerManager.getInstance().notifyNickNameChange(mRoomJid, newNickname.toString(), userId);
        }
    }

    // ---- receiving ----

    private static String localpart(Jid jid) {
        // Null for a missing jid or a jid with no local part, such as a bare server address.
        return jid == null || jid.getLocalpartOrNull() == null ? null : jid.getLocalpartOrNull().toString();
    }

    private static JSONObject parse(String body) {
        try {
            // A body that cannot be parsed gives null, and the caller then ignores the stanza.
            return JSON.parseObject(body);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A chat message or a friend message from another user (the sender is the stanza's, not the body's). */
    private void onChatStanza(Message stanza) {
        String from = localpart(stanza.getFrom());
        JSONObject o = parse(stanza.getBody());
        // Dropped when the sender or a parsable body is missing, or when the sender belongs to
        // another domain.
        if (from == null || o == null || !mDomain.equals(stanza.getFrom().getDomain().toString())) return;
        int type = o.getIntValue("type");
        // e.g. type 505 goes to onNewFriendMessage and is never stored as chat.
        if (type >= 500 && type < 600) {
            onNewFriendMessage(from, new NewFriendMessage(stanza.getBody()));
            return;
        }
        Friend friend = FriendDao.getInstance().getFriend(mUserId, from);
        // Messages from a blacklisted friend are dropped before anything is saved, withdrawals
        // included.
        if (friend != null && friend.getStatus() == Friend.STATUS_BLACKLIST) return;
        // sendChatMessage uses the packet id as the stanza id, so for messages sent by this code
        // the two match.
        ChatMessage message = new ChatMessage(stanza.getBody(), stanza.getStanzaId());
        // The sender comes from the stanza, overriding any sender given in the body.
        message.setFromUserId(from);
        message.setMySend(false);
        message.setMessageState(ChatMessage.MESSAGE_SEND_SUCCESS);
        // The receiving time is used when the body gives none.
        if (message.getTimeSend() == 0) message.setTimeSend(TimeUtils.sk_time_current_time());
        // A withdrawal is handled before a stranger row is created, so it never adds a
        // conversation.
        if (message.getType() == ChatMessage.TYPE_BACK) {
            onWithdraw(from, message, false);
            return;
        }
        if (friend == null) {
            // a stranger: the conversation needs a row
            friend = new Friend();
            friend.setOwnerId(mUserId);
            friend.setUserId(from);
            friend.setNickName(TextUtils.isEmpty(message.getFromUserName()) ? from : message.getFromUserName());
            friend.setStatus(Friend.STATUS_UNKNOW);
            friend.setTimeCreate(System.currentTimeMillis() / 1000);
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
        // Only a newly saved message is announced, so a repeated delivery of the same message
        // stays silent.
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mUserId, from, message)) {
            ListenerManager.getInstance().notifyNewMesssage(mUserId, from, message, false);
        }
    }

    private void onNewFriendMessage(String from, NewFriendMessage message) {
        // Owner and both user ids are set from the stanza's sender and the logged-in user,
        // whatever the body says.
        message.setOwnerId(mUserId);
        message.setToUserId(mUserId);
        message.setUserId(from);
        message.setFromUserId(from);
        message.setMySend(false);
        if (message.getTimeSend() == 0) message.setTimeSend(TimeUtils.sk_time_current_time());
        // Only the pass and friend types make the sender a friend; types not listed keep whatever
        // state the message already had.
        switch (message.getType()) {
            case NewFriendMessage.TYPE_SAYHELLO:
                message.setState(NewFriendMessage.STATUS_SAYHELLO_RECEIVED);
                break;
            case NewFriendMessage.TYPE_PASS:
                message.setState(NewFriendMessage.STATUS_PASSED_BY_OTHER);
                NewFriendDao.getInstance().ascensionNewFriend(message, Friend.STATUS_FRIEND);
                break;
            case NewFriendMessage.TYPE_FRIEND:
                message.setState(NewFriendMessage.STATUS_ADDED_BY_OTHER);
                NewFriendDao.getInstance().ascensionNewFriend(message, Friend.STATUS_FRIEND);
                break;
            case NewFriendMessage.TYPE_BLACK:
                message.setState(NewFriendMessage.STATUS_BLACK_BY_OTHER);
                break;
        }
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        // The new-friend entry's last message previews the request as name：content, or just the
        // name when there is no content.
        ChatMessage last = new ChatMessage();
        last.setContent(TextUtils.isEmpty(message.getContent()) ? message.getNickName()
                : message.getNickName() + "：" + message.getContent());
        last.setTimeSend(message.getTimeSend());
        FriendDao.getInstance().updateLastChatMessage(mUserId, Friend.ID_NEW_FRIEND_MESSAGE, last);
        ListenerManager.getInstance().notifyNewFriend(mUserId, message, false);
    }

    /** Room messages of the others; one's own come back from the room and are stored already. */
    private void onRoomMessage(String roomJid, Message stanza) {
        Resourcepart nick = stanza.getFrom() == null ? null : stanza.getFrom().getResourceOrNull();
        // Own messages come back under the user's nickname, which is the user id, and are skipped,
        // as are bodies that are not JSON.
        if (nick == null || nick.toString().equals(mUserId) || parse(stanza.getBody()) == null) return;
        ChatMessage message = new ChatMessage(stanza.getBody(), stanza.getStanzaId());
        RoomStatusListener status = mRoomStatus.get(roomJid);
        // A nickname changed since joining maps back to its user id; otherwise the nickname itself
        // is the user id.
        String userId = status == null ? null : status.mUserIds.get(nick.toString());
        message.setFromUserId(userId == null ? nick.toString() : userId);
        message.setMySend(false);
        message.setGroup(true);
        message.setMessageState(ChatMessage.MESSAGE_SEND_SUCCESS);
        if (message.getTimeSend() == 0) message.setTimeSend(TimeUtils.sk_time_current_time());
        if (message.getType() == ChatMessage.TYPE_BACK) {
            onWithdraw(roomJid, message, true);
        } else if (ChatMessageDao.getInstance().saveNewSingleChatMessage(mUserId, roomJid, message)) {
            ListenerManager.getInstance().notifyNewMesssage(mUserId, roomJid, message, true);
        }
    }

    /** The sender withdrew its message (same packetId): the stored copy stays as a note. */
    private void onWithdraw(String conversation, ChatMessage message, boolean isGroup) {
        String name = TextUtils.isEmpty(message.getFromUserName()) ? message.getFromUserId() : message.getFromUserName();
        // The content becomes the withdrawn notice naming the sender and is written over the
        // stored copy found by packet id.
        message.setContent(getString(R.string.chat_msg_withdrawn, name));
        ChatMessageDao.getInstance().updateMessageBack(mUserId, conversation, message.getPacketId(), message.getContent());
        ListenerManager.getInstance().notifyNewMesssage(mUserId, conversation, message, isGroup);
    }

    /** The server could not deliver a message of ours. */
    private void onErrorStanza(Message stanza) {
        // An error stanza comes back from the address the message went to, so its local part is
        // the peer or room and its id is our packet id.
        String to = localpart(stanza.getFrom());
        if (to != null && stanza.getStanzaId() != null) {
            ListenerManager.getInstance().notifyMessageSendStateChange(mUserId, to, stanza.getStanzaId(),
                    ChatMessage.MESSAGE_SEND_FAILED);
        }
    }
}
