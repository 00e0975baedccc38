/*
 * Shows a two-column grid of videos for one label, loaded page by page from the trill list
 * endpoint. When the fragment is visible and its view exists, it builds the grid and an adapter
 * over urlList, then requests page mIndex. Each response drops the previous short page from the
 * list's tail, appends the new items, and advances mIndex only after a full page of 20. EventBus
 * events update comment and praise data in place, restart loading for a new search keyword, or
 * clear the keyword. Tapping an item's image opens the player with the whole list.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.Praise;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.event.EventCloseSearchVideo;
import com.dradenex.TV.bean.event.EventComitUpdate;
import com.dradenex.TV.bean.event.EventPraiseUpdate;
import com.dradenex.TV.bean.event.EventSearchVideo;
import com.dradenex.TV.call.RecommendLoadEvent;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.LazyFragment;
import com.dradenex.TV.ui.trill.TriListActivityV2;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ScreenUtil;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 推荐fragment
 */
public class RecommendClassifyFragment extends LazyFragment {
    @BindView(R.id.rcv_video)
    RecyclerView mRcvVideo;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyTips;


    /**
     * Page to request next; a search resets it to 0, and a response increments it only after a
     * full page.
     */
    public int mIndex = 0;
    /**
     * The adapter is built over this same list, so changes here followed by notifyDataSetChanged
     * show in the grid. The whole list is also handed to the player.
     */
    public List<PublicMessage> urlList = new ArrayList<>();
    /**
     * Number of items from the last short page at the end of urlList, replaced when that page is
     * loaded again.
     */
    private int mPartialCount = 0;

