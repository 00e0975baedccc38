/*
 * Shows a two-tab screen whose pages are a personal and a company authentication fragment held in
 * a ViewPager, under a title bar with a back arrow. onCreate sets the layout, fills the annotated
 * view fields, applies the keyboard-resize helper, and only then runs initActionBar and initView.
 * That order matters because both methods read the bound fields, which stay null until the bind
 * call. The TabLayout takes its tab count and labels from MyTabAdapter once it is linked to the
 * ViewPager.
 */
package com.dradenex.TV.ui.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.live.livelist.CompanyAuthFragment;
import com.dradenex.TV.ui.live.livelist.PersonalAuthFragment;
import com.dradenex.TV.util.AndroidBug5497Workaround;
import com.dradenex.TV.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveVerifyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvTitleRight;
    private TextView mTvTitle;
    private String mLoginUserId;
    @BindView(R.id.tab1_layout)
    TabLayout tabLayout;
    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;

    @BindView(R.id.tv_title_center)
    TextView tv_title_center;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_verify);
        // Must run before initActionBar and initView, which use tv_title_center, tabLayout and
        // mViewPager.
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
        initActionBar();
        initView();
    }

    private void initActionBar() {
        // The left title icon is looked up directly rather than bound, and closes the screen.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_center.setText(R.string.i_want_live);
    }

    private void initView() {
        mLoginUserId = coreManager.getSelf().getUserId();
        List<Fragment> list = new ArrayList<>();
        // Page index follows list order (0 personal, 1 company), which has to match the title
        // order in MyTabAdapter.
        list.add(new PersonalAuthFragment());
        list.add(new CompanyAuthFragment());
        mViewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager(), list));
        // Unselected tab text is black and the selected tab uses the accent colour of the current
        // skin.
        tabLayout.setTabTextColors(getResources().getColor(R.color.text_black), SkinUtils.getSkin(this).getAccentColor());
        // Comes after setAdapter so the tabs are built from the adapter's page count and titles.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Serves pages from the given list by index, while the two titles are fixed in the
     * constructor. The list must hold no more than two fragments, or getPageTitle fails for index
     * 2.
     */
    class MyTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;
        List<String> listTitle = new ArrayList<>();

        MyTabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.mFragments = fragmentList;
            listTitle.add(getString(R.string.personal_authentication));
            listTitle.add(getString(R.string.company_authentication));
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            if (mFragments != null) {
                return mFragments.size();
            }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (listTitle != null) {
                return listTitle.get(position);
            }
            return "";
        }
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        v.getId();
    }
}
