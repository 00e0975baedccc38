/*
 * Callback contract for friend-request messages: one method reports a new message and returns
 * whether it was fully handled, the other reports send-state changes.
 */
package com.dradenex.TV.xmpp.listener;

import com.dradenex.TV.bean.message.NewFriendMessage;

public interface NewFriendListener {

    /**
     * 一对一
     *
     * @return 是否处理完成该消息，true为是，false为否
     */
    boolean onNewFriend(NewFriendMessage message);

    /**
     * 消息发送状态的改变
     */
    void onNewFriendSendStateChange(String messageId, NewFriendMessage message, int mState);

}
