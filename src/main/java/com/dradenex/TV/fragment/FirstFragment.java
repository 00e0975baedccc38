/*
 * Puts the home tab into first_content as one child fragment: ZaiXiuNewFragment when coreManager
 * has a signed-in user, otherwise ZaiXiuFragment. The child is created only once, and each show or
 * hide of this tab is passed on to the child fragments.
 */
package com.dradenex.TV.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.EasyFragment;

/**
 * 主界面的首页tab：已登录时是个人首页（ZaiXiuNewFragment，视频或卡通形象与功能入口），
 * 未登录时是功能列表与广告（ZaiXiuFragment，不需要用户）。
 */
public class FirstFragment extends EasyFragment {

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        // When the container already holds a child, such as after recreation, nothing is added, so
        // a second home page is never stacked. The choice depends on the login state at the moment
        // the child is created.
        if (getChildFragmentManager().findFragmentById(R.id.first_content) == null) {
            Fragment home = coreManager.getSelf() != null ? new ZaiXiuNewFragment() : new ZaiXiuFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.first_content, home).commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 切换tab只显示/隐藏本页，转给首页（播放或暂停视频）
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onHiddenChanged(hidden);
        }
    }
}
