// Stand-in for the Xiaomi push SDK: registering does nothing (no push service here).
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String appID, String appToken) {
    }
}
