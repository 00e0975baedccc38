/*
 * Hosts follow and fans lists for one user in a ViewPager linked to a TabLayout, driven by intent
 * extras. "name" sets the title and "userId" picks the user. isShowFollow "1" gives a single fans
 * page with the tabs hidden and the right-hand title icon shown, and status "2" opens on the
 * second page. MyTabAdapter supplies the fragments and takes page titles from listTitle, which its
 * constructor fills. setTabNum and switchFragment let other code update tab labels and change the
 * page afterwards.
 */
package com.dradenex.TV.ui.trill;

import android.annotation.SuppressLint;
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
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.zx.activity.community.CreateCommunityActivity;

import java.util.ArrayList;
import java.util.List;

//关注与粉丝
@SuppressLint("NonConstantResourceId")
public class FollowAndFansActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tab1_layout)
    TabLayout tabLayout;
    @BindView(R.id.tab1_vp)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(R.id.iv_title_right)
    ImageView iv_title_right;
    private String mLoginUserId;
    private List<String> listTitle = new ArrayList<>();
    private String isShowFollow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_and_fans;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        initActionBar();
        initView();
    }

    private void initActionBar() {
        setTransparentTitleBar();
        tv_title_center.setText(getIntent().getStringExtra("name"));
        iv_title_right.setVisibility(View.GONE);
        iv_title_right.setBackgroundResource(R.mipmap.more_icon);
        // The right-hand icon opens CreateCommunityActivity with GroudType 5. It is hidden here
        // and made visible only in fans-only mode.
        iv_title_right.setOnClickListener(view -> {
            Intent intent=new Intent(mContext, CreateCommunityActivity.class);
            intent.putExtra("GroudType",5);
            startActivity(intent);
        });
    }

    //设置关注、粉丝的数量
    public void setTabNum(int isFansOrFollow,int num){
        // Index 0 gets the follow label and index 1 the fans label, each with the count. For
        // example, (1, 12) sets the second tab to "粉丝(12)", and any other index is ignored.
        if(isFansOrFollow==0){
            tabLayout.getTabAt(isFansOrFollow).setText("关注("+num+")");
        }else if(isFansOrFollow==1){
            tabLayout.getTabAt(isFansOrFollow).setText("粉丝("+num+")");
        }
    }

    private void initView() {
        mLoginUserId=getIntent().getStringExtra("userId");
        isShowFollow=getIntent().getStringExtra("isShowFollow"); //标记是否显示关注，隐藏显示粉丝
        List<Fragment> mFragments = new ArrayList<Fragment>();
        if ("1".equals(isShowFollow)) {
            FansFragment fansFragment = FansFragment.newInstance(mLoginUserId, getIntent().getStringExtra("name"));
            mFragments.add(fansFragment);
            mViewPager.setCurrentItem(1);
            tabLayout.setVisibility(View.GONE);
            iv_title_right.setVisibility(View.VISIBLE);
        } else {
            // Order matters: follow is page 0 and fans is page 1, matching the listTitle order and
            // the indices used by setTabNum.
            FollowFragment followFragment = FollowFragment.newInstance(mLoginUserId, getIntent().getStringExtra("name"));
            mFragments.add(followFragment);
            FansFragment fansFragment = FansFragment.newInstance(mLoginUserId, getIntent().getStringExtra("name"));
            mFragments.add(fansFragment);
        }
        mViewPager.setAdapter(new MyTabAdapter(getSupportFragmentManager(), mFragments));
        //设置下划线颜色
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green_00));
        // Tabs are built from the adapter's page titles, so the adapter has to be set on the pager
        // before this call.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Status "2" opens the second page, and any other value, including a missing extra, opens
        // the first.
        if ("2".equals(getIntent().getStringExtra("status"))) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
        mViewPager.setPadding(0, 0, 0, 0);
    }

    public void switchFragment(int type){
        mViewPager.setCurrentItem(type);
    }

    private View getTabView(int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_rank_home_activity, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        textView.setText(listTitle.get(i));
        return view;
    }

    @Override
    @OnClick(R.id.iv_title_left)
    public void onClick(View view){
 // Only the back icon is handled, and it closes the activity.
 switch (view.getId()){
     case R.id.iv_title_left:
         finish();
         break;
 }
    }

    /**
     * Page titles are positional: the constructor appends the follow and fans titles to the
     * activity's listTitle, and getPageTitle reads them by index.
     */
    class MyTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        MyTabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
            listTitle.add("关注");
            listTitle.add("粉丝");
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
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
}
