package com.dradenex.TV.util.translate;

import android.content.Context;
import android.widget.TextView;

/**
 * STAND-IN: the online translation service this app used cannot be reached here, so no text is
 * translated — translateTv shows the text unchanged. The app id and key are accepted (and unused)
 * so the callers stay as they are.
 */
public class TransApi {

    public TransApi(String appId, String securityKey) {
    }

    /** Shows text in tv (untranslated, see above). */
    public void translateTv(Context context, TextView tv, String text) {
        if (tv != null) {
            tv.setText(text);
        }
    }
}
