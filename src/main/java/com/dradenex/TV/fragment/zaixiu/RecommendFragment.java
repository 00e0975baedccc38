/*
 * Shows a recommendation screen: a banner carousel, a horizontal strip of category tabs, and a
 * pager holding one RecommendClassifyFragment per category, all inside a scroll view with
 * pull-to-refresh and load-more. After the activity is created, initView wires the tab strip, the
 * pager and the refresh layout, and then initData requests the banner list and the category list
 * from the server. The category response rebuilds the tab adapter's data, mFragmentList and
 * mTitles together and installs a new pager adapter, so index i means the same category in all
 * three. mPage is the shared selected index. Tab taps, page swipes and EventBus events all change
 * it through switchoverType, and refresh or load-more is passed to the fragment at mPage.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.stx.xhb.xbanner.XBanner;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.AdvertBean;
import com.dradenex.TV.bean.RecommendVideoTypeBean;
import com.dradenex.TV.bean.event.EventCloseSearchVideo;
import com.dradenex.TV.bean.event.EventPublishVideo;
import com.dradenex.TV.bean.event.EventSearchVideo;
import com.dradenex.TV.call.AlterVideoTypeEvent;
import com.dradenex.TV.call.RecommendChooieTypeEvent;
import com.dradenex.TV.call.RecommendLoadEvent;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.LazyFragment;
import com.dradenex.TV.ui.trill.DragVideoTypeActivity;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.ViewPagerForScrollView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RecommendFragment extends LazyFragment {
    @BindView(R.id.xbanner)
    XBanner mBanner;
    @BindView(R.id.rcv_navigation)
    RecyclerView mRcvNavigation;
    @BindView(R.id.vp_recommend)
    ViewPagerForScrollView mVpRecommend;
    @BindView(R.id.m_merger_status)
    MergerStatus mMergerStatus;
    @BindView(R.id.iv_more_video_type)
    ImageView mIvMoreVideoType;
    @BindView(R.id.sp_loading)
    RefreshLayout mSpLoading;
    @BindView(R.id.recommend_scrollview)
    ScrollView mScrollView;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyTips;
    /**
     * Assigned only in fillVoidTypeData, so it stays null until the first successful category
     * response.
     */
    private VideoTypePageAdapter mAdapter;
    private VideoTypeAdapter videoTypeAdapter;
    /**
     * One RecommendClassifyFragment per category, in the same order as mTitles and the tab
     * adapter's data; the pager reads it by position.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Category names used as page titles; its length is the pager's page count.
     */
    private String[] mTitles;
    /**
     * Starts at 0, so before any categories load it equals mFragmentList.size() (0), the case the
     * refresh handlers check for.
     */
    private int mPage = 0;

    /**
     * Scrolls the whole page, banner included, back to its top.
     */
    public void scrollToTop() {
        mScrollView.smoothScrollTo(0, 0);
    }
    /**
     * Views are set up before data is requested because the network callbacks write into the
     * adapters and pager that initView creates.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Only the more-types icon does real work; the other five buttons show a coming-soon toast
     * when a context is available.
     */
    @OnClick({R.id.btn_global, R.id.btn_movie, R.id.iv_more_video_type, R.id.btn_rank, R.id.btn_music, R.id.btn_reading})
    public void onClickView(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_more_video_type:
                // Without a logged-in user the type editor is not opened.
                if (coreManager == null || coreManager.getSelf() == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), DragVideoTypeActivity.class);
                // Passes the current category list so the editor starts from what the tabs show;
                // the cast requires the adapter's list to be Serializable at run time.
                intent.putExtra("TypeData",(Serializable) videoTypeAdapter.getData());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent,950);
                break;
            case R.id.btn_global:
            case R.id.btn_reading:
            case R.id.btn_music:
            case R.id.btn_movie:
            case R.id.btn_rank:
                if(getContext() != null){
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.comming_soon));
                    return;
                }
                break;
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_recommend;
    }

    /**
     * Visibility changes need no work here; loading starts from onActivityCreated.
     */
    @Override
    protected void onFragmentVisible(boolean isVisible, boolean isFirstVisible) {

    }

    /**
     * Registers for EventBus events once the lazy view is prepared; the matching unregister is in
     * onDestroyView.
     */
    @Override
    protected void onPrepared() {
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the tab strip as a horizontal list with a dp_24 gap to the right of each tab and no
     * other spacing, and gives the refresh layout classic header and footer indicators.
     */
    private void initView() {
        mMergerStatus.setBackgroundColor(getResources().getColor(R.color.et_bg_color));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvNavigation.setLayoutManager(layoutManager);
        HashMap<String, Integer> stringIntegerMap = new HashMap<>();
        stringIntegerMap.put("top_decoration", 0);
        stringIntegerMap.put("bottom_decoration", 0);
        stringIntegerMap.put("left_decoration", 0);
        stringIntegerMap.put("right_decoration", (int) getResources().getDimension(R.dimen.dp_24));
        RecyclerViewSpacesItemDecoration recyclerViewSpacesItemDecoration = new RecyclerViewSpacesItemDecoration(stringIntegerMap);
        mRcvNavigation.addItemDecoration(recyclerViewSpacesItemDecoration);
        videoTypeAdapter = new VideoTypeAdapter();
        mRcvNavigation.setAdapter(videoTypeAdapter);
        mVpRecommend.setScrollable(true);
        // initEvent must run after videoTypeAdapter is created, because it attaches a click
        // listener to that adapter.
        initEvent();

        mSpLoading.setRefreshHeader(new ClassicsHeader(getContext()));
        mSpLoading.setRefreshFooter(new ClassicsFooter(getContext()));
    }

    private void initEvent() {
        // 滑动分类
        mVpRecommend.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
               // If the pager reports the same position again, the mPage check in switchoverType
               // turns the call into a no-op.
               switchoverType(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 分类选择
        videoTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap position is the category index, which is also the page index because
                // tabs and pages come from the same list.
                switchoverType(position);
            }
        });

        // 刷新加载
        mSpLoading.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no fragment at mPage (for example 0 with no categories loaded), so the
                // spinner stops as failed and both requests are sent again.
                if (mPage == mFragmentList.size()) {
                    mSpLoading.finishLoadMore(false);
                    ToastUtil.showToast(requireContext(), "数据异常");
                    initData();
                } else {
                    // loadAccomplish stops the spinner when a RecommendLoadEvent is received.
                    RecommendClassifyFragment fragment = (RecommendClassifyFragment) mFragmentList.get(mPage);
                    fragment.loadData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mPage == mFragmentList.size()) {
                    mSpLoading.finishRefresh(false);
                    ToastUtil.showToast(requireContext(), "数据异常");
                    initData();
                } else {
                    RecommendClassifyFragment fragment = (RecommendClassifyFragment) mFragmentList.get(mPage);
                    // Refresh differs from load-more only in resetting the fragment's mIndex to 0
                    // before loadData.
                    fragment.mIndex = 0;
                    fragment.loadData();
                }
            }
        });
    }

    /**
     * The banner and category requests are independent; neither callback waits for the other.
     */
    private void initData() {
        getAdvert();
        loadVideoType();
    }

    private void loadVideoType() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        String url = CoreManager.requireConfig(getContext()).GET_VIDEO_TYPE;
        HttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new ListCallback<RecommendVideoTypeBean>(RecommendVideoTypeBean.class) {
                    @Override
                    public void onResponse(ArrayResult<RecommendVideoTypeBean> result) {
                        // On success the empty or error overlay is hidden and the tabs and pages
                        // are rebuilt from the returned list.
                        if (Result.checkSuccess(getActivity(), result)) {
                            mEmptyTips.setVisibility(View.GONE);
                            // 渲染分类
                            fillVoidTypeData(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Shows the exception message, then turns the empty overlay into a
                        // network-error notice in white text; a missing resource is caught so it
                        // does not escape the callback.
                        try {
                            ToastUtil.showToast(getContext(), e.getMessage());
                            mEmptyTips.setVisibility(View.VISIBLE);
                            TextView tips = mEmptyTips.findViewById(R.id.noDataTV);
                            tips.setText(getResources().getString(R.string.error_network));
                            tips.setTextColor(getResources().getColor(R.color.white));
                        } catch (Resources.NotFoundException ignored) {
                        }
                    }
                });
    }

    /**
     * 轮播图
     */
    public void getAdvert() {
        // Requests banner type 1 and hands the list to the XBanner, which loads each slide through
        // Glide with 20 px rounded corners.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("bannerType", "1");
        String url = CoreManager.requireConfig(requireContext()).GET_BANNER;
        HttpUtils.get().url(url).params(params).build()
                .execute(new ListCallback<AdvertBean>(AdvertBean.class) {
                    @Override
                    public void onResponse(ArrayResult<AdvertBean> result) {
                        // A response that arrives after the fragment is detached is ignored.
                        if (getContext() == null) {
                            return;
                        }
                        if (ArrayResult.checkSuccess(requireContext(), result)) {
                            List<AdvertBean> data = result.getData();
                            mBanner.setBannerData(data);
                            // Checked again before the loader is installed, because the loader
                            // calls getContext() and requireContext() for every slide it draws.
                            if ((getContext() == null)) {
                                return;
                            }
                            mBanner.loadImage((banner, model, view, position) -> {
                                AdvertBean item = (AdvertBean) model;
                                // The image URL is the configured download base joined directly to
                                // the item's banner path, with no separator added.
                                Glide.with(getContext())
                                        .load(CoreManager.requireConfig(requireContext()).downloadAvatarUrl + item.getXBannerUrl())
                                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                                        .into((ImageView) view);
                            });

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (getContext() == null) {
                            return;
                        }
                        // On failure, falls back to a list cached under advert_result; an empty
                        // string means there is no cache, and the banner is left unchanged.
                        String resultStrCache = PreferenceUtils.getString(requireContext(), "advert_result", "");
                        if (!"".equals(resultStrCache)) {
                            // The cached value is parsed as a JSON array of AdvertBean.
                            List<AdvertBean> listCache = JSON.parseArray(resultStrCache, AdvertBean.class);
                            mBanner.setBannerData(listCache);
                        }
                    }
                });
    }


    /**
     * 保存数据至本地
     */
    public void fillVoidTypeData(List<RecommendVideoTypeBean> typeBeans) {
        // Replaces the tab data, the titles and the page fragments in one pass, so a 3-item
        // response gives 3 tabs, an mTitles of length 3 and 3 fragments, all in the same order.
        videoTypeAdapter.setNewData(typeBeans);
        mTitles = new String[typeBeans.size()];
        mFragmentList.clear();
        for (int i = 0; i < typeBeans.size(); i++) {
            RecommendVideoTypeBean bean = typeBeans.get(i);
            mTitles[i] = bean.getName();
            mFragmentList.add(RecommendClassifyFragment.newInstance(bean.getT_id(), bean.getName()));
        }
        // A new adapter is built rather than notifying the old one, so the pager reads getCount
        // and getItem from the new lists.
        mAdapter = new VideoTypePageAdapter(getChildFragmentManager());
        mAdapter.notifyDataSetChanged();
        mVpRecommend.setAdapter(mAdapter);

        // The list is also saved as JSON under all_tags_save, replacing any earlier copy.
        String jsonString = JSONObject.toJSONString(typeBeans);
        LogUtils.d("类型存本地=" + jsonString);
        PreferenceUtils.putString(requireContext(), "all_tags_save", jsonString);
    }

    /**
     * Selecting the index that is already current does nothing and posts no event; otherwise the
     * tab highlight and mPage are updated, the chosen tab scrolls to the strip's left edge and the
     * pager moves.
     */
    private void switchoverType(int positions) {
        if (mPage != positions) {
            videoTypeAdapter.mPage = positions;
            mPage = positions;
            // A full refresh is needed so the old tab loses its bold style and the new one gains
            // it.
            videoTypeAdapter.notifyDataSetChanged();
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRcvNavigation.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(mPage, 0);
            mVpRecommend.setCurrentItem(mPage);
            EventBus.getDefault().post(new EventCloseSearchVideo());
        }
    }

    /**
     * Serves pages from mFragmentList and titles from mTitles; the count comes from mTitles, so
     * both must have the same length.
     */
    public class VideoTypePageAdapter extends FragmentPagerAdapter {
        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction;


        public VideoTypePageAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        /**
         * Removes each fragment this pager attached to container, found by the tag
         * FragmentPagerAdapter gives it, so that a later adapter does not find and reuse the old
         * instances.
         */
        public void clear(ViewGroup container) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            for (int i = 0; i < mFragmentList.size(); i++) {
                // getItemId returns the position by default, so this loop looks up positions 0 to
                // size - 1.
                final long itemId = getItemId(i);
                // Do we already have this fragment?
                String name = makeFragmentName(container.getId(), itemId);
                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    mCurTransaction.remove(fragment);
                }
            }
            // Applies the removals synchronously, even if the fragment state was already saved,
            // and then drops the finished transaction.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }

        /**
         * Same tag format that FragmentPagerAdapter uses: container id 7 and item 2 give
         * android:switcher:7:2.
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }
    }

    /**
     * Tab strip adapter; the tab at mPage is drawn bold and dark, and every other tab gray and
     * regular.
     */
    public class VideoTypeAdapter extends BaseQuickAdapter<RecommendVideoTypeBean, BaseViewHolder> {
        /**
         * Kept equal to the fragment's mPage by switchoverType.
         */
        public int mPage;

        public VideoTypeAdapter() {
            super(R.layout.item_navigation);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendVideoTypeBean item) {
            helper.setText(R.id.tv_navigation, item.getName());
            helper.setTextColor(R.id.tv_navigation, (helper.getAdapterPosition() == mPage ? getResources().getColor(R.color.black_33) : getResources().getColor(R.color.gray)));
            helper.setTypeface(R.id.tv_navigation, (helper.getAdapterPosition() == mPage ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT));
            // Clicks go to the item-child listener set in initEvent.
            helper.addOnClickListener(R.id.tv_navigation);
        }

        /**
         * Returning the position gives each tab its own view type, so a recycled view is reused
         * only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one is running.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loadAccomplish(RecommendLoadEvent event) {
        mSpLoading.finishLoadMore();
        mSpLoading.finishRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChooiseViedoType(RecommendChooieTypeEvent event) {
        // The event value is shifted by one, so value 0 selects tab 1.
        switchoverType(event.getValue() + 1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(AlterVideoTypeEvent event) {
        // Resets to the first tab, removes the old page fragments from the child fragment manager
        // and then reloads categories; mAdapter must already have been set by a category response.
        switchoverType(0);
        mAdapter.clear(mVpRecommend);
        loadVideoType();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(EventPublishVideo event) {
        // Restarts the current category from mIndex 0; the size check skips this when no fragment
        // exists at mPage.
        if (mFragmentList.size() > mPage) {
            RecommendClassifyFragment fragment = (RecommendClassifyFragment) mFragmentList.get(mPage);
            fragment.mIndex = 0;
            fragment.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onPrepared so no events reach a fragment whose view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void SearchVideoEventBus(EventSearchVideo event) {
        // A search sends the pager back to the first category.
        switchoverType(0);
    }
}
