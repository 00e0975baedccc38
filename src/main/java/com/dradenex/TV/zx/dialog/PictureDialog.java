/*
 * Bottom-sheet dialog that fills the screen width, has a white background and dims what is behind
 * it by half. It offers three entries from dialog_picture_select. tv_cm calls the listener's
 * confirmClick, tv_picture calls cancelClick, and tv_cancel only dismisses. The two listener
 * entries do not close the dialog themselves.
 */
package com.dradenex.TV.zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.view.SelectionFrame;

/**
 * 选择 从相册 还在  拍照的 弹窗
 */

public class PictureDialog extends Dialog {


    private SelectionFrame.OnSelectionFrameClickListener mOnSelectionFrameClickListener;
    /**
     * Defaults to true, which shows the dex view; the two-argument constructor can pass false to
     * hide it.
     */
    private boolean isDes = true;


    public PictureDialog(@NonNull Context context) {
        super(context);

    }

    public PictureDialog(@NonNull Context context, boolean b) {
        super(context);
        isDes = b;
    }


    /**
     * Must be called before either option is tapped, because the click handlers call the listener
     * without a null check.
     */
    public void setSomething(SelectionFrame.OnSelectionFrameClickListener onSelectionFrameClickListener) {

        mOnSelectionFrameClickListener = onSelectionFrameClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_select);
        TextView tv_cm = findViewById(R.id.tv_cm);
        TextView tv_pc = findViewById(R.id.tv_picture);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView dex = findViewById(R.id.dex);
        if(isDes){
            dex.setVisibility(View.VISIBLE);
        }else{
            dex.setVisibility(View.GONE);
        }

        // Only notifies; dismissing is left to the listener.
        tv_cm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mOnSelectionFrameClickListener.confirmClick();
            }
        });


        tv_pc.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mOnSelectionFrameClickListener.cancelClick();
            }
        });


        tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });


        Window window = this.getWindow();
        WindowManager.LayoutParams oldLay = window.getAttributes();
        // Removing the decor view's padding lets the white content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp1 = window.getAttributes();
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.horizontalMargin = 0f;
        window.setAttributes(lp1);
        // The minimum width equals the display width in pixels, so the sheet spans the whole
        // screen.
        window.getDecorView().setMinimumWidth(
                getContext().getResources().getDisplayMetrics().widthPixels);
        window.getDecorView().setBackgroundColor(Color.WHITE);

        // 0.5 dims the content behind the dialog to half.
        window.setDimAmount(0.5f);
//全屏
        oldLay.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(oldLay);
        // Anchors the sheet to the bottom and uses the bottom-dialog animation for showing and
        // hiding.
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);


    }
}
