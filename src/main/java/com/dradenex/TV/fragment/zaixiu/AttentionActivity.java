/*
 * Shows an AttentionFragment full screen with a back button in the title bar. It forwards activity
 * results to that fragment so that share callbacks reach it.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 关注的视频：全屏承载 AttentionFragment（竖向翻页播放关注的人发布的视频）。
 */
public class AttentionActivity extends BaseActivity {

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, AttentionActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attention;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it. commitNow attaches it right away, so a findFragmentById call
        // afterwards finds it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_attention, new AttentionFragment()).commitNow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 分享的结果交给页面处理
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_attention);
        // If the container is still empty, the result is dropped.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
