/*
 * Listens to incoming chat messages and opens the meeting connecting screen for meeting invites
 * that come from other users. init removes any earlier instance from ListenerManager before it
 * registers the new one, so at most one controller created here is registered. onNewMessage always
 * returns false, so it never claims a message away from the other listeners.
 */
package com.dradenex.TV.call;

import android.content.Context;

import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.xmpp.ListenerManager;
import com.dradenex.TV.xmpp.listener.ChatMessageListener;

/**
 * 会议邀请的接收方：init 后，别人发来的语音/视频/对讲会议邀请（type 120 / 115 / 130，objectId 是
 * 会议频道）打开"正在连接"界面，进入那个会议；一分钟前的邀请不再理会。
 */
public class AudioOrVideoController implements ChatMessageListener {
    /**
     * One minute in milliseconds; an invite whose send time is older than this is dropped.
     */
    private static final long STALE_MS = 60 * 1000L;
    private static AudioOrVideoController instance;

    private final Context mContext;
    private final CoreManager mCoreManager;

    private AudioOrVideoController(Context context, CoreManager coreManager) {
        // Only the application context is kept, so the singleton holds no activity; the connecting
        // screen then starts with FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        mCoreManager = coreManager;
    }

    public static synchronized void init(Context context, CoreManager coreManager) {
        if (instance != null) {
            ListenerManager.getInstance().removeChatMessageListener(instance);
        }
        instance = new AudioOrVideoController(context, coreManager);
        ListenerManager.getInstance().addChatMessageListener(instance);
    }

    @Override
    public boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroup) {
        int type = message.getType();
        if (message.isMySend() || mCoreManager.getSelf() == null || message.getObjectId() == null
                || (type != ChatMessage.TYPE_VOICE_MEETING_INVITE && type != ChatMessage.TYPE_VIDEO_MEETING_INVITE
                && type != ChatMessage.TYPE_TALK_MEETING_INVITE)) {
            return false;
        }
        // an invite that waited (offline, room history) is over by now
        if (TimeUtils.sk_time_current_time() - message.getTimeSend() > STALE_MS) {
            return false;
        }
        // Video invites open a type 4 meeting; voice and talk invites both open type 3.
        Jitsi_connecting_second.start(mContext, message.getObjectId(), mCoreManager.getSelf().getUserId(),
                type == ChatMessage.TYPE_VIDEO_MEETING_INVITE ? 4 : 3);
        return false;
    }

    @Override
    public void onMessageSendStateChange(int state, String messageId) {
    }
}
