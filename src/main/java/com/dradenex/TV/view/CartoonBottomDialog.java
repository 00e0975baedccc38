/*
 * A full-width bottom sheet dialog with take-picture, album and cancel buttons. The layout, width,
 * bottom gravity and animation are applied in onCreate, once the dialog window exists. Each button
 * click first closes the dialog and then, except for cancel, calls the matching listener method.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

public class CartoonBottomDialog extends Dialog implements View.OnClickListener {

    private OnOptionClickListener listener;

    public CartoonBottomDialog(@NonNull Context context, OnOptionClickListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cartoon_bottom);

        // A tap outside the sheet closes it without calling the listener, the same as pressing
        // cancel.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is taken from ScreenUtil.getScreenWidth so that the sheet fills the screen
        // across, whatever the BottomDialog style sets.
        lp.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(lp);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations((R.style.BottomDialog_Animation));

        findViewById(R.id.btn_take_picture).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the switch runs, so every button closes it, including
        // cancel, which has no other action.
        dismiss();

        switch (v.getId()) {
            case R.id.btn_take_picture:
                if (listener != null) {
                    listener.onTakePictureClick();
                }
                break;
            case R.id.btn_album:
                if (listener != null) {
                    listener.onAlbumClick();
                }
                break;
            case R.id.btn_cancel:
                break;
        }
    }

    public interface OnOptionClickListener {
        void onTakePictureClick();

        void onAlbumClick();
    }
}
