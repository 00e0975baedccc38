/*
 * Hosts DiscoverFragment in fl_life_circle under a title bar whose right icon is hidden.
 * ButterKnife binds the title views and the back icon's click, which finishes the screen.
 */
package com.dradenex.TV.ui.life;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.fragment.DiscoverFragment;
import com.dradenex.TV.ui.base.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 生活圈：所有人的动态（DiscoverFragment，发布在它的标题栏右侧）。extra taskId 由 LActivity 转来。
 */
public class LifeCircleActivity extends BaseActivity {
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.iv_title_right)
    ImageView iv_title_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_circle);
        ButterKnife.bind(this);
        tv_title_center.setText(R.string.life_circle_title);
        iv_title_right.setVisibility(View.GONE);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and calling replace again would swap in a fresh instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_life_circle, DiscoverFragment.newInstance(null, null))
                    .commit();
        }
    }

    @OnClick(R.id.iv_title_left)
    public void onClick(View view) {
        if (view.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
