package com.dradenex.TV.broadcast;

import android.content.Context;

/**
 * Broadcast that the contacts (friends, attentions, cards) changed and their screens should reload.
 */
public class CardcastUiUpdateUtil {
    public static final String ACTION_UPDATE_UI = "com.dradenex.TV.action.cardcast_ui_update";

    public static void broadcastUpdateUi(Context ctx) {
        MsgBroadcast.send(ctx, ACTION_UPDATE_UI);
    }
}
