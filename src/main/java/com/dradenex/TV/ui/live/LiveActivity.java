/*
 * Hosts three live-stream list fragments (all, amusement, share) in a ViewPager with a tab bar,
 * plus buttons that open the live center and the open-live screen. While page 0 is shown the tab
 * bar is hidden and the pager has no top padding; on pages 1 and 2 the tabs appear and the pager
 * gets 4dp of top padding. switchFragment moves the pager from outside, and the page-change
 * listener applies the same rules whenever the page actually changes.
 */
package com.dradenex.TV.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.live.center.LiveCenterActivity;
import com.dradenex.TV.ui.live.livelist.ALLLiveFragment;
import com.dradenex.TV.ui.live.livelist.AmusementLiveFragment;
import com.dradenex.TV.ui.live.livelist.ShareLiveFragment;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.SkinUtils;
import com.dradenex.TV.view.SelectionFrame;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.open_live_tv)
    TextView open_live_tv;
    @BindView(R.id.live_center_iv)
    ImageView live_center_iv;
    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;
    @BindView(R.id.tab1_layout)
    TabLayout tabLayout;
    private Unbinder unbinder;
    private String mLoginUserId;
    private SelectionFrame mSelectionFrame;
    private TextView mTvTitle;
    private ImageView mIvTitleRight;

    /**
     * Tab titles in the same order as the fragments, so a title and its page share a position.
     */
    private List<String> listTitle = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_viewpager);
        // Kept so onDestroy can release the bound views and click listeners.
        unbinder = ButterKnife.bind(this);
        initActionBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initActionBar() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initView() {
        mLoginUserId = coreManager.getSelf().getUserId();
        // Fragment order fixes page positions: 0 all, 1 amusement, 2 share; onPageSelected and the
        // title list depend on it.
        List<Fragment> listFragment = new ArrayList<>();
        //全部直播
        listFragment.add(new ALLLiveFragment());
        //娱乐直播
        listFragment.add(new AmusementLiveFragment());
        //分享直播
        listFragment.add(new ShareLiveFragment());

        mViewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager(), listFragment));
        // Unselected tabs use grey_4d and the selected tab uses the current skin's accent color.
        tabLayout.setTabTextColors(getResources().getColor(R.color.grey_4d), SkinUtils.getSkin(this).getAccentColor());
        // setupWithViewPager builds tabs from the adapter's getPageTitle, so the adapter must be
        // set first.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // Example: selecting page 1 converts 4dp to pixels with DisplayUtil.dip2px, shows
                // the tabs and uses that as the pager's top padding; page 0 resets padding to 0
                // and hides them.
                int padding = 0;
                if (position == 0) {
                    padding = 0;
                    tabLayout.setVisibility(View.GONE);
                } else if (position == 1) {
                    padding = DisplayUtil.dip2px(LiveActivity.this, 4);
                    tabLayout.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    padding = DisplayUtil.dip2px(LiveActivity.this, 4);
                    tabLayout.setVisibility(View.VISIBLE);
                }
                mViewPager.setPadding(0, padding, 0, 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Setting the page the pager is already on does not fire onPageSelected, so the page-0
        // state is applied by hand on the next two lines.
        mViewPager.setCurrentItem(0);
        tabLayout.setVisibility(View.GONE);
        mViewPager.setPadding(0, 0, 0, 0);
    }

    /**
     * ViewPager clamps index to the valid page range; the listener then updates tab visibility and
     * padding.
     */
    public void switchFragment(int index) {
        mViewPager.setCurrentItem(index);
    }
    class MyTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        /**
         * Appends the three titles to the activity's listTitle in fragment order; getPageTitle
         * reads them by position.
         */
        MyTabAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;

            listTitle.add(getString(R.string.all_live));
            listTitle.add(getString(R.string.all_amusement));
            listTitle.add(getString(R.string.all_share));
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (listTitle != null) {
                return listTitle.get(position);
            } else {
                return "";
            }
        }
    }
    /**
     * Inflates a layout_tab_live view showing the title at position, which must index listTitle.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_live, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(listTitle.get(position));
        return view;
    }

    @OnClick({R.id.open_live_tv, R.id.live_center_iv})
    @Override
    public void onClick(View v) {
        // Both ids also reach this method through LiveActivity_ViewBinding's debounced listeners.
        switch (v.getId()){
            case R.id.live_center_iv://我的直播中心
                startActivity(new Intent(this, LiveCenterActivity.class));
                break;
            case R.id.open_live_tv://开通直播
                startActivity(new Intent(this, OpenLiveActivity.class));
                break;
        }
    }
}
