/*
 * Video report screen that sets up its title bar: a background image, a transparent bar, a back
 * button that closes the activity, and the centred title text. View binding runs in initView and
 * is released in onDestroy.
 */
package com.dradenex.TV.ui.trill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

public class NewVideoReportActivity extends BaseActivity {
    private Unbinder mBind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_video_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBar();

        // Binding runs after the bar setup, and the returned Unbinder is kept so onDestroy can
        // release the bindings.
        mBind = ButterKnife.bind(this);

    }

    private void initActionBar() {
        findViewById(R.id.rl_root).setBackgroundResource(R.mipmap.me_top_bg);
        setTransparentTitleBar();
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText("视频举报");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initView having run, since mBind is assigned only there.
        mBind.unbind();
    }
}
