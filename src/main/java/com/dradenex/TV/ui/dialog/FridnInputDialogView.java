/*
 * A centered input dialog with a title, one text field and confirm and cancel buttons. Its views
 * are looked up only in onCreate, so setTitle, setHint, setLines, setMaxLines, setFilters and
 * getContent must be called after show(). Until then the view fields are still null. Confirm
 * closes the dialog and then hands the EditText to the stored listener, which can read the typed
 * text from it or through getContent.
 */
package com.dradenex.TV.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

public class FridnInputDialogView extends Dialog {
    private TextView mTitleTv;             //标题
    private EditText mContentET;             //输入内容
    private TextView mCommitBtn;           //确定按钮
    private TextView mCancleBtn;                       // 取消按钮

    private View.OnClickListener mOnClickListener;      //button点击事件

    private Activity mActivity;

    /**
     * The listener passed here is the confirm action. It can be swapped later with setSureClick,
     * as long as that happens before the confirm button is pressed.
     */
    public FridnInputDialogView(Activity context, View.OnClickListener onSureClick) {
        super(context);
        this.mActivity = context;
        this.mOnClickListener = onSureClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_input);
        initView();
    }

    protected void initView() {
        mTitleTv = findViewById(R.id.titiele_tv);
        mContentET = findViewById(R.id.back_content_et);
        mCommitBtn = findViewById(R.id.sure_btn);
        mCancleBtn = findViewById(R.id.cancle_btn);

        // 设置window属性
        Window dialogWindow = this.getWindow();
        // getWindow() may return null, so all window sizing is skipped in that case and the dialog
        // keeps its default layout.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
            // 获得window窗口的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            // 设置窗口宽度为屏幕宽度的80%
            int width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
            // The width is 80% of the screen, truncated to an int: on a 1080 px wide screen, 1080
            // * 0.8 gives 864 px. The height is left as the layout decides.
            lp.width = width;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        //取消
        mCancleBtn.setOnClickListener(v -> {
            // Cancel only closes the dialog and never calls the listener.
            if (isShowing()) {
                this.dismiss();
            }
        });
        //确定
        mCommitBtn.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs. The EditText is passed as the
            // clicked view, so the listener gets the input field rather than the button.
            this.dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick(mContentET);
            }
        });
    }

    public void setSureClick(View.OnClickListener onSureClick) {
        this.mOnClickListener = onSureClick;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setHint(String hint) {
        mContentET.setHint(hint);
    }

    public void setLines(int lines) {
        mContentET.setLines(lines);
    }

    public void setMaxLines(int maxLines) {
        mContentET.setMaxLines(maxLines);
    }

    public void setFilters(InputFilter[] filters) {
        mContentET.setFilters(filters);
    }

    public String getContent() {
        return mContentET.getText().toString();
    }
}
