// The Meizu push service is not available here: no push SDK and no vendor service run on this
// platform. init only records that push was asked for; messages arrive over XMPP.
package com.dradenex.TV.xmpp.helloDemon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registers this device with Meizu push so the server can reach it when the app is closed.
 */
public class MeizuPushMsgReceiver extends BroadcastReceiver {
    private static final String TAG = "MeizuPushMsgReceiver";

    public static void init(Activity activity) {
        Log.i(TAG, "Meizu push is not available here; " + activity.getPackageName() + " relies on XMPP");
    }

    /** The vendor's push messages would arrive here; no vendor service sends any on this platform. */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "push message ignored: " + intent.getAction());
    }
}
