/*
 * Centered, screen-wide dialog for entering a folder name. The constructor wires a length warning
 * and two buttons, and show() focuses the field and raises the keyboard. The confirm button closes
 * the dialog before handing the typed text to the setInputListener. The other button cancels
 * without calling the listener.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

public class InputModiyPhotoDialog extends Dialog {
    private setInputListener mListener;
    private EditText content;

    public InputModiyPhotoDialog(@NonNull Context context, setInputListener listener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_input_modiy_photo);
        setCanceledOnTouchOutside(true);
        Log.e("-----className----",this.getClass().getName());
        initView();

        content = findViewById(R.id.folder_name_et);
        // content and tvMsg are the same folder_name_et view. content is kept as a field so that
        // show() can focus it later.
        AutoCompleteTextView tvMsg=findViewById(R.id.folder_name_et);
        this.mListener = listener;
        //检测文件夹名字长度
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //控制文件夹长度不超过20位
                if (!TextUtils.isEmpty(charSequence.toString()) && charSequence.toString().length() >= 20) {
                    ToastUtils.showShort("文件夹名字长度不能超过20位！");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.right_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() comes first, so the listener receives the text after the dialog has
                // already been asked to close.
                dismiss();
                mListener.inputSure(tvMsg.getText().toString());
            }
        });

        findViewById(R.id.left_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes the dialog without calling the listener, so no text is
                // delivered.
                cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The 100 ms delay lets the just-shown window settle before the field takes focus.
        // toggleSoftInput then flips the keyboard state, which shows the keyboard when it was
        // hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                content.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager!=null) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        },100);

    }

    private void initView() {
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ScreenUtil.getScreenWidth(this.getContext());
        win.setAttributes(params);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    //点击确定时回调输入内容
    public interface setInputListener {
        void inputSure(String msg);
    }

}
