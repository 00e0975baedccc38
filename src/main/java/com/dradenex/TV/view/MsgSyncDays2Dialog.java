/*
 * Shows as a full-width sheet at the bottom of the screen. Each of the eight option views is tied
 * by its index to one listener method through click, and cancel only dismisses. Touching outside
 * also closes the dialog without a callback.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dradenex.TV.R;

/**
 * 群即将解散时的延期选项：第一项转为永久群，其余依次延长 1、3、7、14、30、60、90 天。
 * 选中后先关闭再回调。
 */
public class MsgSyncDays2Dialog extends Dialog {

    public MsgSyncDays2Dialog(Context context, OnMsgSaveDaysDialogClickListener listener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_msg_sync_days2);
        setCanceledOnTouchOutside(true);
        // The position in this array is the index passed to click; tv1 is index 0 and calls
        // tv1Click. Reordering the array changes which callback each view fires.
        int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            findViewById(ids[i]).setOnClickListener(v -> {
                // The dialog is already dismissed when the listener runs, so the callback can open
                // another dialog.
                dismiss();
                if (listener != null) {
                    click(listener, index);
                }
            });
        }
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        // Set after setContentView so the dialog window spans the width and wraps its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private static void click(OnMsgSaveDaysDialogClickListener l, int index) {
        switch (index) {
            case 0: l.tv1Click(); break;
            case 1: l.tv2Click(); break;
            case 2: l.tv3Click(); break;
            case 3: l.tv4Click(); break;
            case 4: l.tv5Click(); break;
            case 5: l.tv6Click(); break;
            case 6: l.tv7Click(); break;
            // The default branch covers index 7, the eighth option, tv8.
            default: l.tv8Click(); break;
        }
    }

    public interface OnMsgSaveDaysDialogClickListener {
        void tv1Click();

        void tv2Click();

        void tv3Click();

        void tv4Click();

        void tv5Click();

        void tv6Click();

        void tv7Click();

        void tv8Click();
    }
}
