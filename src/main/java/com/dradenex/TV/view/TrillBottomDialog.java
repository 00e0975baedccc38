/*
 * A bottom sheet with five tabs shown over the short-video page. Each tab calls its own method on
 * the listener, and the dialog never closes itself on a tab click. It is full width, sized to its
 * content, docked at the bottom, not dimmed, and closes on an outside touch.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dradenex.TV.R;

/**
 * 短视频页底部弹出的主页标签栏，点哪个标签回调对应方法，由调用方关闭。
 */
public class TrillBottomDialog extends Dialog {

    public TrillBottomDialog(Context context, OnTrillBottomDialogClickListener listener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_trill_bottom);
        // A tap outside the bar is the only built-in way to close the dialog besides the back key.
        setCanceledOnTouchOutside(true);
        // The listener is called without a null check, so it must not be null.
        findViewById(R.id.tab01).setOnClickListener(v -> listener.ClickTab01());
        findViewById(R.id.tab02).setOnClickListener(v -> listener.ClickTab02());
        findViewById(R.id.tab03).setOnClickListener(v -> listener.ClickTab03());
        findViewById(R.id.tab04).setOnClickListener(v -> listener.ClickTab04());
        findViewById(R.id.tab05).setOnClickListener(v -> listener.ClickTab05());
        // Window size and gravity are set after setContentView: the width fills the screen, and
        // the height is only what the tab row needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // The video behind stays visible and touchable outside the bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public interface OnTrillBottomDialogClickListener {
        void ClickTab01();

        void ClickTab02();

        void ClickTab03();

        void ClickTab04();

        void ClickTab05();
    }
}
