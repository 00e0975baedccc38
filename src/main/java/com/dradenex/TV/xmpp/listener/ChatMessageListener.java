/*
 * Callback contract for incoming chat messages and for send-progress updates identified by message
 * id.
 */
package com.dradenex.TV.xmpp.listener;

import com.dradenex.TV.bean.message.ChatMessage;

public interface ChatMessageListener {
    /**
     * Send states passed as mState to onMessageSendStateChange, in the order sending, success,
     * failed, refused.
     */
    int MESSAGE_SEND_ING = 0;
    int MESSAGE_SEND_SUCCESS = 1;
    int MESSAGE_SEND_FAILED = 2;
    int MESSAGE_SEND_FAILED_F = 3;// 发送消息被对方拒绝了

    /**
     * 新消息
     *
     * @return 是否处理完成该消息，true为是，false为否
     */
    boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroup);

    /**
     * 消息发送状态的改变
     */
    void onMessageSendStateChange(int mState, String messageId);

}
