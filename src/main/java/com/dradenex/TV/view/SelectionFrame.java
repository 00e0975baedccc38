/*
 * Provides a dialog with a title and a message. Its cancel and confirm buttons each dismiss it and
 * then notify the listener set through setSomething.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenex.TV.R;

/**
 * 通用选择框：标题、内容、取消和确定；两个按钮都先关闭弹窗再回调。
 */
public class SelectionFrame extends Dialog {
    private TextView mTitleTv;
    private TextView mContentTv;
    private OnSelectionFrameClickListener mOnSelectionFrameClickListener;

    public SelectionFrame(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_selection_frame);
        mTitleTv = findViewById(R.id.title_tv);
        mContentTv = findViewById(R.id.content_tv);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
            if (mOnSelectionFrameClickListener != null) {
                mOnSelectionFrameClickListener.cancelClick();
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            dismiss();
            if (mOnSelectionFrameClickListener != null) {
                mOnSelectionFrameClickListener.confirmClick();
            }
        });
    }

    /**
     * A null or empty title hides the title view. The listener replaces any earlier one. With
     * null, both buttons only close the dialog, which is also the behaviour before this is called.
     */
    public void setSomething(String title, String content, OnSelectionFrameClickListener listener) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mContentTv.setText(content);
        mOnSelectionFrameClickListener = listener;
    }

    public interface OnSelectionFrameClickListener {
        void cancelClick();

        void confirmClick();
    }
}
