/*
 * Asks for a group name. Confirm trims the input and rejects a blank name with a toast, leaving
 * the dialog open. Otherwise it passes the name to the listener and does not dismiss.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ToastUtil;

/**
 * 创建粉丝群：输入群名，确定后交给调用方去创建；调用方在服务器回复后关闭弹窗。
 */
public class CreateFansGroupDialog extends Dialog {

    public CreateFansGroupDialog(Context context, OnCreateListener listener) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_create_fans_group);
        EditText nameEt = findViewById(R.id.name_et);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty and keeps outer spaces out of the
            // name.
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.create_fans_group_empty));
                return;
            }
            // With a null listener, confirm only validates.
            if (listener != null) {
                listener.onCreate(name);
            }
        });
    }

    public interface OnCreateListener {
        void onCreate(String groupName);
    }
}
