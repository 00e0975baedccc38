/*
 * Passes events from the XMPP connection to registered listeners, one list per kind of event. Each
 * notify method wraps its loop in post, so listeners always run on the main thread: inline when
 * the caller is already on it, otherwise queued through the shared main-looper Handler. Connection
 * events also turn into an auth-state code for the auth listeners in the same pass. For incoming
 * chat and friend messages, the boolean results from the listeners decide whether FriendDao marks
 * the conversation unread and whether the count broadcasts are sent.
 */
package com.dradenex.TV.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.broadcast.MsgBroadcast;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.xmpp.listener.AuthStateListener;
import com.dradenex.TV.xmpp.listener.ChatMessageListener;
import com.dradenex.TV.xmpp.listener.ChatReceiptListener;
import com.dradenex.TV.xmpp.listener.MucListener;
import com.dradenex.TV.xmpp.listener.NewFriendListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把 XMPP 连接带来的事件交给正在监听的界面：连接/鉴权状态、新的单聊和群聊消息、发送状态、送达回执、
 * 群事件、新朋友消息。可从任何线程调用，监听者在主线程被调用。没有界面处理（onNewMessage /
 * onNewFriend 都返回 false）的收到的消息算未读。
 */
public class ListenerManager {
    /**
     * Created lazily by the synchronized getInstance, so threads that race on the first call still
     * share one instance.
     */
    private static ListenerManager instance;

    /**
     * Bound to the main looper, so any runnable post queues from a worker thread runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let a listener add or remove itself during a dispatch loop. The loop
     * goes on over a snapshot, and no ConcurrentModificationException is thrown.
     */
    private final List<NotifyConnectionListener> mNotifyConnectionListeners = new CopyOnWriteArrayList<>();
    private final List<AuthStateListener> mAuthStateListeners = new CopyOnWriteArrayList<>();
    private final List<ChatMessageListener> mChatMessageListeners = new CopyOnWriteArrayList<>();
    private final List<ChatReceiptListener> mChatReceiptListeners = new CopyOnWriteArrayList<>();
    private final List<MucListener> mMucListeners = new CopyOnWriteArrayList<>();
    private final List<NewFriendListener> mNewFriendListeners = new CopyOnWriteArrayList<>();

    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    private ListenerManager() {
    }

    private void post(Runnable r) {
        // On the main thread the runnable runs before post returns. From any other thread it runs
        // later, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    private static Context context() {
        return MyApplication.getContext();
    }

    // ---- registration ----

    public void addNotifyConnectionListener(NotifyConnectionListener l) {
        // A listener that is already registered is not added again, so it is called once per
        // event. Every add method below follows the same rule.
        if (!mNotifyConnectionListeners.contains(l)) mNotifyConnectionListeners.add(l);
    }

    public void removeNotifyConnectionListener(NotifyConnectionListener l) {
        mNotifyConnectionListeners.remove(l);
    }

    public void addAuthStateChangeListener(AuthStateListener l) {
        if (!mAuthStateListeners.contains(l)) mAuthStateListeners.add(l);
    }

    public void removeAuthStateChangeListener(AuthStateListener l) {
        mAuthStateListeners.remove(l);
    }

    public void addChatMessageListener(ChatMessageListener l) {
        if (!mChatMessageListeners.contains(l)) mChatMessageListeners.add(l);
    }

    public void removeChatMessageListener(ChatMessageListener l) {
        mChatMessageListeners.remove(l);
    }

    public void addChatReceiptListener(ChatReceiptListener l) {
        if (!mChatReceiptListeners.contains(l)) mChatReceiptListeners.add(l);
    }

    public void removeChatReceiptListener(ChatReceiptListener l) {
        mChatReceiptListeners.remove(l);
    }

    public void addMucListener(MucListener l) {
        if (!mMucListeners.contains(l)) mMucListeners.add(l);
    }

    public void removeMucListener(MucListener l) {
        mMucListeners.remove(l);
    }

    public void addNewFriendListener(NewFriendListener l) {
        if (!mNewFriendListeners.contains(l)) mNewFriendListeners.add(l);
    }

    public void removeNewFriendListener(NewFriendListener l) {
        mNewFriendListeners.remove(l);
    }

    // ---- connection ----

    void notifyConnecting() {
        // Connection listeners run first, then auth listeners get AUTH_STATE_ING, both in one
        // main-thread pass.
        post(() -> {
            for (NotifyConnectionListener l : mNotifyConnectionListeners) l.notifyConnecting();
            authState(AuthStateListener.AUTH_STATE_ING);
        });
    }

    void notifyConnected() {
        post(() -> {
            // No auth-state code is sent here. Only connecting, authenticated, closed and
            // closed-on-error map to one.
            for (NotifyConnectionListener l : mNotifyConnectionListeners) l.notifyConnected();
        });
    }

    void notifyAuthenticated() {
        post(() -> {
            for (NotifyConnectionListener l : mNotifyConnectionListeners) l.notifyAuthenticated();
            authState(AuthStateListener.AUTH_STATE_SUCCESS);
        });
    }

    void notifyConnectionClosed() {
        post(() -> {
            for (NotifyConnectionListener l : mNotifyConnectionListeners) l.notifyConnectionClosed();
            authState(AuthStateListener.AUTH_STATE_CLOSE);
        });
    }

