/*
 * Builds a bottom share sheet with four entries that call the listener directly; the first three
 * dismiss the sheet before calling it.
 */
package com.dradenex.TV.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dradenex.TV.R;

/**
 * 底部分享框：微信好友、朋友圈、QQ，第四项为取消（交给调用方处理）。
 */
public class ShareDialog extends Dialog {

    /**
     * The listener is called without a null check, so it must be non-null.
     */
    public ShareDialog(Activity context, OnShareDialogClickListener listener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_share);
        // A tap outside also closes the sheet without calling the listener.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv1).setOnClickListener(v -> {
            dismiss();
            listener.tv1Click();
        });
        findViewById(R.id.tv2).setOnClickListener(v -> {
            dismiss();
            listener.tv2Click();
        });
        findViewById(R.id.tv3).setOnClickListener(v -> {
            dismiss();
            listener.tv3Click();
        });
        findViewById(R.id.tv4).setOnClickListener(v -> listener.tv4Click());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public interface OnShareDialogClickListener {
        void tv1Click();

        void tv2Click();

        void tv3Click();

        void tv4Click();
    }
}
