/*
 * Shows two rank fragments, InComeRankFragment then GiftRankFragment, as pages of a ViewPager with
 * a fixed TabLayout above it. onCreate sets the layout, binds the pager and tab views through
 * ButterKnife, wires the back button, then builds the pager in initView. The inner MyTabAdapter
 * serves the fragments by position and fills the shared listTitle list that both getPageTitle and
 * getTabView index into. onDestroy releases the view bindings.
 */
package com.dradenex.TV.ui.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dradenex.TV.ui.live.rank.GiftRankFragment;
import com.dradenex.TV.ui.live.rank.InComeRankFragment;

import java.util.ArrayList;
import java.util.List;

public class RankHomeActivity extends BaseActivity implements android.view.View.OnClickListener {

    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;

    @BindView(R.id.tab1_layout)
    TabLayout tabLayout;

    private List<String> listTitle = new ArrayList<>();
    private String mLoginUserId;
    private Unbinder unbinder;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_home);
        // Binding must happen before initView, because mViewPager and tabLayout stay null until
        // this call assigns them.
        unbinder = ButterKnife.bind(this);
        context = RankHomeActivity.this;
        initActionBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void initActionBar() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_rl).setBackgroundColor(getResources().getColor(R.color.purple_01));
    }

    private void initView() {
        mLoginUserId = coreManager.getSelf().getUserId();
        ArrayList<Fragment> weekFragment = new ArrayList<>();

        weekFragment.add(new InComeRankFragment());
        weekFragment.add(new GiftRankFragment());

        // Building MyTabAdapter also appends the two tab titles to listTitle, so titles exist only
        // from this line on.
        mViewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager(), weekFragment));

        // The tab layout creates one tab per adapter page and labels it with getPageTitle, so tab
        // order follows fragment order.
        tabLayout.setupWithViewPager(mViewPager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setCurrentItem(0);
        mViewPager.setPadding(0,0,0,0);
    }

    /**
     * Pages are indexed 0 for the first fragment added in initView and 1 for the second.
     */
    public void switchFragment(int position) {
        mViewPager.setCurrentItem(position);

    }

    /**
     * Inflates a custom tab view whose text comes from listTitle, so position must be 0 or 1 once
     * the adapter has been created.
     */
    private View getTabView(int position){
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_rank_home_activity,null);
        TextView tv = (TextView)view.findViewById(R.id.tab_item_textview);
        tv.setText(listTitle.get(position));
        return view;
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Pager adapter over a fixed fragment list; it also owns filling the activity's title list so
     * titles and pages line up by index.
     */
    class MyTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        MyTabAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
            // Title order must match the fragment order in initView: index 0 goes with the first
            // fragment, index 1 with the second.
            listTitle.add("收益榜");
            listTitle.add("贡献榜");
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages instead of throwing.
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitle != null ? listTitle.get(position) : "";
        }
    }
}
