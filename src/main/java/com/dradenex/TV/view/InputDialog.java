/*
 * Shows a centered, screen-wide input dialog. When right_tv is tapped, it passes the current text
 * of the content field to the setInputListener given at construction. The dialog stays open after
 * that callback unless the listener closes it.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

public class InputDialog extends Dialog {
    private setInputListener mListener;

    public InputDialog(@NonNull Context context, setInputListener listener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_input);
        setCanceledOnTouchOutside(true);
        // Window width, gravity and animation are applied right after the content is set, so they
        // are in place before the dialog is first shown.
        initView();
        AutoCompleteTextView tvMsg=findViewById(R.id.content);
        this.mListener = listener;
        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at tap time, so the callback gets whatever is typed then, or an
                // empty string if nothing was entered.
                mListener.inputSure(tvMsg.getText().toString());
            }
        });
    }

    private void initView() {
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ScreenUtil.getScreenWidth(this.getContext());
        win.setAttributes(params);
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }


    public interface setInputListener {
        void inputSure(String msg);
    }

}
