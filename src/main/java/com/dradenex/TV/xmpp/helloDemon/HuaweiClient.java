// The Huawei (HMS) push service is not available here: no push SDK and no vendor service run on this
// platform. This client only records that it was asked to connect; messages arrive over XMPP.
package com.dradenex.TV.xmpp.helloDemon;

import android.app.Activity;
import android.util.Log;

/**
 * Connects the Huawei (HMS) push client so the server can reach this device through it.
 */
public class HuaweiClient {
    private static final String TAG = "HuaweiClient";
    private final Activity mActivity;

    public HuaweiClient(Activity activity) {
        mActivity = activity;
    }

    public void clientConnect() {
        Log.i(TAG, "Huawei (HMS) push is not available here; " + mActivity.getPackageName() + " relies on XMPP");
    }
}
