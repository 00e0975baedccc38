/*
 * Shows a bottom sheet of actions for a phone number: the number appears with a prompt, and each
 * of four rows closes the dialog and calls the matching listener method, three of them with the
 * number. The layout and window setup run in onCreate, so the views exist only once the dialog is
 * shown.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

public class ChatPhoneCallDialog extends Dialog implements View.OnClickListener{


    /**
     * Set in the constructor and called in onClick without a null check, so a null listener makes
     * any row tap throw.
     */
    private OnShareDialogClickListener onShareDialogClickListener;
    private LinearLayout tv1,tv2,tv3,tv4;
    private TextView tv5;
    private String phone;
    /**
     * One method per row, called from onClick; tv4Click is the only one that does not get the
     * number.
     */
    public interface OnShareDialogClickListener {
        public abstract void tv1Click(String phone);
        public abstract void tv2Click(String phone);
        public abstract void tv3Click(String phone);
        public abstract void tv4Click();

    }


    public ChatPhoneCallDialog(Context context, ChatPhoneCallDialog.OnShareDialogClickListener onShareDialogClickListener,String phone) {
        // BottomDialog is the dialog theme; the bottom placement and animation are set on the
        // window in initView.
        super(context, R.style.BottomDialog);
        this.onShareDialogClickListener = onShareDialogClickListener;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_phone_call);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        tv1 =  findViewById(R.id.tv1);
        tv2 =  findViewById(R.id.tv2);
        tv3 =  findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        // The number is placed in front of the fixed prompt text.
        tv5.setText(phone+"可能是一个电话号码，你可以");
        Window dialogWindow = getWindow();
        // Widens the window to the full screen width, pins it to the bottom and applies the
        // BottomDialog_Animation style.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());   //设置宽度
        dialogWindow.setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the callback runs, whichever row was tapped.
        dismiss();
        switch (v.getId()) {
            case R.id.tv1:
                onShareDialogClickListener.tv1Click(phone);
                break;
            case R.id.tv2:
                onShareDialogClickListener.tv2Click(phone);
                break;
            case R.id.tv3:
                onShareDialogClickListener.tv3Click(phone);
                break;
            case R.id.tv4:
                onShareDialogClickListener.tv4Click();
                break;
        }
    }
}
