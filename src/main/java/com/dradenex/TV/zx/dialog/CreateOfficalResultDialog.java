/*
 * Shows a centered result dialog with a title, a description and a close icon, which a touch
 * outside does not close. setSomething has to be called before the dialog is first shown, because
 * onCreate reads the stored strings and listener when it builds the views.
 */
package com.dradenex.TV.zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

public class CreateOfficalResultDialog extends Dialog{

    private String mTitleString;
    private String mDescribeString;
    private OnSelectionFrameClickListener mOnSelectionFrameClickListener;

    public interface OnSelectionFrameClickListener{
        void cancelClick();
        void confirmClick();
    }

    /**
     * A null or empty title or describe keeps the text the layout already has.
     */
    public void setSomething(String title, String describe, OnSelectionFrameClickListener listener) {
        mTitleString = title;
        mDescribeString = describe;
        this.mOnSelectionFrameClickListener = listener;
    }

    public CreateOfficalResultDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_offical);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon reports confirmClick, not cancelClick, and does not dismiss the
                // dialog itself; the listener decides what happens next.
                mOnSelectionFrameClickListener.confirmClick();
            }
        });

        TextView title = findViewById(R.id.title);
        if(!TextUtils.isEmpty(mTitleString)){
            title.setText(mTitleString);
        }
        TextView describe = findViewById(R.id.describe);
        if(!TextUtils.isEmpty(mDescribeString)){
            describe.setText(mDescribeString);
        }

        Window window = getWindow();
        WindowManager.LayoutParams params  = window.getAttributes();
        // Width is 70% of the screen width, truncated to int: a screen 1080 pixels wide gives 756
        // pixels.
        params.width = (int) (ScreenUtil.getScreenWidth(getContext())*0.7);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