    void notifyConnectionClosedOnError(String error) {
        post(() -> {
            for (NotifyConnectionListener l : mNotifyConnectionListeners) l.notifyConnectionClosedOnError(error);
            authState(AuthStateListener.AUTH_STATE_ERROR);
        });
    }

    /**
     * Only called from inside posted runnables, so auth listeners run on the main thread too.
     */
    private void authState(int state) {
        for (AuthStateListener l : mAuthStateListeners) l.onAuthStateChange(state);
    }

    // ---- chat messages ----

    /**
     * A message of a conversation was stored (received, or sent from here): it becomes the
     * conversation's last line and goes to the chat screens. fromUserId is the other user (the room
     * jid for a group); for a message of one's own the conversation is its toUserId.
     */
    public void notifyNewMesssage(String loginUserId, String fromUserId, ChatMessage message, boolean isGroupMsg) {
        if (message == null) return;
        // Picks the conversation key. For an own single-chat message to user B, friendId is B.
        // Group messages, incoming messages, and own messages with a null toUserId all use
        // fromUserId.
        String friendId = !isGroupMsg && message.isMySend() && message.getToUserId() != null
                ? message.getToUserId() : fromUserId;
        post(() -> {
            // The last message is stored before the listeners run, so a screen that reloads the
            // list sees it.
            FriendDao.getInstance().updateLastChatMessage(loginUserId, friendId, message);
            boolean handled = false;
            for (ChatMessageListener l : mChatMessageListeners) {
                // The non-short-circuit |= still calls every listener after one has returned true.
                // The message counts as handled if any listener claims it.
                handled |= l.onNewMessage(fromUserId, message, isGroupMsg);
            }
            // Only incoming messages that no screen claimed are marked unread. A conversation that
            // is open stays read.
            if (!handled && !message.isMySend()) {
                FriendDao.getInstance().markUserMessageUnRead(loginUserId, friendId);
                MsgBroadcast.broadcastMsgNumReset(context());
            }
            // The UI refresh is sent in every case, handled or not.
            MsgBroadcast.broadcastMsgUiUpdate(context());
        });
    }

    /** Keeps the send state of a message of the conversation with toUserId and tells the chat screens. */
    public void notifyMessageSendStateChange(String loginUserId, String toUserId, String packetId, int state) {
        // With a null packetId nothing is stored and no listener is told.
        if (packetId == null) return;
        // The state is written on the caller's thread before post. Listeners are therefore told
        // only after the database already holds the new state.
        ChatMessageDao.getInstance().updateMessageState(loginUserId, toUserId, packetId, state);
        post(() -> {
            for (ChatMessageListener l : mChatMessageListeners) l.onMessageSendStateChange(state, packetId);
        });
    }

    /** The other side got the message msgId (status 1). */
    void notifyReceipt(int status, String msgId) {
        post(() -> {
            // This method only forwards status and msgId; it stores nothing.
            for (ChatReceiptListener l : mChatReceiptListeners) l.onReceiveReceipt(status, msgId);
        });
    }

    // ---- friend messages ----

    /**
     * A friend message (hello, pass, add...) was stored in NewFriendDao. isPreRead: it was the user's
     * own doing here, so it never counts as unread.
     */
    public void notifyNewFriend(String loginUserId, NewFriendMessage message, boolean isPreRead) {
        if (message == null) return;
        post(() -> {
            boolean handled = false;
            // Same any-listener-claims rule as for chat messages.
            for (NewFriendListener l : mNewFriendListeners) {
                handled |= l.onNewFriend(message);
            }
            if (!handled && !isPreRead) {
                // Friend messages share one unread entry under Friend.ID_NEW_FRIEND_MESSAGE
                // instead of one per sender.
                FriendDao.getInstance().markUserMessageUnRead(loginUserId, Friend.ID_NEW_FRIEND_MESSAGE);
                // setPackage limits the new-friend count broadcast to receivers in this app.
                context().sendBroadcast(new Intent(MsgBroadcast.ACTION_MSG_NUM_UPDATE_NEW_FRIEND).setPackage(context().getPackageName()));
                MsgBroadcast.broadcastMsgNumReset(context());
            }
            MsgBroadcast.broadcastMsgUiUpdate(context());
        });
    }

    void notifyNewFriendSendStateChange(NewFriendMessage message, int state) {
        post(() -> {
            for (NewFriendListener l : mNewFriendListeners) {
                // The packet id is read from the message inside the runnable, once per listener.
                l.onNewFriendSendStateChange(message.getPacketId(), message, state);
            }
        });
    }

    // ---- rooms ----

    void notifyMyBeDelete(String roomJid) {
        post(() -> {
            // Room events are only forwarded. Nothing is stored here.
            for (MucListener l : mMucListeners) l.onMyBeDelete(roomJid);
        });
    }

    void notifyDeleteMucRoom(String roomJid) {
        post(() -> {
            for (MucListener l : mMucListeners) l.onDeleteMucRoom(roomJid);
        });
    }

    /** A member of the room took nickName; content is the member's user id. */
    void notifyNickNameChange(String roomJid, String nickName, String content) {
        post(() -> {
            for (MucListener l : mMucListeners) l.onNickNameChange(roomJid, nickName, content);
        });
    }

    void notifyMyVoiceBanned(String roomJid, int isBan) {
        post(() -> {
            for (MucListener l : mMucListeners) l.onMyVoiceBanned(roomJid, isBan);
        });
    }
}
