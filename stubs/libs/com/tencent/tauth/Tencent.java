// Stand-in for the QQ Open SDK: there is no QQ app here, so no result ever belongs to QQ (nothing is handled),
// and a share can't be handed on to QQ: it is logged and ends in the listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.w(TAG, "shareToQQ " + params + ": no QQ app, onError");
        listener.onError(new UiError(-1, "未安装QQ", null));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
