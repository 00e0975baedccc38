/*
 * Shows the short-video page. Its content area, fl_trill_content, holds one AttentionFragment,
 * added the first time the view is created. The static urlList is a list shared across the app,
 * and the feed page writes the playing videos into it. The shoot action opens RecordxActivity.
 */
package com.dradenex.TV.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradenex.TV.Aspect.LoginFilter;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.fragment.zaixiu.AttentionFragment;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.xrce.RecordxActivity;
import com.dradenex.TV.view.MergerStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频页：标题栏（标签、拍摄按钮）下面是关注的视频流（AttentionFragment）。
 */
public class TrillFragment extends EasyFragment {
    // 正在播放的视频列表，由视频流页面写入
    public static List<PublicMessage> urlList = new ArrayList<>();

    LinearLayout ll_tag;
    MergerStatus mergerStatus;
    RelativeLayout mergerStatus_rl;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_trill;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        // The fragment is added only when the view was just created and the container is still
        // empty, so a restored child is not replaced.
        if (createView && getChildFragmentManager().findFragmentById(R.id.fl_trill_content) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_trill_content, new AttentionFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * The handler carries LoginFilter with loginDefine set to 1. Its own body only opens the
     * recording screen.
     */
    @LoginFilter(loginDefine = 1)
    public void onClickCheckLogin(View view) {
        // 拍摄
        startActivity(new Intent(requireContext(), RecordxActivity.class));
    }
}
