package com.dradenex.TV.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts about messages: the chat list should refresh, the unread counts changed.
 */
public class MsgBroadcast {
    public static final String ACTION_MSG_UI_UPDATE = "com.dradenex.TV.action.msg_ui_update";
    public static final String ACTION_MSG_NUM_UPDATE = "com.dradenex.TV.intent.action.msg_num_update";
    public static final String ACTION_MSG_NUM_UPDATE_NEW_FRIEND = "com.dradenex.TV.intent.action.msg_num_update_new_friend";
    public static final String ACTION_MSG_NUM_RESET = "com.dradenex.TV.action.msg_num_reset";

    public static void broadcastMsgUiUpdate(Context ctx) {
        send(ctx, ACTION_MSG_UI_UPDATE);
    }

    /** The unread counts must be counted again (UpdateUnReadReceiver). */
    public static void broadcastMsgNumReset(Context ctx) {
        send(ctx, ACTION_MSG_NUM_RESET);
    }

    static void send(Context ctx, String action) {
        if (ctx == null) return;
        ctx.sendBroadcast(new Intent(action).setPackage(ctx.getPackageName()));
    }
}
