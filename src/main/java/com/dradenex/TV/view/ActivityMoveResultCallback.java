/*
 * Reports the outcome of the copy request sent from ActivityMoveCallback as a long toast, using
 * the parent's chat view for its context.
 */
package com.dradenex.TV.view;

import android.widget.Toast;

import com.dradenex.TV.bean.GroupNoticeV2;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import okhttp3.Call;

class ActivityMoveResultCallback extends ListCallback<GroupNoticeV2> {
    /**
     * Kept only to reach chatView.mContext for the toasts.
     */
    final ActivityMoveCallback parent;

    ActivityMoveResultCallback(ActivityMoveCallback parent, Class clazz) {
        super(clazz);
        this.parent = parent;
    }

    @Override
    public void onResponse(ArrayResult<GroupNoticeV2> result) {
        // Code 1 shows a fixed success text, and any other code shows the message the server
        // returned.
        if (result.getResultCode() == 1) {
            Toast.makeText(parent.chatView.mContext, "上传成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(parent.chatView.mContext, result.getResultMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Network failure shows an upload-failed message.
     */
    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(parent.chatView.mContext, "上传失败", Toast.LENGTH_LONG).show();
    }
}
