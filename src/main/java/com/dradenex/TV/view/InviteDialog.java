/*
 * Shows the invite code passed to the constructor in a centered, screen-wide dialog. The copy
 * button hands the code to SystemUtil.copyText, shows the copy_success toast and closes the
 * dialog. The close button only dismisses.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SystemUtil;
import com.dradenex.TV.util.ToastUtil;

public class InviteDialog extends Dialog {
    String inviteCodeStr;
    public InviteDialog(Context context,String invitecode) {
        super(context, R.style.BottomDialog);
        // The code must be stored before initView(), which writes it into tv_invite_code. The copy
        // handler reads the same field when tapped.
        this.inviteCodeStr = invitecode;
        this.setContentView(R.layout.invite_dialog);
        this.setCanceledOnTouchOutside(true);
        initView();

    }

    private void initView() {
        findViewById(R.id.btn_invite_close).setOnClickListener(v->dismiss());
        findViewById(R.id.btn_code_copy).setOnClickListener(view -> {
            SystemUtil.copyText(getContext(),inviteCodeStr);
            ToastUtil.showToast(getContext(),getContext().getResources().getString(R.string.copy_success));
            // Dismissing after the toast means a single tap both copies the code and closes the
            // dialog.
            dismiss();

        });
        TextView textView = findViewById(R.id.tv_invite_code);
        textView.setText(inviteCodeStr);
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ScreenUtil.getScreenWidth(this.getContext());
        win.setAttributes(params);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }
}
