/*
 * A confirmation dialog with content, cancel and confirm. Cancel dismisses it. Confirm only calls
 * the listener, so with a null listener the confirm button does nothing and the dialog stays open.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradenex.TV.R;

/**
 * 确认框：内容加取消/确定；确定只回调调用方，由调用方决定何时关闭。
 */
public class Tips3Dialog extends Dialog {

    public Tips3Dialog(Context context, String content, View.OnClickListener confirmListener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_tips3);
        ((TextView) findViewById(R.id.content_tv)).setText(content);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // No dismiss here: the caller decides whether and when the dialog closes.
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
    }
}
