/*
 * Recounts unread badges from FriendDao for the logged-in user whenever an unread-count broadcast
 * arrives. The new-friend action refreshes the main screen's new-friend badge from the unread
 * number of the new-friend system account. Every other action posts an UpdateUnreadNum event with
 * the total of unread chat messages on the default EventBus.
 */
package com.dradenex.TV.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.UpdateUnreadNum;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.ui.NewMainActivity;
import com.dradenex.TV.ui.base.CoreManager;

import de.greenrobot.event.EventBus;

/**
 * Unread counts changed: the main screen's badges are counted again from the local database.
 */
public class UpdateUnReadReceiver extends BroadcastReceiver {
    // the system account that carries new-friend requests
    private static final String NEW_FRIEND_ID = "10001";
    private final Activity mActivity;

    public UpdateUnReadReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CoreManager core = CoreManager.getInstance(context);
        // Without a logged-in user there is no user id to count for, and without an action there
        // is no way to choose which count to read.
        if (core.getSelf() == null || intent.getAction() == null) return;
        String userId = core.getSelf().getUserId();
        if (MsgBroadcast.ACTION_MSG_NUM_UPDATE_NEW_FRIEND.equals(intent.getAction())) {
            if (mActivity instanceof NewMainActivity) {
                // When the user has no row for the new-friend account, the badge is set to 0.
                Friend newFriend = FriendDao.getInstance().getFriend(userId, NEW_FRIEND_ID);
                ((NewMainActivity) mActivity).updateNewFriendMsgNum(newFriend == null ? 0 : newFriend.getUnReadNum());
            }
        } else {
            // msg_num_update and msg_num_reset: the total of unread chat messages
            EventBus.getDefault().post(new UpdateUnreadNum(FriendDao.getInstance().getMsgUnReadNumTotal(userId)));
        }
    }
}
