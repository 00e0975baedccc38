package com.dradenex.TV.helper;

import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;

/**
 * Local bookkeeping after the server changed a friendship.
 */
public class FriendHelper {

    /** After blacklisting (status already set): the chat with that user counts as read. */
    public static void addBlacklistExtraOperation(String ownerId, String userId) {
        FriendDao.getInstance().markUserMessageRead(ownerId, userId);
        FriendDao.getInstance().resetFriendMessage(ownerId, userId);
    }

    /** The friendship or attention is gone: the friend row and its chat go too. */
    public static void removeAttentionOrFriend(String ownerId, String userId) {
        FriendDao.getInstance().deleteFriend(ownerId, userId);
        ChatMessageDao.getInstance().deleteMessageTable(ownerId, userId);
    }
}
