package com.dradenex.TV.broadcast;

import android.content.Context;

/**
 * Broadcast that the group (room) list changed and its screens should reload.
 */
public class MucgroupUpdateUtil {
    public static final String ACTION_UPDATE = "com.dradenex.TV.action.muc_group_ui_update";

    public static void broadcastUpdateUi(Context ctx) {
        MsgBroadcast.send(ctx, ACTION_UPDATE);
    }
}
