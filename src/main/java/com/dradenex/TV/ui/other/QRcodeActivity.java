/*
 * Shows a QR business card for a user or a group: a title, a name, an avatar and a 240 dp code.
 * qrContent builds the code text from the configured website plus action and shikuId query
 * parameters. getSelfQrCodeBitmap uses the same builder to make a user code at any square size.
 */
package com.dradenex.TV.ui.other;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.CommonUtils;
import com.dradenex.TV.util.DisplayUtil;

/**
 * 二维码名片：扫码页认得 "?action=user&shikuId=用户id"（群为 action=group）
 */
public class QRcodeActivity extends BaseActivity {

    public static Bitmap getSelfQrCodeBitmap(int size, String userId, String nickName) {
        // Always builds the user form, using size pixels for both width and height.
        return CommonUtils.createQRCode(qrContent(false, userId), size, size);
    }

    private static String qrContent(boolean isGroup, String id) {
        // For example, website W, a group and id 42 give W?action=group&shikuId=42. The website
        // string is used exactly as configured, so the query is appended straight onto it.
        return CoreManager.requireConfig(MyApplication.getContext()).website
                + "?action=" + (isGroup ? "group" : "user") + "&shikuId=" + id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        boolean isGroup = getIntent().getBooleanExtra("isgroup", false);
        String userId = getIntent().getStringExtra("userid");
        String nickName = getIntent().getStringExtra("nickName");
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(isGroup ? R.string.group_qrcode : R.string.my_qrcode);
        // Falls back to the signed-in user's nickname only for a personal code of that same user.
        // Because equals is called on the self id, a null userId just skips the fallback.
        if (TextUtils.isEmpty(nickName) && !isGroup && coreManager.getSelf().getUserId().equals(userId)) {
            nickName = coreManager.getSelf().getNickName();
        }
        ((TextView) findViewById(R.id.qr_name_tv)).setText(nickName);
        ImageView avatar = findViewById(R.id.qr_avatar_iv);
        String head = getIntent().getStringExtra("head");
        // A head URL in the extra takes priority; without one, the avatar is looked up by userId.
        if (!TextUtils.isEmpty(head)) {
            AvatarHelper.getInstance().displayUrl(head, avatar);
        } else {
            AvatarHelper.getInstance().displayAvatar(userId, avatar);
        }
        // Converts 240 dp to pixels for this screen's density and uses the result for both sides.
        int size = DisplayUtil.dip2px(this, 240);
        ((ImageView) findViewById(R.id.qr_code_iv)).setImageBitmap(CommonUtils.createQRCode(qrContent(isGroup, userId), size, size));
    }
}