    private ClassifyVideoAdapter adapter;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.default_gray)
            .error(R.mipmap.defaultpic);
    /**
     * Current search keyword; null or empty means loads are unfiltered.
     */
    private String mkeyWord;
    /**
     * 获取lazyFragment的实例，接口返回的标题，label 要通过getArguments() 传递过来
     */
    public static RecommendClassifyFragment newInstance(int id, String title) {
        // The id is read back from the arguments as the request's label and as the player's tab
        // label.
        RecommendClassifyFragment lazyFragment = new RecommendClassifyFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        lazyFragment.setArguments(args);
        return lazyFragment;
    }


    /**
     * 布局
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_recommend_classify;
    }


    /**
     * 可见且视图已创建时初始化列表并加载数据
     */
    @Override
    protected void onFragmentVisible(boolean isVisible, boolean isViewCreated) {
        // Every call with both flags true builds a new adapter over the same urlList and requests
        // page mIndex again.
        if (isVisible && isViewCreated) {
            // 两列网格，列表自身不纵向滑动
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRcvVideo.setLayoutManager(layoutManager);
            // Spacing per item: 10dp below and 9dp on the left, with none above or to the right.
            HashMap<String, Integer> dividerItem = new HashMap<>();
            dividerItem.put("top_decoration", 0);
            dividerItem.put("bottom_decoration", (int) getResources().getDimension(R.dimen.dp_10));
            dividerItem.put("left_decoration", (int) getResources().getDimension(R.dimen.dp_9));
            dividerItem.put("right_decoration", 0);
            // Without this check, each repeat visibility would add another decoration and stack
            // the spacing.
            if (mRcvVideo.getItemDecorationCount() == 0) {
                mRcvVideo.addItemDecoration(new RecyclerViewSpacesItemDecoration(dividerItem));
            }
            adapter = new ClassifyVideoAdapter(R.layout.item_recommend_video, urlList);
            mRcvVideo.setAdapter(adapter);
            // Has to follow the adapter assignment, because initEvent attaches its listener to
            // that adapter.
            initEvent();
            loadData();
        }
    }


    /**
     * 注册 EventBus
     */
    @Override
    protected void onPrepared() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventComitUpdate message) {
        // Every item whose messageId matches is updated, and the whole grid is then redrawn.
        for (int i = 0; i < urlList.size(); i++) {
            PublicMessage menRefreshModel = urlList.get(i);
            if (TextUtils.equals(menRefreshModel.getMessageId(), message.messageId)) {
                // 更新评论数
                menRefreshModel.setCommnet(message.mCommCount);
                menRefreshModel.setComments(message.data.getComments());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventPraiseUpdate message) {
        for (int i = 0; i < urlList.size(); i++) {
            PublicMessage menRefreshModel = urlList.get(i);
            if (TextUtils.equals(menRefreshModel.getMessageId(), message.messageId)) {
                // 更新点赞
                menRefreshModel.setIsPraise(message.isParise ? 1 : 0);
                menRefreshModel.setPraise(menRefreshModel.getPraise() + (message.isParise ? 1 : -1));
                menRefreshModel.setPraise(message.mLikeCount);
                // On a like, a Praise for the current user is appended. On an unlike, every Praise
                // carrying the current user's id is removed.
                if (message.isParise) {
                    Praise praise = new Praise();
                    praise.setNickName(coreManager.getSelf().getNickName());
                    praise.setUserId(coreManager.getSelf().getUserId());
                    menRefreshModel.getPraises().add(praise);
                } else {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the praise list.
                    Iterator<Praise> it = menRefreshModel.getPraises().iterator();
                    while (it.hasNext()) {
                        Praise x = it.next();
                        if (TextUtils.equals(x.getUserId(), coreManager.getSelf().getUserId())) {
                            it.remove();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initEvent() {
        // The player receives the tapped position, the current page index, the full list and the
        // label id.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), TriListActivityV2.class);
            intent.putExtra("position", position);
            intent.putExtra("pagerIndex", mIndex);
            // The cast works because urlList holds an ArrayList, which is Serializable.
            intent.putExtra("video_play_list", (Serializable) urlList);
            intent.putExtra("tab_lable", getArguments().getInt("id", 0));//标签
            startActivity(intent);
        });

    }


    public void loadData() {
        Map<String, String> params = new HashMap<>();
        // pageSize must stay equal to the 20 checked in onResponse. The language is "0" for any
        // locale starting with "zh" and "1" otherwise, so "zh" gives "0" and "en" gives "1".
        params.put("pageIndex", Integer.toString(mIndex));
        params.put("pageSize", "20");
        params.put("requsetLanguage", Locale.getDefault().getLanguage().startsWith("zh") ? "0" : "1");
        params.put("lable", Integer.toString(getArguments().getInt("id", 0)));

        if (!TextUtils.isEmpty(mkeyWord)){
            params.put("keyWord",mkeyWord);
        }

        // Returns before the list is cleared, so a missing coreManager leaves the current items
        // untouched.
        if (coreManager == null) {
            return;
        }
        // Page 0 starts the list over. The clear happens before the request, but the grid is not
        // notified until a response arrives.
        if (mIndex == 0) {
            urlList.clear();
            mPartialCount = 0;
        }
        // The token and user id are sent only when they are present.
        if (null != coreManager.getSelf()) {
            if (!TextUtils.isEmpty(coreManager.getSelfStatus().accessToken)) {
                params.put("access_token", coreManager.getSelfStatus().accessToken);
            }
            if (!TextUtils.isEmpty(coreManager.getSelf().getUserId())) {
                params.put("myUserId", coreManager.getSelf().getUserId());
            }
        }

        // 获取视频列表
        HttpUtils.get().url(coreManager.getConfig().GET_TRILL_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        // The dialog is dismissed and the load event posted before the view check,
                        // so listeners learn the load ended even after the view is gone.
                        DialogHelper.dismissProgressDialog();
                        EventBus.getDefault().post(new RecommendLoadEvent());
                        if (getView() == null) {
                            return;
                        }
                        if (Result.checkSuccess(getContext(), result)) {
                            List<PublicMessage> data = result.getData();
                            // Trims the short page kept from the previous call before appending.
                            // For example, after pages 0 and 1 return 20 each and page 2 returns
                            // 7, the list holds 47 items, mPartialCount is 7 and mIndex stays 2.
                            // The next call requests page 2 again, removes items 40 to 46 and
                            // appends the fresh result. If that result has 12 items, the list
                            // holds 52 and mPartialCount becomes 12.
                            urlList.subList(Math.max(0, urlList.size() - mPartialCount), urlList.size()).clear();
                            urlList.addAll(data);
                            mPartialCount = data.size() == 20 ? 0 : data.size();
                            // Visibility depends on this response's page, not on the size of the
                            // whole list.
                            if (CollectionUtils.isEmpty(data)) {
                                mEmptyTips.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyTips.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            mRcvVideo.setVisibility(View.VISIBLE);
                            // Only a full page moves to the next page; a short one is fetched
                            // again next time.
                            if (data.size() == 20) {
                                mIndex++;
                            }
                        } else {
                            // A failed result keeps urlList as it was and only swaps the grid for
                            // the empty view.
                            mEmptyTips.setVisibility(View.VISIBLE);
                            mRcvVideo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // With no view, only the load event and dialog dismissal are done, because
                        // the views must not be touched.
                        if (getView() == null) {
                            EventBus.getDefault().post(new RecommendLoadEvent());
                            DialogHelper.dismissProgressDialog();
                            return;
                        }
                        // Rewrites the empty view's text to the network error message, in white.
                        mEmptyTips.setVisibility(View.VISIBLE);
                        TextView viewById = mEmptyTips.findViewById(R.id.noDataTV);
                        viewById.setText(getResources().getString(R.string.error_network));
                        viewById.setTextColor(getResources().getColor(R.color.white));
                        mRcvVideo.setVisibility(View.GONE);
                        EventBus.getDefault().post(new RecommendLoadEvent());
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void SearchVideoEventBus(EventSearchVideo eventNeedLogin) {
        // An empty keyword or a repeat of the current one is ignored. After closeSearch nulls the
        // keyword, the same word loads again.
        if (TextUtils.isEmpty(eventNeedLogin.getKeyWord()) || eventNeedLogin.getKeyWord().equals(mkeyWord)){
            return;
        }
        mkeyWord = eventNeedLogin.getKeyWord();
        // Resetting to page 0 makes loadData clear the list and the tail count before fetching.
        mIndex = 0;
        // a page not shown yet has no list: it loads with the keyword when it is shown
        if (adapter != null) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void closeSearch(EventCloseSearchVideo eventNeedLogin) {
        // 清空搜索条件
        mkeyWord = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onPrepared.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each PublicMessage to a grid cell: nickname, city (hidden when empty), body text, play
     * count and video type. Image taps are routed to the fragment's item-child listener.
     */
    public class ClassifyVideoAdapter extends BaseQuickAdapter<PublicMessage, BaseViewHolder> {

        public ClassifyVideoAdapter(int layoutResId, @Nullable List<PublicMessage> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PublicMessage item) {
            helper.setText(R.id.tv_title, item.getNickName());
            helper.setText(R.id.tv_video_city, item.getCityName());
            helper.setVisible(R.id.tv_video_city, !TextUtils.isEmpty(item.getCityName()));
            helper.setText(R.id.tv_content, item.getBody().getText());
            helper.setText(R.id.tv_count, String.valueOf(item.getPlay()));
            helper.setText(R.id.tv_video_gambit, item.getBody().getVideoType());
            // Registering iv_image here is what makes a tap on it reach the listener set in
            // initEvent.
            helper.addOnClickListener(R.id.iv_image);
            // The avatar size is 25dp converted to pixels for the current screen.
            AvatarHelper.getInstance().displayCartoonAvatar(item.getNickName(), item.getUserId(), (ImageView) helper.getView(R.id.iv_avatar), ScreenUtil.dip2px(mContext, 25.0F),false);
            ImageLoadHelper.showImageWithoutAnimate(MyApplication.getContext(), item.getFirstImageOriginal(), R.mipmap.default_gray, R.mipmap.default_gray, (ImageView) helper.getView(R.id.iv_image));
        }
    }
}
