/*
 * Builds a confirm dialog around the given text. Confirm dismisses it and then calls post on the
 * listener, and cancel only dismisses.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dradenex.TV.R;

/**
 * 二次确认框：显示提示内容，确定后关闭并回调 post()，取消只关闭。
 */
public class PostDialog extends Dialog {

    public PostDialog(Context context, String content, OnClickListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_post);
        ((TextView) findViewById(R.id.content_tv)).setText(content);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        // The listener is optional; with null, confirm just closes the dialog.
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.post();
            }
        });
    }

    public interface OnClickListener {
        void post();
    }
}
