/*
 * Hosts the user's collection as four tabbed fragments (files, videos, photos, others) in a
 * ViewPager driven by a sliding tab bar. start() launches the screen with an add-image flag and an
 * id. onCreate copies both into public static fields before initView builds the fragments, so the
 * photo fragment receives that id and the flag decides which tab opens. Lifecycle methods pause
 * and resume the shared video player and clear the add-image flag when the screen is destroyed.
 */
package com.dradenex.TV.ui.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.audio_x.VoicePlayer;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.live.adapter.LiveFragmentPageAdapter;
import com.dradenex.TV.ui.me.collection.CollectFileFragmentV2;
import com.dradenex.TV.ui.me.collection.CollectOthersFragment;
import com.dradenex.TV.ui.me.collection.CollectPhotoFragment;
import com.dradenex.TV.ui.me.collection.CollectVideoFragment;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JVCideoPlayerStandardforchat;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity {
    /**
     * These statics are shared by the whole process and keep their values across instances until
     * they are overwritten.
     */
    public static boolean isGroupChat;
    public static ChatMessage message;
    /**
     * Starts as "-1", but onCreate replaces it with the "emid" extra, which is null when that
     * extra is absent.
     */
    public static String emid = "-1";
    public static String mToUserId ="1";
    public static boolean isAddImgs;
    private boolean isSendCollection;
    private boolean pausedVideo;
    private boolean isCollection = true;

    private List<String> listTitle = new ArrayList<>();
    ViewPager mViewPager;
    SlidingTabLayout tabLayout;

    /**
     * Always opens in collection mode and not for sending; isadd decides whether the photo tab
     * opens first.
     */
    public static void start(Context context, boolean isadd, String collemid){
        Intent intent = new Intent(context, MyCollectionActivity.class);
            intent.putExtra("IS_SEND_COLLECTION", false);
            intent.putExtra("is_collection", true);
        intent.putExtra("AddImg",isadd);
        intent.putExtra("emid",collemid);
            context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_my_collection);
        if (getIntent() != null) {
            isSendCollection = getIntent().getBooleanExtra("IS_SEND_COLLECTION", false);
            isCollection = getIntent().getBooleanExtra("is_collection", true);
            // Read before initView so that the starting tab can depend on it.
            isAddImgs = getIntent().getBooleanExtra("AddImg", false);
            emid = getIntent().getStringExtra("emid");
        }
        initActionBar();
        initView();
        loadData();
    }

    private void loadData() {
    }

    /**
     * 页面切换到后台 停止音频播放
     */
    @Override
    protected void onPause() {
        super.onPause();
        VoicePlayer.instance().stop();
        try {
            if (JCMediaManager.instance().mediaPlayer != null && JCMediaManager.instance().mediaPlayer.isPlaying()) {
                JCMediaManager.instance().mediaPlayer.pause();
                pausedVideo = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 页面动态播放视频
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reading and then clearing the flag restarts only a video that this screen's onPause
        // paused.
        boolean resumeVideo = pausedVideo;
        pausedVideo = false;
        try {
            if (resumeVideo && JCMediaManager.instance().mediaPlayer != null) {
                JCMediaManager.instance().mediaPlayer.start();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the static flag keeps it from reporting add-image mode after this screen is
        // gone.
        isAddImgs = false;
        JCMediaManager.instance().recoverMediaPlayer();
    }

    @Override
    public void onBackPressed() {

        if (JVCideoPlayerStandardforchat.handlerBack()) {
            return;
        }
        finish();

    }

    @Override
    public void finish() {
        JCVideoPlayer.releaseAllVideos();
        super.finish();
    }

    @SuppressLint("ResourceAsColor")
    private void initActionBar() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        findViewById(R.id.rl_title_bar).setBackgroundResource(R.mipmap.bg_top_small);
        TextView title = findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setTextColor(Color.BLACK);
        title.setText(isCollection ? R.string.title_me_collection : R.string.title_me_thumb);
    }


    private void initView() {

        ArrayList<Fragment> mlist = new ArrayList<>();
        mViewPager = findViewById(R.id.tab1_vp);
        tabLayout = findViewById(R.id.tab1_layout);
        mlist.add(CollectFileFragmentV2.newInstance());
        mlist.add(CollectVideoFragment.newInstance());
        // The photo fragment is the only one given the id from the intent.
        mlist.add(CollectPhotoFragment.newInstance(false, emid));
        mlist.add(CollectOthersFragment.newInstance());

        // The titles come from a string array and must follow the order in which the fragments
        // were added.
        final String[] tabTitle = getResources().getStringArray(R.array.collect_tab);
        LiveFragmentPageAdapter mAdapter = new LiveFragmentPageAdapter(getSupportFragmentManager(), mlist, tabTitle);
        mViewPager.setAdapter(mAdapter);
        // The limit equals the fragment count (4), so every page stays alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mlist.size());
        tabLayout.setViewPager(mViewPager, tabTitle);
        // 添加图片时进入相册页
        if (isAddImgs) {
            // Index 2 is the photo fragment, the third one added; onPageSelected is also called so
            // the tab bar applies its selection for the first tab.
            tabLayout.setCurrentTab(2);
            tabLayout.onPageSelected(2);
        }else {
            tabLayout.setCurrentTab(0);
            tabLayout.onPageSelected(0);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_activity_my_collection;
    }

    /**
     * Page titles live in the outer listTitle; each construction appends four more, and
     * getPageTitle reads by position, so positions 0 to 3 use the first four.
     */
    class MyTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        MyTabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
            listTitle.add("视频");
            listTitle.add("文件");
            listTitle.add("相册");
            listTitle.add("其他");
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
