/*
 * Bottom-sheet dialog that picks an image source, with the same window setup as PictureDialog but
 * using layout dialog_picture_select_room. tv_cm calls confirmClick and tv_picture calls
 * cancelClick on this class's own listener interface. tv_mr shows a fixed toast and dismisses, and
 * tv_cancel only dismisses. The listener entries leave the dialog open, so the listener must close
 * it.
 */
package com.dradenex.TV.zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;

/**
 * 选择 从相册 还在  拍照的 弹窗 到直播理
 */

public class PictureRoomDialog extends Dialog {


    private OnSelectionClickListener mOnSelectionFrameClickListener;
    private boolean isDes = true;


    public PictureRoomDialog(@NonNull Context context) {
        super(context);

    }

    public PictureRoomDialog(@NonNull Context context, boolean b) {
        super(context);
        isDes = b;
    }


    /**
     * Must be called before tv_cm or tv_picture is tapped, because their handlers call the
     * listener without a null check.
     */
    public void setSomething(OnSelectionClickListener onSelectionFrameClickListener) {

        mOnSelectionFrameClickListener = onSelectionFrameClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_select_room);
        TextView tv_cm = findViewById(R.id.tv_cm);
        TextView tv_pc = findViewById(R.id.tv_picture);
        TextView tv_mr = findViewById(R.id.tv_mr);
        TextView tv_cancel = findViewById(R.id.tv_cancel);

        tv_cm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The dialog stays open after this call.
                mOnSelectionFrameClickListener.confirmClick();
            }
        });
        tv_mr.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Shows a fixed toast message, then closes; no listener method is called.
                ToastUtil.showToast(getContext(), "此功能开发中");
                dismiss();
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
        // Zero padding on the decor view lets the content reach both side edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp1 = window.getAttributes();
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.horizontalMargin = 0f;
        window.setAttributes(lp1);
        // The minimum width equals the display width in pixels, so the sheet spans the screen.
        window.getDecorView().setMinimumWidth(
                getContext().getResources().getDisplayMetrics().widthPixels);
        window.getDecorView().setBackgroundColor(Color.WHITE);

        // Dims the content behind the dialog to half.
        window.setDimAmount(0.5f);
//全屏
        oldLay.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(oldLay);
        // Bottom gravity plus the bottom-dialog animation make the window slide in as a sheet.
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);


    }


    /**
     * tv_cm calls confirmClick, and tv_picture calls cancelClick.
     */
    public interface OnSelectionClickListener {
        void confirmClick();

        /**
         * 无用
         */
        void confirmMRClick();

        void cancelClick();


    }
}
