package com.dradenex.TV.bean.event;

import com.dradenex.TV.bean.message.ChatMessage;

/**
 * Event: send this chat message (to a room when isGroup).
 */
public class MessageSendChat {
    public boolean isGroup;
    public String toUserId;
    public ChatMessage chat;

    public MessageSendChat(boolean isGroup, String toUserId, ChatMessage chat) {
        this.isGroup = isGroup;
        this.toUserId = toUserId;
        this.chat = chat;
    }
}
