/*
 * Shows a forum feed screen made of two fixed tabs, a horizontal strip of category tabs, and one
 * BBSFragment per tab. On creation it fetches the category list over HTTP. initViewPager then
 * splits that list: the bars named "资讯" and "全部" back the two fixed tabs shown in the fl_layout
 * container, and the remaining bars drive both the strip adapter and the ViewPager. Whether the
 * container or the pager is visible decides what getCurrentFragment returns, and search, comment
 * hiding and sharing all go to that fragment. EventBus events, registered in onResume and dropped
 * in onDestroyView, trigger reloads, tab switches and queued share calls through mHandler.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.BBSBar;
import com.dradenex.TV.call.AlterBBSSelectEvent;
import com.dradenex.TV.call.AlterBBSTypeEvent;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.fragment.BBSFragment;
import com.dradenex.TV.fragment.PublishBBSActivity;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.trill.DragBBSTypeActivity;
import com.dradenex.TV.util.SmileyParser;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.ToastUtilsNew;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SearchTitleView;
import com.dradenex.TV.view.photopicker.widget.ViewPagerFixed;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewBBSFragment extends EasyFragment implements ViewPager.OnPageChangeListener {


    /**
     * Handler message code; each delivered message performs at most one share on the current
     * fragment while mShareCount is positive.
     */
    private static final int ADD_BBS_FORWARD = 101;
    @BindView(R.id.mergerStatus_rl)
    SearchTitleView searchTitleView;
    @BindView(R.id.iv_all_category)
    ImageView ivAllCategory;
    @BindView(R.id.tab_new_bbs)
    TextView tabNewBbs;
    @BindView(R.id.tab_attention_bbs)
    TextView tabAttentionBbs;
    @BindView(R.id.fl_layout)
    FrameLayout flLayout;
    @BindView(R.id.tab1_vp)
    ViewPagerFixed mViewPager;
    @BindView(R.id.fl_tag)
    MergerStatus msTitle;
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    private BaseQuickAdapter<BBSBar, BaseViewHolder> mAdapter;
    private String[] mTitles;
    private List<BBSBar> mBBSBarList;
    private ArrayList<Fragment> mFragmentList;
    private BBSTypePageAdapter mPageAdapter;
    /**
     * Set by transformBBSBar from the bar named "资讯"; stays null until the category request
     * succeeds, and while null the matching fixed tab shows nothing new.
     */
    private BBSBar mNewBBSBar = null;
    /**
     * Set by transformBBSBar from the bar named "全部"; the same null rule applies.
     */
    private BBSBar mAttentionBar = null;
    /**
     * Index shared by the strip adapter, the pager and mFragmentList; -1 means a fixed tab in
     * fl_layout is active, so no strip item is highlighted.
     */
    private int mSelPosition;
    private BBSFragment mNewsFragment;
    private BBSFragment mAttentionFragment;
    private BBSFragment mAllFragment;//全部
    /**
     * Remaining share count set by MessageEventShare and decremented by the handler.
     */
    private int mShareCount = 0; //分享次数
    /**
     * Fragment currently placed in fl_layout; getCurrentFragment returns it only while the
     * container is visible.
     */
    private BBSFragment mCurrentFrament;
    /**
     * Each ADD_BBS_FORWARD message decrements mShareCount once and shares once, and no follow-up
     * is posted from here. For example, a count of 3 and one message yield one share and a count
     * of 2.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case ADD_BBS_FORWARD:
                    // A message that arrives after the count has dropped to zero or below does
                    // nothing.
                    if (mShareCount <= 0) {
                        return false;
                    }
                    mShareCount--;
                    BBSFragment currentFragment = getCurrentFragment();
                    if (currentFragment == null) return false;
                    currentFragment.share();
                    break;
            }
            return false;
        }
    });

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_new_bbs;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isRefresh) {
        // initTab must run before getShowBarType and setSelTabById, because both the response
        // callback and setSelTabById use mAdapter.
        msTitle.setBackgroundResource(R.mipmap.me_top_bg);
        initTab();
        getShowBarType();//  初始化 BBS分类
        //通知更新表情包集合
        SmileyParser.getInstance(MyApplication.getContext()).notifyUpdate();
        // Any touch on the container closes the open comment box; returning false leaves the event
        // unconsumed.
        flLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentView();
                return false;
            }
        });
        addTextListener();
        searchTitleView.setSearchTitleListener(new SearchTitleView.OnSearchTitleListener() {
            @Override
            public void onTitleLeftClick(View v) {
                getActivity().finish();
            }

            @Override
            public void onTitleRightClick(EditText et) {
                // Toggles the search field. Hiding it clears the text, which fires
                // afterTextChanged. Because the field is then gone, updateData passes an empty
                // keyword and the list is reset.
                int visibility = et.getVisibility();
                et.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (et.getVisibility() == View.GONE) {
                    et.setText("");
                }
            }

            @Override
            public void onTitleRightAddClick(View v) {
                startActivity(new Intent(mContext, PublishBBSActivity.class));
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateData();
            }
        });
        // Starts on the "全部" tab. If mAttentionBar is still null because the request has not
        // answered, only tab styles and container visibility change here.
        setSelTabById(R.id.tab_attention_bbs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every resume, so the check prevents a double registration; events are
        // received until onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    private void initTab() {
        mAdapter = new BaseQuickAdapter<BBSBar, BaseViewHolder>(R.layout.item_bbs_tab, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, BBSBar item) {
                TextView tv_tab = helper.getView(R.id.tab_bbs);
                // Highlights only the row whose position equals mSelPosition, so -1 leaves every
                // strip tab plain.
                if (mSelPosition == helper.getAdapterPosition()) {
                    setTabSel(tv_tab, true);
                } else {
                    setTabSel(tv_tab, false);
                }
                tv_tab.setText(item.getTypeName());
                helper.addOnClickListener(R.id.tab_bbs);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTab.setLayoutManager(linearLayoutManager);
        rvTab.setAdapter(mAdapter);
        // Choosing a strip tab shows the pager at the same index and unstyles both fixed tabs, so
        // exactly one kind of tab looks selected.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mSelPosition = position;
                mAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(position);
                flLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                setTabSel(tabNewBbs, false);
                setTabSel(tabAttentionBbs, false);
            }
        });

    }

    /**
     * 获取BBS分类信息
     */
    private void getShowBarType() {

        // 获取BBS分类界面全部 BBS
        Map<String, String> params = new HashMap<>();
        // The progress dialog shown here is dismissed in both the success and the error callback.
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.post().url(CoreManager.requireConfig(requireContext()).BBS_BARTYPE)
                .params(params)
                .build()
                .execute(new ListCallback<BBSBar>(BBSBar.class) {
                    @Override
                    public void onResponse(ArrayResult<BBSBar> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 counts as success; any other code shows the server
                        // message and leaves the current tabs unchanged.
                        if (result.getResultCode() == 1) {
                            List<BBSBar> data = result.getData();
                            mBBSBarList = data;
                            initViewPager(mBBSBarList);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    @OnClick({R.id.iv_all_category, R.id.tab_new_bbs, R.id.tab_attention_bbs})//资讯 关注 全部
    public void onViewClick(View view) {
        hideCommentView();
        switch (view.getId()) {
            case R.id.tab_new_bbs:
                setSelTabById(R.id.tab_new_bbs);
                break;
            case R.id.tab_attention_bbs:
                setSelTabById(R.id.tab_attention_bbs);
                break;
            case R.id.iv_all_category:
                // The category editor opens only after the categories have loaded, and it receives
                // the full unfiltered list with request code 950.
                if (mBBSBarList == null) return;
                Intent intent = new Intent(getContext(), DragBBSTypeActivity.class);
                intent.putExtra("TypeData", (Serializable) mBBSBarList);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 950);
                break;
        }
    }

    private void initViewPager(List<BBSBar> bbsBarList) {
        // An empty list returns at once and keeps whatever pager and strip were built before.
        if (bbsBarList.isEmpty()) { //如果集合为空 直接 return
            return;
        }
        // After filtering, titles, fragments and strip data are built in the same order, so index
        // i refers to the same category in all three.
        bbsBarList = transformBBSBar(bbsBarList);
        mTitles = new String[bbsBarList.size()];
        mFragmentList = new ArrayList<>();
        mFragmentList.clear();
        for (int i = 0; i < bbsBarList.size(); i++) {
            mTitles[i] = bbsBarList.get(i).getTypeName();
            BBSFragment fragment = BBSFragment.newInstance(bbsBarList.get(i));
            mFragmentList.add(fragment);
        }
        mAdapter.setNewData(bbsBarList);

        // The adapter reads mTitles and mFragmentList from this fragment, so both must be filled
        // before it is set on the pager.
        mPageAdapter = new BBSTypePageAdapter(getChildFragmentManager());


        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOffscreenPageLimit(1);
        flLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        // Removing the listener before adding it keeps reloads from registering this fragment
        // twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        // The method ends with the container visible, no strip item selected, and a BBSFragment
        // created without a bar placed in fl_layout as the current fragment.
        mSelPosition = -1;
        flLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
        mAllFragment = new BBSFragment();
        mCurrentFrament = mAllFragment;
        this.getChildFragmentManager().beginTransaction().replace(R.id.fl_layout, mAllFragment).commit();
    }

    /**
     * Pulls the two fixed-tab bars out and keeps the rest, except those whose t_id is "0". For
     * example, [资讯, 全部, A(t_id 1), B(t_id 0)] sets both fields and returns [A]. A null or empty
     * input returns null.
     */
    private List<BBSBar> transformBBSBar(List<BBSBar> bbsBarList) {
        if (bbsBarList != null && bbsBarList.size() > 0) {
            List<BBSBar> bbsBars = new ArrayList<>();
            for (int i = 0; i < bbsBarList.size(); i++) {
                BBSBar bbsBar = bbsBarList.get(i);
                if (TextUtils.equals(bbsBar.getTypeName(), "资讯")) {
                    mNewBBSBar = bbsBar;
                } else if (TextUtils.equals(bbsBar.getTypeName(), "全部")) {
                    mAttentionBar = bbsBar;
                } else if (!TextUtils.equals(bbsBar.getT_id(), "0")) {
                    bbsBars.add(bbsBar);
                }
            }
            return bbsBars;
        }
        return null;
    }

    /**
     * 根据View的id设置Tab的选中状态
     */
    private void setSelTabById(int viewId) {
        // Resetting mSelPosition and refreshing clears the strip highlight before a fixed tab is
        // shown.
        mSelPosition = -1;
        mAdapter.notifyDataSetChanged();
        setTabSel(tabNewBbs, viewId == R.id.tab_new_bbs);
        setTabSel(tabAttentionBbs, viewId == R.id.tab_attention_bbs);
        flLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);

        if (viewId == R.id.tab_new_bbs) {
            if (mNewBBSBar == null) return;
            // The fixed-tab fragments are created once and reused on later switches; replace swaps
            // them into the container.
            if (mNewsFragment == null) {
                mNewsFragment = BBSFragment.newInstance(mNewBBSBar);
            }
            mCurrentFrament = mNewsFragment;
            this.getChildFragmentManager().beginTransaction().replace(R.id.fl_layout, mNewsFragment).commit();
        } else if (viewId == R.id.tab_attention_bbs) {
            if (mAttentionBar == null) return;
            if (mAttentionFragment == null) {
                mAttentionFragment = BBSFragment.newInstance(mAttentionBar);
            }
            mCurrentFrament = mAttentionFragment;
            this.getChildFragmentManager().beginTransaction().replace(R.id.fl_layout, mAttentionFragment).commit();
        }
    }

    /**
     * 设置Tab的选中效果
     */
    private void setTabSel(TextView tab, boolean flag) {
        // Selected tabs are bold, 16sp and black_33; unselected tabs are normal weight, 14sp and
        // grey_99.
        tab.setTypeface(flag ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);// 加粗
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, flag ? 16 : 14);
        tab.setTextColor(flag ? getResources().getColor
                (R.color.black_33) : getResources().getColor(R.color.grey_99));
    }


    //隐藏评论框
    private void hideCommentView() {
        BBSFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.hideCommentView();
        }
    }

    //更新当前的数据，传入搜索内容
    private void updateData() {
        BBSFragment currentFragment = getCurrentFragment();
        if (currentFragment == null) return;
        // The guards cover the case where no fragment is current yet, for example before
        // categories load or while the strip index is -1 and the pager is shown.
        if (searchTitleView == null) return;
        if (searchTitleView.getEtView() == null) return;
        String keyword = "";
        //搜索框未显示时不进行搜索
        if (searchTitleView.getEtView().getVisibility() == View.VISIBLE) {
            keyword = searchTitleView.getEtView().getText().toString();
        }
        currentFragment.updateData(keyword);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(AlterBBSTypeEvent event) {
        if (event.isPushBBS()) {
            showPushSuccess();
            updateData();
        }
        // The old pager fragments must be removed first, because FragmentPagerAdapter reattaches
        // fragments it finds under its own tags instead of asking for the new instances.
        if (event.isUpdate()) {
            if (mPageAdapter != null) {
                mPageAdapter.clear(mViewPager);
            }
            getShowBarType();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterShareType(MessageEventShare event) {
        // A new share request discards any pending handler messages. A count of 0 shares
        // immediately; any other count posts one ADD_BBS_FORWARD message.
        mHandler.removeCallbacksAndMessages(null);
        mShareCount = event.getCount();
        if (mShareCount == 0) {
            BBSFragment currentFragment = getCurrentFragment();
            if (currentFragment == null) return;
            currentFragment.share();
        } else {
            sendAddForward();
        }
    }

    public void sendAddForward() {
        Message message = new Message();
        message.what = ADD_BBS_FORWARD;
        mHandler.sendMessage(message);
    }

    private BBSFragment getCurrentFragment() {
        // With the container visible this returns the fixed-tab fragment. Otherwise it returns the
        // pager fragment at mSelPosition, or null when the index is -1 or out of range.
        if (flLayout.getVisibility() == View.VISIBLE) {
            return mCurrentFrament;
        } else {
            if (mFragmentList == null || mSelPosition < 0 || mFragmentList.size() <= mSelPosition) {
                return null;
            }
            return (BBSFragment) mFragmentList.get(mSelPosition);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending share messages are dropped here so the handler never reaches a fragment after
        // its view is gone.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showPushSuccess() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.toast_push_success, null, false);
        ToastUtilsNew.getInstance(mContext).showToastView(mContext, inflate);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the strip highlight and its scroll position in step with pager swipes.
        mSelPosition = position;
        mAdapter.notifyDataSetChanged();
        rvTab.scrollToPosition(position);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Pages come from the enclosing fragment's mTitles and mFragmentList, and getCount follows
     * mTitles.
     */
    public class BBSTypePageAdapter extends FragmentPagerAdapter {
        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction;

        public BBSTypePageAdapter(FragmentManager fm) {
            super(fm);
            this.mFragmentManager = fm;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        /**
         * Finds each page fragment by the tag FragmentPagerAdapter gives it and removes it in one
         * transaction. commitNowAllowingStateLoss runs the removal at once, before getShowBarType
         * builds a new adapter.
         */
        public void clear(ViewGroup viewGroup) {
            if (this.mCurTransaction == null) {
                this.mCurTransaction = this.mFragmentManager.beginTransaction();
            }
            for (int i = 0; i < mFragmentList.size(); i++) {
                long itemId = getItemId(i);
                String name = makeFragmentName(viewGroup.getId(), itemId);
                Fragment fragment = this.mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    this.mCurTransaction.remove(fragment);
                }
            }
            this.mCurTransaction.commitNowAllowingStateLoss();
            this.mCurTransaction = null;
        }

        /**
         * Matches the "android:switcher:<viewId>:<itemId>" tag format FragmentPagerAdapter uses
         * when it adds pages.
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(AlterBBSSelectEvent event) {
        BBSBar bbsBar = event.getmBBSBar();
        if (bbsBar == null) return;
        // A bar whose name equals the "all" string resource, or the literal "资讯", selects the
        // matching fixed tab. Any other bar is matched by id against the strip data, and a bar
        // with no match changes nothing.
        if (bbsBar.getName().equals(getString(R.string.all))) {
            setSelTabById(R.id.tab_attention_bbs);
            return;
        }
        if (bbsBar.getName().equals("资讯")) {
            setSelTabById(R.id.tab_new_bbs);
            return;
        }
        List<BBSBar> data = mAdapter.getData();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (bbsBar.getId().equals(data.get(i).getId())) {
                    mSelPosition = i;
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(i);
                    flLayout.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    setTabSel(tabNewBbs, false);
                    setTabSel(tabAttentionBbs, false);
                    return;
                }
            }
        }
    }


    private void addTextListener() {
    }

}
