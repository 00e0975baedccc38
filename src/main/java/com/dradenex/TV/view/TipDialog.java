/*
 * A single-button notice dialog in the CustomDialog style. Its text is set with setTip or together
 * with the listener. Confirm calls the optional listener and then dismisses the dialog if it is
 * still showing.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dradenex.TV.R;

/**
 * 单按钮提示框：显示一段提示文字，点确定回调调用方。
 */
public class TipDialog extends Dialog {
    private TextView mTipTv;
    private ConfirmOnClickListener mConfirmOnClickListener;

    public TipDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_tip);
        // Looked up once after setContentView, so both setters write to the same view.
        mTipTv = findViewById(R.id.tip_tv);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // The listener may dismiss or finish by itself; the dialog closes afterwards anyway.
            if (mConfirmOnClickListener != null) {
                mConfirmOnClickListener.confirm();
            }
            if (isShowing()) {
                dismiss();
            }
        });
    }

    public void setTip(String tip) {
        mTipTv.setText(tip);
    }

    /**
     * Replaces the text set by setTip and the earlier listener; only one listener is kept.
     */
    public void setmConfirmOnClickListener(String tip, ConfirmOnClickListener listener) {
        mTipTv.setText(tip);
        mConfirmOnClickListener = listener;
    }

    public interface ConfirmOnClickListener {
        void confirm();
    }
}
