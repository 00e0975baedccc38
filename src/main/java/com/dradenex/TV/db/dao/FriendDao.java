package com.dradenex.TV.db.dao;

import android.content.ContentValues;
import android.os.Handler;
import android.text.TextUtils;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.db.SQLiteHelper.Table;
import com.dradenex.TV.ui.base.CoreManager;

import java.util.List;

/**
 * The logged-in user's contacts and rooms (one row per ownerId + userId; a room's userId is its jid
 * and roomFlag is 1), with each conversation's last message and unread count.
 */
public class FriendDao {
    private static final String KEY = "ownerId = ? AND userId = ?";

    private static FriendDao instance;

    // kept beside the bean: the member's mute end, the room's encryption and its group chat key
    final Table<Friend> mTable = new Table<>("friend", Friend.class, new String[]{"ownerId", "userId"},
            "roomTalkTime", "INTEGER", "encryptType", "INTEGER", "chatKeyGroup", "TEXT");

    public static synchronized FriendDao getInstance() {
        if (instance == null) {
            instance = new FriendDao();
        }
        return instance;
    }

    private FriendDao() {
    }

    public Friend getFriend(String ownerId, String userId) {
        if (ownerId == null || userId == null) {
            return null;
        }
        return mTable.queryOne(KEY, new String[]{ownerId, userId}, null);
    }

    /** The row only while the two are friends. */
    public Friend getFriendAndFriendStatus(String ownerId, String userId) {
        Friend friend = getFriend(ownerId, userId);
        return friend != null && friend.getStatus() == Friend.STATUS_FRIEND ? friend : null;
    }

    public Friend getMucFriendByRoomId(String ownerId, String roomId) {
        return mTable.queryOne("ownerId = ? AND roomId = ? AND roomFlag != 0", new String[]{ownerId, roomId}, null);
    }

    /**
     * Inserts the friend or updates its row with the fields the bean has values for (null, 0 and false
     * keep the stored value; the unread count is left to the unread calls). A row without owner goes
     * to the logged-in user.
     */
    public void createOrUpdateFriend(Friend friend) {
        if (TextUtils.isEmpty(friend.getOwnerId())) {
            friend.setOwnerId(loginUserId());
        }
        if (friend.getOwnerId() == null || friend.getUserId() == null) {
            return;
        }
        String[] key = {friend.getOwnerId(), friend.getUserId()};
        mTable.inTransaction(() -> {
            ContentValues cv = mTable.changes(friend);
            cv.remove("unReadNum");
            if (mTable.update(cv, KEY, key) == 0) {
                mTable.insert(friend, null);
            }
        });
    }

    public void deleteFriend(String ownerId, String userId) {
        mTable.delete(KEY, ownerId, userId);
    }

    /** Friends proper: status friend, no rooms, no system rows. */
    public List<Friend> getAllFriends(String ownerId) {
        return mTable.query("ownerId = ? AND roomFlag = 0 AND status = ?",
                new String[]{ownerId, String.valueOf(Friend.STATUS_FRIEND)}, "timeCreate DESC, _id", null);
    }

    public List<Friend> searchMyFriend(String ownerId, String key) {
        String like = "%" + key.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return mTable.query("ownerId = ? AND roomFlag = 0 AND status = ? AND (nickName LIKE ? ESCAPE '\\' OR remarkName LIKE ? ESCAPE '\\')",
                new String[]{ownerId, String.valueOf(Friend.STATUS_FRIEND), like, like}, "timeCreate DESC, _id", null);
    }

    /** The rooms the user is or was in, latest conversation first. */
    public List<Friend> getAllRooms(String ownerId) {
        return mTable.query("ownerId = ? AND roomFlag != 0", new String[]{ownerId}, "timeSend DESC, _id", null);
    }

    public List<Friend> getAllSystems(String ownerId) {
        return mTable.query("ownerId = ? AND status = ?", new String[]{ownerId, String.valueOf(Friend.STATUS_SYSTEM)}, "_id", null);
    }

    /** The users the owner put on the blacklist. */
    public List<Friend> getAllBlacklists(String ownerId) {
        return mTable.query("ownerId = ? AND roomFlag = 0 AND status = ?", new String[]{ownerId, String.valueOf(Friend.STATUS_BLACKLIST)}, "timeCreate DESC, _id", null);
    }

    /** Makes sure the system conversations (notices 10000, new friends 10001) exist for the user. */
    public void checkSystemFriend(String ownerId) {
        addSystemFriend(ownerId, Friend.ID_SYSTEM_MESSAGE, "系统消息");
        addSystemFriend(ownerId, Friend.ID_NEW_FRIEND_MESSAGE, "新的朋友");
    }

    private void addSystemFriend(String ownerId, String userId, String name) {
        if (getFriend(ownerId, userId) != null) {
            return;
        }
        Friend friend = new Friend();
        friend.setOwnerId(ownerId);
        friend.setUserId(userId);
        friend.setNickName(name);
        friend.setStatus(Friend.STATUS_SYSTEM);
        friend.setTimeCreate(System.currentTimeMillis() / 1000);
        mTable.insert(friend, null);
    }

