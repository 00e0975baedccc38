/*
 * A bottom sheet that offers download-permission filter options as check boxes behaving like radio
 * buttons, then reports the picked index to an OnConfirmListener. Which boxes appear, and their
 * labels, depend on the type and inside values passed to the constructor and read in onCreate. The
 * current choice is kept in selectType, and confirming is refused until an option is picked.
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
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;

/**
 * 选择筛选条件 的弹窗
 */
public class GroupNoticeScreenDialog extends Dialog implements View.OnClickListener {
    private View tv_cancel;
    private View tv_post;
    private OnConfirmListener mOnConfirmListener;
    private CheckBox checkBox1, checkBox2, checkBox3, checkBoxAll;
  /**
   * The meaning of an index depends on which set of options is shown. In the two-option layouts
   * checkBox3 stays hidden, so a tap cannot produce 2 there.
   */
  private int        selectType = -1;//-1 未选择，0~2 对应 checkBox1~3，3 查看全部
    /**
     * Only used when type is 11 or more. A value of 0 shows two options, and any other value shows
     * three.
     */
    public int inside = 0;
    private Context context;
    private int type;

    public GroupNoticeScreenDialog(@NonNull Context context, int type, int inside, OnConfirmListener onConfirmListener) {
        super(context);
        this.context = context;
        this.mOnConfirmListener = onConfirmListener;
        this.type = type;
        this.inside = inside;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screen);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_post = findViewById(R.id.tv_post);
        checkBox1 = findViewById(R.id.checkBox1);
        checkBox2 = findViewById(R.id.checkBox2);
        checkBox3 = findViewById(R.id.checkBox3);
        checkBoxAll = findViewById(R.id.checkBoxAll);
        tv_cancel.setOnClickListener(this);
        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
        checkBox3.setOnClickListener(this);
        checkBoxAll.setOnClickListener(this);
        tv_post.setOnClickListener(this);
        // All three option boxes are hidden first, and each branch then reveals its own set.
        // checkBoxAll is always visible.
        checkBox1.setVisibility(View.GONE);
        checkBox2.setVisibility(View.GONE);
        checkBox3.setVisibility(View.GONE);
        // Labels are padded with ideographic spaces so that every label in a set has the same
        // length. For type 2, for example, 6+1, 7 and 4+3 characters each come to seven.
        if (type >= 11) {
            if (inside == 0) {
                checkBox1.setVisibility(View.VISIBLE);
                checkBox2.setVisibility(View.VISIBLE);
                checkBox1.setText("群员可下载　");
                checkBox2.setText("群员不可下载");
                checkBoxAll.setText("查看全部　　");
            } else {
                checkBox1.setVisibility(View.VISIBLE);
                checkBox2.setVisibility(View.VISIBLE);
                checkBox3.setVisibility(View.VISIBLE);
                checkBox1.setText("仅群员可下载　　　");
                checkBox2.setText("群员、围观可下载　");
                checkBox3.setText("群员、围观不可下载");
                checkBoxAll.setText("查看全部　　　　　");
            }
        } else if (type == 2) {
            checkBox1.setVisibility(View.VISIBLE);
            checkBox2.setVisibility(View.VISIBLE);
            checkBox1.setText("允许围观下载　");
            checkBox2.setText("不允许围观下载");
            checkBoxAll.setText("查看全部　　　");
        } else {
            checkBox1.setVisibility(View.VISIBLE);
            checkBox2.setVisibility(View.VISIBLE);
            checkBox3.setVisibility(View.VISIBLE);
            checkBox1.setText("仅群员可下载　　　");
            checkBox2.setText("群员、围观可下载　");
            checkBox3.setText("群员、围观不可下载");
            checkBoxAll.setText("查看全部　　　　　");
        }

        // The window spans the full width, sits at the bottom, and has a white background with a
        // 50% dim behind it.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        window.getDecorView().setMinimumWidth(getContext().getResources().getDisplayMetrics().widthPixels);
        window.getDecorView().setBackgroundColor(Color.WHITE);
        window.setDimAmount(0.5f);
        params.width = ScreenUtil.getScreenWidth(getContext());
        window.setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                break;
            }
            // A CheckBox toggles itself before its click listener runs. Forcing it back to checked
            // keeps a second tap from unchecking it, and clearing the other three keeps exactly
            // one box checked.
            case R.id.checkBox1: {
                selectType = 0;
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBoxAll.setChecked(false);
                break;
            }
            case R.id.checkBox2: {
                selectType = 1;
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);
                checkBox3.setChecked(false);
                checkBoxAll.setChecked(false);
                break;
            }
            case R.id.checkBox3: {
                selectType = 2;
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(true);
                checkBoxAll.setChecked(false);
                break;
            }
            case R.id.checkBoxAll: {
                selectType = 3;
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBoxAll.setChecked(true);
                break;
            }
            // A selectType of -1 means nothing is picked yet, so a toast is shown and the dialog
            // stays open. Otherwise the index is reported and the dialog is dismissed.
            case R.id.tv_post: {
                if (selectType == -1) {
                    ToastUtil.showToast(context, "请选择筛选条件");
                    return;
                }
                mOnConfirmListener.onConfirmListener(selectType);
                dismiss();
                break;
            }
        }
    }

    /**
     * Receives selectType, a value from 0 to 3 as described on that field.
     */
    public interface OnConfirmListener {
        void onConfirmListener(int selectType);
    }
}
