package com.dradenex.TV.ui.message.multi;

import android.text.TextUtils;

import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.VerifyDialog;

class RoomInfoActivity$42 implements VerifyDialog.VerifyClickListener {
    final RoomInfoActivity roomInfoActivity;

    RoomInfoActivity$42(RoomInfoActivity activity) {
        this.roomInfoActivity = activity;
    }

    @Override
    public void send(String content) {
        // Only digits-only input is sent as the new maxUserSize; any other input shows a
        // number-format toast. Cancel does nothing.
        if (TextUtils.isDigitsOnly(content)) {
            this.roomInfoActivity.updateSingleAttribute("maxUserSize", content);
            return;
        }
        Reporter.unreachable();
        ToastUtil.showToast(this.roomInfoActivity.mContext, this.roomInfoActivity.getString(R.string.the_number_format_is_incorrect));
    }

    @Override
    public void cancel() {
    }
}
