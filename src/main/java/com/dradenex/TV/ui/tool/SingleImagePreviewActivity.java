/*
 * Shows one image full screen. A local file in "image_path" is used if it exists. Otherwise
 * "image_uri" is shown as it is, or, when it looks like a plain id, as that user's avatar URL.
 * Tapping the image closes the screen.
 */
package com.dradenex.TV.ui.tool;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;

import java.io.File;

/**
 * 单张图片全屏预览：优先显示本地文件 image_path，否则显示 image_uri；
 * image_uri 不是地址时当作用户 id，显示该用户的原图头像。点一下关闭。
 */
public class SingleImagePreviewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_image_preview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView iv = findViewById(R.id.iv_preview);
        iv.setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra("image_path");
        String uri = getIntent().getStringExtra("image_uri");
        String show;
        // A path whose file is missing falls through to image_uri.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            show = path;
        } else if (TextUtils.isEmpty(uri) || uri.contains("/") || uri.contains(":")) {
            show = uri;
        } else {
            show = AvatarHelper.getAvatarUrl(uri, false);
        }
        if (!TextUtils.isEmpty(show)) {
            ImageLoadHelper.showImage(this, show, iv);
        }
    }
}
