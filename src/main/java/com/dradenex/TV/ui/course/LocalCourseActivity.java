/*
 * Local course screen: the base class inflates the layout returned by getLayoutId, and initView
 * only sets a white title bar with its title.
 */
package com.dradenex.TV.ui.course;

import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 本地课程：保存在本机的课程（录下的聊天讲课）；本机还没有课程时显示空页。
 */
public class LocalCourseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_course;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.local_course_title));
    }
}
