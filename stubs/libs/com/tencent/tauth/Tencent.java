// Stand-in for the QQ Open SDK: there is no QQ app here, so no result ever belongs to QQ (nothing is handled).
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    private Tencent() {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
