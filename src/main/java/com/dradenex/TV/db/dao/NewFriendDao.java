package com.dradenex.TV.db.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.message.NewFriendMessage;
import com.dradenex.TV.db.SQLiteHelper.Table;

/**
 * The "new friends" list: per logged-in user (ownerId) the last add-friend message exchanged with
 * each other user (userId), its state and whether it is unread.
 */
public class NewFriendDao {
    private static final String KEY = "ownerId = ? AND userId = ?";

    private static NewFriendDao instance;

    final Table<NewFriendMessage> mTable = new Table<>("new_friend", NewFriendMessage.class, new String[]{"ownerId", "userId"});

    public static synchronized NewFriendDao getInstance() {
        if (instance == null) {
            instance = new NewFriendDao();
        }
        return instance;
    }

    private NewFriendDao() {
    }

    public NewFriendMessage getNewFriend(String ownerId, String userId) {
        return mTable.queryOne(KEY, new String[]{ownerId, userId}, null);
    }

    /** The message becomes the user's entry; a received one is unread until the list is opened. */
    public void createOrUpdateNewFriend(NewFriendMessage message) {
        if (message == null || message.getOwnerId() == null || message.getUserId() == null) {
            return;
        }
        mTable.inTransaction(() -> {
            NewFriendMessage old = getNewFriend(message.getOwnerId(), message.getUserId());
            int unRead = old == null ? 0 : old.getUnRead();
            message.setUnRead(message.isMySend() ? unRead : unRead + 1);
            if (old == null) {
                mTable.insert(message, null);
            } else {
                ContentValues cv = mTable.values(message, true);
                mTable.update(cv, KEY, message.getOwnerId(), message.getUserId());
                message.set_id(old.get_id());
            }
        });
    }

    /** The other user becomes a friend row of the owner with the given friend status. */
    public void ascensionNewFriend(NewFriendMessage message, int friendStatus) {
        FriendDao friendDao = FriendDao.getInstance();
        Friend friend = friendDao.getFriend(message.getOwnerId(), message.getUserId());
        if (friend != null) {
            friendDao.updateFriendStatus(message.getOwnerId(), message.getUserId(), friendStatus);
            return;
        }
        friend = new Friend();
        friend.setOwnerId(message.getOwnerId());
        friend.setUserId(message.getUserId());
        friend.setNickName(message.getNickName());
        friend.setCompanyId(message.getCompanyId() == Integer.MIN_VALUE ? 0 : message.getCompanyId());
        friend.setStatus(friendStatus);
        friend.setTimeCreate(System.currentTimeMillis() / 1000);
        friendDao.createOrUpdateFriend(friend);
    }

    /** State of the logged-in user's entry for userId (NewFriendMessage.STATUS_*). */
    public void changeNewFriendState(String userId, int state) {
        String ownerId = FriendDao.loginUserId();
        if (ownerId == null) {
            mTable.update(Table.cv("state", state), "userId = ?", userId);
        } else {
            mTable.update(Table.cv("state", state), KEY, ownerId, userId);
        }
    }

    /**
     * A phone contact the server says is waiting to be handled goes into the logged-in user's list
     * as "added by address book"; false when the user is there already.
     */
    public boolean addFriendOperating(String toUserId, String toUserName, String toRemarkName) {
        String ownerId = FriendDao.loginUserId();
        if (ownerId == null || toUserId == null || getNewFriend(ownerId, toUserId) != null) {
            return false;
        }
        NewFriendMessage message = new NewFriendMessage();
        message.setOwnerId(ownerId);
        message.setUserId(toUserId);
        message.setFromUserId(toUserId);
        message.setToUserId(ownerId);
        message.setNickName(TextUtils.isEmpty(toUserName) ? toRemarkName : toUserName);
        message.setFromUserName(message.getNickName());
        message.setContent(toRemarkName);
        message.setState(NewFriendMessage.STATUS_ADD_BY_ADDRESS);
        message.setUnRead(1);
        message.setTimeSend(System.currentTimeMillis());
        return mTable.insert(message, null) != -1;
    }

    /** Every entry of the user read. */
    public void markNewFriendRead(String ownerId) {
        mTable.update(Table.cv("unRead", 0), "ownerId = ? AND unRead != 0", ownerId);
    }

    /** Unread count of every entry back to 0 (the entries stay). */
    public void resetAllNewFriendUnRead(String ownerId) {
        mTable.update(Table.cv("unRead", 0), "ownerId = ?", ownerId);
    }

    public void clearTable(String ownerId) {
        mTable.delete("ownerId = ?", ownerId);
    }
}
