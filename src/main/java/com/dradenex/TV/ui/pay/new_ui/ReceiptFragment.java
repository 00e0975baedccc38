/*
 * Draws the signed-in user's receipt code locally without any server call. The code is a JSON
 * object of userId and userName, rendered as a 200 dp QR image.
 */
package com.dradenex.TV.ui.pay.new_ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.qrcode.CodeUtils;
import com.dradenex.TV.util.DisplayUtil;

/**
 * 收款码：他人扫一扫后向我付款（码内容为 {"userId","userName"}，扫码页据此打开付款页）。
 */
public class ReceiptFragment extends EasyFragment {

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_pay_code;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        User self = coreManager.getSelf();
        // The key names must match what ReceiptPayMoneyActivity reads, so renaming one breaks
        // payment from a scan.
        JSONObject code = new JSONObject();
        code.put("userId", self.getUserId());
        code.put("userName", self.getNickName());
        int size = DisplayUtil.dip2px(mContext, 200);
        ((ImageView) findViewById(R.id.iv_pay_code)).setImageBitmap(CodeUtils.createImage(code.toJSONString(), size, size, null));
        ((TextView) findViewById(R.id.tv_pay_code_tip)).setText(R.string.receipt_code_tip);
    }
}
