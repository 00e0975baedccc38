/*
 * Shows a dialog that explains, before permissions are requested, what each one is used for.
 * setPermissions turns permission names into explanation strings and shows one line per distinct
 * text. Confirm dismisses the dialog and then calls the listener, so the caller can make the
 * actual request. Cancel only dismisses. The listener may be set at any time before confirm is
 * tapped.
 */
package com.dradenex.TV.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradenex.TV.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 申请权限前的说明框：列出要申请的权限及用途，确定后回调调用方去真正申请。
 */
public class PermissionExplainDialog extends Dialog {
    private TextView mContentTv;
    private OnConfirmListener mOnConfirmListener;

    public PermissionExplainDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_permission_explain);
        TextView title = findViewById(R.id.title_tv);
        title.setText(R.string.permission_explain_title);
        title.setVisibility(View.VISIBLE);
        mContentTv = findViewById(R.id.content_tv);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the callback, so a permission request made from confirm
        // does not appear behind it.
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            dismiss();
            if (mOnConfirmListener != null) {
                mOnConfirmListener.confirm();
            }
        });
    }

    /**
     * One line per distinct purpose, e.g. camera and microphone for video recording.
     */
    public void setPermissions(String[] permissions) {
        // LinkedHashSet drops duplicate explanations and keeps them in first-seen order. For
        // example, CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE give two lines, camera
        // first and then storage.
        Set<String> lines = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                lines.add(getContext().getString(explainOf(permission)));
            }
        }
        // Lines are joined with newlines, with no trailing newline. A null or empty array leaves
        // the text empty.
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
        mContentTv.setText(sb.toString());
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    /**
     * Read and write storage share one text, and so do fine and coarse location. Any other
     * permission, including null, gets the generic text.
     */
    private static int explainOf(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return R.string.permission_explain_camera;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return R.string.permission_explain_audio;
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return R.string.permission_explain_storage;
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return R.string.permission_explain_location;
        }
        return R.string.permission_explain_other;
    }

    public interface OnConfirmListener {
        void confirm();
    }
}
