/*
 * Shows a fixed layout whose title-bar left icon closes the screen; no data is passed in or
 * loaded.
 */
package com.dradenex.TV.ui;

import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 示例图片：直播认证表单的示例图（表单的示例图列表为空，这里只有标题）。
 */
public class ViewPicturesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pictures);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
    }
}