    /**
     * Saves the rooms the server lists for the user as room rows (a room already stored keeps its
     * conversation and unread count). The listener hears each step and the end on the handler's
     * thread, or on this one without a handler.
     */
    public void addRooms(Handler handler, String ownerId, List<MucRoom> rooms, OnCompleteListener2 listener) {
        int sum = rooms == null ? 0 : rooms.size();
        for (int i = 0; i < sum; i++) {
            MucRoom room = rooms.get(i);
            Friend friend = new Friend();
            friend.setOwnerId(ownerId);
            friend.setUserId(room.getJid());
            friend.setNickName(room.getName());
            friend.setDescribe(room.getDesc());
            friend.setRoomId(room.getId());
            friend.setRoomCreateUserId(room.getUserId());
            friend.setGroupId(room.getGroupId());
            friend.setGroupType(String.valueOf(room.getType()));
            friend.setChatRecordTimeOut(room.getChatRecordTimeOut());
            friend.setTimeCreate(room.getCreateTime());
            friend.setRoomFlag(1);
            friend.setStatus(Friend.STATUS_FRIEND);
            if (room.getMember() != null) {
                friend.setRoomMyNickName(room.getMember().getNickName());
            }
            if (getFriend(ownerId, room.getJid()) == null) {
                friend.setTimeSend(room.getCreateTime());
            }
            createOrUpdateFriend(friend);
            // a member again (the merge above keeps values that are 0)
            ContentValues cv = Table.cv("groupStatus", 0);
            if (room.getMember() != null) {
                cv.put("roomTalkTime", room.getMember().getTalkTime());
            }
            mTable.update(cv, KEY, ownerId, room.getJid());
            if (listener != null) {
                int progress = i + 1;
                post(handler, () -> listener.onLoading(progress, sum));
            }
        }
        if (listener != null) {
            post(handler, listener::onCompleted);
        }
    }

    private static void post(Handler handler, Runnable r) {
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /** The message becomes the conversation's last line. */
    public void updateLastChatMessage(String ownerId, String userId, ChatMessage message) {
        updateFriendContent(ownerId, userId, lastLine(message), message.getType(), message.getTimeSend());
    }

    public void updateFriendContent(String ownerId, String userId, String content, int type, long timeSend) {
        mTable.update(Table.cv("content", content, "type", type, "timeSend", timeSend), KEY, ownerId, userId);
    }

    private static String lastLine(ChatMessage m) {
        switch (m.getType()) {
            case ChatMessage.TYPE_IMAGE:
                return "[图片]";
            case ChatMessage.TYPE_VOICE:
                return "[语音]";
            case ChatMessage.TYPE_LOCATION:
                return "[位置]";
            case ChatMessage.TYPE_GIF:
                return "[动画]";
            case ChatMessage.TYPE_VIDEO:
                return "[视频]";
            case ChatMessage.TYPE_FILE:
                return "[文件]";
            case ChatMessage.TYPE_CARD:
                return "[名片]";
            default:
                return m.getContent();
        }
    }

    /** Total of the user's unread messages over all conversations. */
    public int getMsgUnReadNumTotal(String ownerId) {
        if (ownerId == null) {
            return 0;
        }
        try (android.database.Cursor c = com.dradenex.TV.db.SQLiteHelper.getInstance().db(mTable)
                .rawQuery("SELECT SUM(unReadNum) FROM friend WHERE ownerId = ?", new String[]{ownerId})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** One more unread message in the conversation. */
    public void markUserMessageUnRead(String ownerId, String userId) {
        com.dradenex.TV.db.SQLiteHelper.getInstance().db(mTable)
                .execSQL("UPDATE friend SET unReadNum = unReadNum + 1 WHERE " + KEY, new Object[]{ownerId, userId});
    }

    public void markUserMessageRead(String ownerId, String userId) {
        mTable.update(Table.cv("unReadNum", 0), KEY, ownerId, userId);
    }

    /** After the chat history is emptied: no last line, nothing unread. */
    public void resetFriendMessage(String ownerId, String userId) {
        mTable.update(Table.cv("content", null, "unReadNum", 0), KEY, ownerId, userId);
    }

    public void updateFriendStatus(String ownerId, String userId, int status) {
        mTable.update(Table.cv("status", status), KEY, ownerId, userId);
    }

    /** 0 member, 1 removed from the room, 2 room disbanded, 3 room disabled. */
    public void updateFriendGroupStatus(String ownerId, String userId, int groupStatus) {
        mTable.update(Table.cv("groupStatus", groupStatus), KEY, ownerId, userId);
    }

    public void updateNickName(String ownerId, String userId, String nickName) {
        mTable.update(Table.cv("nickName", nickName), KEY, ownerId, userId);
    }

    public void updateDescribe(String ownerId, String userId, String describe) {
        mTable.update(Table.cv("describe", describe), KEY, ownerId, userId);
    }

    public void updateRoomCreateUserId(String ownerId, String roomJid, String createUserId) {
        mTable.update(Table.cv("roomCreateUserId", createUserId), KEY, ownerId, roomJid);
    }

    public void updateRoomTalkTime(String ownerId, String roomJid, long talkTime) {
        mTable.update(Table.cv("roomTalkTime", talkTime), KEY, ownerId, roomJid);
    }

    public void updateEncryptType(String roomJid, int encryptType) {
        mTable.update(Table.cv("encryptType", encryptType), "userId = ?", roomJid);
    }

    public void updateChatKeyGroup(String roomJid, String chatKeyGroup) {
        mTable.update(Table.cv("chatKeyGroup", chatKeyGroup, "isLostChatKeyGroup", 0), "userId = ?", roomJid);
    }

    public void updateIsLostChatKeyGroup(String roomJid, int isLost) {
        mTable.update(Table.cv("isLostChatKeyGroup", isLost), "userId = ?", roomJid);
    }

    /** The logged-in user id, or null. */
    public static String loginUserId() {
        try {
            User self = CoreManager.getSelf(MyApplication.getContext());
            return self == null ? null : self.getUserId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
