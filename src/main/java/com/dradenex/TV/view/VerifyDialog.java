/*
 * A dialog with a text box and cancel/send buttons, used for short reasons such as a group-join
 * request. Send trims the input and refuses it with a toast while it is empty. Otherwise send
 * closes the dialog and then passes the text to the listener. Cancel closes it and calls cancel.
 * The hint and listener are set together through setVerifyClickListener before the dialog is
 * shown.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ToastUtil;

/**
 * 输入框弹窗（入群验证理由等）：发送时内容不能为空，取消只回调 cancel。
 */
public class VerifyDialog extends Dialog {
    private EditText mVerifyEt;
    private VerifyClickListener mVerifyClickListener;

    public VerifyDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_verify);
        mVerifyEt = findViewById(R.id.verify_et);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            // The dialog is dismissed before the listener is called, so the listener can open
            // another dialog without this one still on top.
            dismiss();
            if (mVerifyClickListener != null) {
                mVerifyClickListener.cancel();
            }
        });
        findViewById(R.id.send_btn).setOnClickListener(v -> {
            // The input is trimmed, so "  " counts as empty and spaces around the text are not
            // sent.
            String content = mVerifyEt.getText().toString().trim();
            // Empty input is refused and the dialog stays open.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.verify_dialog_empty));
                return;
            }
            dismiss();
            if (mVerifyClickListener != null) {
                mVerifyClickListener.send(content);
            }
        });
    }

    /**
     * @param hint shown in the empty input box
     */
    public void setVerifyClickListener(String hint, VerifyClickListener listener) {
        // A later call replaces both the hint and the listener.
        mVerifyEt.setHint(hint);
        mVerifyClickListener = listener;
    }

    public interface VerifyClickListener {
        void cancel();

        void send(String content);
    }
}
