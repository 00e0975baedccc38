/*
 * A notice or question dialog with an optional title, content, a confirm button and an optional
 * cancel button with its divider. The two short constructors choose between a titleless dialog
 * with cancel and a titled one without it. When a confirm listener is given, confirm only calls it
 * and the caller must close the dialog, for example with dis(); when none is given, confirm just
 * closes it. Cancel always closes it.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenex.TV.R;

/**
 * 提示框：标题（可无）、内容、确定（回调调用方，由调用方关闭）和可选的取消。
 */
public class Tips2Dialog extends Dialog {

    /**
     * A yes/no question: content with cancel and confirm.
     */
    public Tips2Dialog(Context context, String content, View.OnClickListener confirmListener) {
        this(context, null, content, true, confirmListener);
    }

    /**
     * A notice with a title: only the confirm button is shown.
     */
    public Tips2Dialog(Context context, String title, String content, View.OnClickListener confirmListener) {
        this(context, title, content, false, confirmListener);
    }

    public Tips2Dialog(Context context, String title, String content, boolean showCancel, View.OnClickListener confirmListener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_tips2);
        TextView titleTv = findViewById(R.id.title_tv);
        // A null or empty title leaves the title view with the visibility it has in the layout.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.content_tv)).setText(content);
        // The divider is hidden together with the cancel button, so no stray line is left beside
        // confirm.
        if (!showCancel) {
            findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            findViewById(R.id.btn_divider).setVisibility(View.GONE);
        }
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // The dialog stays open after this call; closing it is the listener's job.
            if (confirmListener != null) {
                confirmListener.onClick(v);
            } else {
                // With no listener, confirm behaves like a plain close.
                dismiss();
            }
        });
    }

    public void dis() {
        dismiss();
    }

    /**
     * false keeps the dialog open on back press and outside touches.
     */
    public void setCanCleDissMiss(boolean cancelable) {
        // One flag drives both back-press cancelling and closing on an outside touch.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
