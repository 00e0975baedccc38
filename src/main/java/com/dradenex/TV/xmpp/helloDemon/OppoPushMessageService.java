// The OPPO push service is not available here: no push SDK and no vendor service run on this
// platform. init only records that push was asked for; messages arrive over XMPP.
package com.dradenex.TV.xmpp.helloDemon;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Registers this device with OPPO push so the server can reach it when the app is closed.
 */
public class OppoPushMessageService extends Service {
    private static final String TAG = "OppoPushMessageService";

    public static void init(Activity activity) {
        Log.i(TAG, "OPPO push is not available here; " + activity.getPackageName() + " relies on XMPP");
    }

    /** The vendor's push client would bind here; no vendor service does on this platform. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
