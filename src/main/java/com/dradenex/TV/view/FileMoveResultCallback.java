/*
 * Reports the outcome of the upload request sent from FileMoveCallback with a long toast, and
 * posts an UpdateNotice event on success.
 */
package com.dradenex.TV.view;

import android.widget.Toast;

import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

class FileMoveResultCallback extends ListCallback<GroupNoticeV2> {
    final FileMoveCallback parent;

    FileMoveResultCallback(FileMoveCallback parent, Class clazz) {
        super(clazz);
        this.parent = parent;
    }

    @Override
    public void onResponse(ArrayResult<GroupNoticeV2> result) {
        if (result.getResultCode() == 1) {
            Toast.makeText(parent.chatView.mContext, "上传成功", Toast.LENGTH_LONG).show();
            // Posted on the default EventBus so that any registered subscriber can refresh after
            // the upload.
            EventBus.getDefault().post(new UpdateNotice());
        } else {
            Toast.makeText(parent.chatView.mContext, result.getResultMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A failed request produces no toast and no event.
     */
    @Override
    public void onError(Call call, Exception e) {

    }
}
