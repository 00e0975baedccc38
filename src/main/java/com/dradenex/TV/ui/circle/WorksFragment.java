/*
 * Loads one user's works from the trill list endpoint page by page and shows them in a grid whose
 * adapter reads the fragment's own list. mIndex is the shared cursor: refresh resets it to 0, each
 * loadData call sends it as pageIndex, and the response handler advances it only after a full page
 * of 20. A page 0 response replaces the list, later pages append to it, and a short page switches
 * load more off. The empty layout appears when page 0 yields nothing or the server reports
 * failure, and a tap hands the whole loaded list to the player screen.
 */
package com.dradenex.TV.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.trill.TriListActivityV2;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * Shows one user's video works in a three-column grid, fetched 20 per page. Pull to refresh
 * reloads from page 0 and load more appends the next page. Tapping an item opens TriListActivityV2
 * with everything loaded so far.
 */
public class WorksFragment extends EasyFragment {

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.fl_empty)
    FrameLayout mEmptyLayout;

    /**
     * Built in onActivityCreated over mVideoWorksData itself, so changes to that list reach the
     * grid once notifyDataSetChanged is called.
     */
    private BaseQuickAdapter<PublicMessage, BaseViewHolder> mWorksAdapter;
    private List<PublicMessage> mVideoWorksData;

    /**
     * Replaced from the to_user_id argument in onActivityCreated and sent as toUserId.
     */
    private String authorId = "0";
    /**
     * Page to request next; starts at 0 and only advances in onResponse after a full page.
     * Example: pages of 20, 20 and 5 items leave it at 2 with 45 items loaded.
     */
    private int mIndex;

    public WorksFragment() {
        this.mVideoWorksData = new ArrayList<>();
    }

    /**
     * onActivityCreated reads to_user_id from the arguments, so the fragment needs the Bundle set
     * here.
     */
    public static WorksFragment newInstance(String toUserId) {
        WorksFragment fragment = new WorksFragment();
        Bundle args = new Bundle();
        args.putString("to_user_id", toUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_works;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isInstanceStateNotNull) {
        authorId = getArguments().getString("to_user_id");
        mEmptyLayout.setVisibility(View.GONE);
        // Three columns, with spacing of 15 below and to the right of each cell taken from the
        // decoration map.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 每行间隔
        HashMap<String, Integer> decorationMap = new HashMap();
        decorationMap.put("bottom_decoration", 15);
        decorationMap.put("right_decoration", 15);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(decorationMap));
        mWorksAdapter = new BaseQuickAdapter<PublicMessage, BaseViewHolder>(R.layout.item_layout_profile_works, mVideoWorksData) {
            @Override
            protected void convert(BaseViewHolder helper, PublicMessage item) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_gray)
                        .error(R.mipmap.image_download_fail_icon);
                Glide.with(mContext)
                        .load(item.getFirstImageOriginal())
                        .apply(options).into((RoundedImageView) helper.getView(R.id.item_works_cover));
                helper.setText(R.id.item_works_views, String.valueOf(item.getPlay()));
                // Every item gets the same fixed duration text, while the view count comes from
                // getPlay.
                helper.setText(R.id.item_works_duration, "00:30");
            }
        };
        mRecyclerView.setAdapter(mWorksAdapter);
        initEvent();
    }

    private void initEvent() {
        // The first fetch uses mIndex as it stands, which is 0 on a new fragment.
        loadData();
        mSmartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            mIndex = 0;
            loadData();
        });
        // Load more reuses mIndex, which was already advanced past the last full page.
        mSmartRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            loadData();
        });

        mWorksAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 跳转到抖音视频播放界面
            Intent intent = new Intent(getContext(), TriListActivityV2.class);
            intent.putExtra("position", position);
            // This is the next page to fetch, or the last page fetched once load more has ended.
            intent.putExtra("pagerIndex", mIndex);
            intent.putExtra("video_play_list", (Serializable) mVideoWorksData);
            startActivity(intent);
        });
    }

    public void loadData() {
        Map<String, String> params = new HashMap();
        params.put("pageIndex", Integer.toString(mIndex));
        params.put("toUserId", authorId);
        params.put("pageSize", "20");
        // Sends 0 for any Chinese locale and 1 for every other language.
        params.put("requsetLanguage", Locale.getDefault().getLanguage().startsWith("zh") ? "0" : "1");
        // Without coreManager no request is sent.
        if (coreManager == null) {
            return;
        }
        // The token and userId are added only when a logged-in user exists, and each one only when
        // it is non-empty.
        if (coreManager.getSelf() != null) {
            if (!TextUtils.isEmpty(coreManager.getSelfStatus().accessToken)) {
                params.put("access_token", coreManager.getSelfStatus().accessToken);
            }
            if (!TextUtils.isEmpty(coreManager.getSelf().getUserId())) {
                params.put("userId", coreManager.getSelf().getUserId());
            }
        }

        HttpUtils.get().url(coreManager.getConfig().GET_TRILL_LIST).
                params(params).
                build().
                execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        if (Result.checkSuccess(getContext(), result)) {
                            List<PublicMessage> list = result.getData();
                            // A page 0 response comes from a first load or a refresh, so the old
                            // items are dropped before the new ones are added.
                            if (mIndex == 0) {
                                mVideoWorksData.clear();
                                mEmptyLayout.setVisibility(View.GONE);
                            }
                            // Fewer than 20 items marks the last page, so load more is switched
                            // off and mIndex stays put; only a refresh fetches again.
                            if (list.size() < 20) {
                                mSmartRefreshLayout.setEnableLoadMore(false);
                                mSmartRefreshLayout.finishRefresh();
                                mWorksAdapter.loadMoreEnd();
                            } else {
                                mIndex++;
                                mSmartRefreshLayout.setEnableLoadMore(true);
                                mSmartRefreshLayout.finishRefresh();
                                mSmartRefreshLayout.finishLoadMore();
                            }

                            mVideoWorksData.addAll(list);
                            mWorksAdapter.notifyDataSetChanged();
                            // mIndex is still 0 here only if page 0 came back short, so an empty
                            // list means the user has no works.
                            if (mIndex == 0) {
                                if (mVideoWorksData.size() == 0) {
                                    mEmptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // A reported failure on any page shows the empty layout with the
                            // server's message in white text.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            TextView textView = mEmptyLayout.findViewById(R.id.noDataTV);
                            textView.setText(result.getResultMsg());
                            textView.setTextColor(textView.getResources().getColor(R.color.white));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        // A network error shows the empty state and hides the refresh layout only
                        // when nothing has been loaded yet.
                        if (mIndex == 0) {
                            if (mVideoWorksData.size() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                                mSmartRefreshLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
