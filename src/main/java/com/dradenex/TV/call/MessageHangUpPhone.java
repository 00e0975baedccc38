/*
 * Wraps one ChatMessage in a public final field, set once by the constructor, so it can be passed
 * around as a single event object.
 */
package com.dradenex.TV.call;

import com.dradenex.TV.bean.message.ChatMessage;

public class MessageHangUpPhone {

    public final ChatMessage chatMessage;

    public MessageHangUpPhone(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
