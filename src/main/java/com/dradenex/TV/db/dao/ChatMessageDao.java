package com.dradenex.TV.db.dao;

import android.content.ContentValues;

import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.SQLiteHelper.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of each conversation of the logged-in user: rows keyed by ownerId + friendId (the
 * other user's id, or the room jid) + packetId.
 */
public class ChatMessageDao {
    private static final String CONVERSATION = "ownerId = ? AND friendId = ?";
    private static final String MESSAGE = "ownerId = ? AND friendId = ? AND packetId = ?";

    private static ChatMessageDao instance;

    final Table<ChatMessage> mTable = new Table<>("chat_message", ChatMessage.class,
            new String[]{"ownerId", "friendId", "packetId"}, "ownerId", "TEXT", "friendId", "TEXT");

    public static synchronized ChatMessageDao getInstance() {
        if (instance == null) {
            instance = new ChatMessageDao();
        }
        return instance;
    }

    private ChatMessageDao() {
    }

    /** Stores a new message of the conversation; false when it is already there (same packetId) or not stored. */
    public boolean saveNewSingleChatMessage(String ownerId, String friendId, ChatMessage message) {
        if (ownerId == null || friendId == null || message == null) {
            return false;
        }
        if (message.getPacketId() != null
                && mTable.count(MESSAGE, ownerId, friendId, message.getPacketId()) > 0) {
            return false;
        }
        ContentValues keys = Table.cv("ownerId", ownerId, "friendId", friendId);
        return mTable.insert(message, keys) != -1;
    }

    public ChatMessage findMsgById(String ownerId, String friendId, String packetId) {
        if (ownerId == null || friendId == null || packetId == null) {
            return null;
        }
        return mTable.queryOne(MESSAGE, new String[]{ownerId, friendId, packetId}, null);
    }

    /** state: ChatMessage.MESSAGE_SEND_ING / _SUCCESS / _FAILED / _REJECTED. */
    public void updateMessageState(String ownerId, String friendId, String packetId, int state) {
        mTable.update(Table.cv("messageState", state), MESSAGE, ownerId, friendId, packetId);
    }

    /** The message was withdrawn: it stays in its place as the note text. */
    public void updateMessageBack(String ownerId, String friendId, String packetId, String text) {
        mTable.update(Table.cv("type", ChatMessage.TYPE_BACK, "content", text), MESSAGE, ownerId, friendId, packetId);
    }

    public void updateMessageDownloadState(String ownerId, String friendId, int id, boolean download, String filePath) {
        mTable.update(Table.cv("download", download, "filePath", filePath),
                CONVERSATION + " AND _id = ?", ownerId, friendId, String.valueOf(id));
    }

    /**
     * One page of the conversation, newest first: the pageSize messages sent before beforeTime
     * (beforeTime 0 starts at the newest).
     */
    public List<ChatMessage> getSingleChatMessages(String ownerId, String friendId, long beforeTime, int pageSize) {
        if (beforeTime <= 0) {
            return mTable.query(CONVERSATION, new String[]{ownerId, friendId}, "timeSend DESC, _id DESC", String.valueOf(pageSize));
        }
        return mTable.query(CONVERSATION + " AND timeSend < ?", new String[]{ownerId, friendId, String.valueOf(beforeTime)},
                "timeSend DESC, _id DESC", String.valueOf(pageSize));
    }

    /** The conversation's messages sent after time, newest first. */
    public List<ChatMessage> searchMessagesByTimeTpye(String ownerId, String friendId, double time) {
        return new ArrayList<>(mTable.query(CONVERSATION + " AND timeSend > ?",
                new String[]{ownerId, friendId, String.valueOf((long) time)}, "timeSend DESC, _id DESC", null));
    }

    /** The images of all the user's conversations, newest first. */
    public List<ChatMessage> getChatAllImg(String ownerId) {
        return mTable.query("ownerId = ? AND type = ?", new String[]{ownerId, String.valueOf(ChatMessage.TYPE_IMAGE)},
                "timeSend DESC, _id DESC", null);
    }

    public void deleteSingleChatMessage(String ownerId, String friendId, String packetId) {
        mTable.delete(MESSAGE, ownerId, friendId, packetId);
    }

    /** Empties the conversation. */
    public void deleteMessageTable(String ownerId, String friendId) {
        mTable.delete(CONVERSATION, ownerId, friendId);
    }
}
