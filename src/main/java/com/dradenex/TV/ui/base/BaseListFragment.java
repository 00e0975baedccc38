/*
 * Shows a paged, pull-to-refresh list of JSON objects fetched from a subclass-supplied URL, with
 * an empty-state view when nothing loads. Each request posts a page size of 20 and the current
 * zero-based page index. A successful response replaces the list when the index is 0 and appends
 * otherwise. A full page advances the index so the adapter's load-more trigger fetches the next
 * one. Helpers for deleting or liking a post edit the shared list in place by position and notify
 * the adapter.
 */
package com.dradenex.TV.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.BBSBean;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback1;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class BaseListFragment<T> extends EasyFragment {
    /**
     * Passed by reference to the adapter in initView, so every change here must be followed by an
     * adapter notify call for the rows to update.
     */
    protected List<JSONObject> dataList = new ArrayList<>();
    /**
     * Zero-based page index sent as pageIndex; while it is 0 the next successful response replaces
     * dataList instead of appending.
     */
    protected int pager;
    protected String mCurrCity;
    @BindView(R.id.fragment_list_swip)
    SwipeRefreshLayout mSSRlayout;
    @BindView(R.id.fragment_list_recyview)
    protected SwipeRecyclerView mRecyclerView;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyTips;
    @BindView(R.id.mergerStatus)
    MergerStatus mMergerStatus;

    /**
     * Null until initView runs, so the request callbacks and helpers below assume initView has
     * already been called.
     */
    public BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter ;



    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFragmentVisible) {
        // Until this callback arrives with the flag set, the fragment builds no list and sends no
        // request.
        if (!isFragmentVisible) {
            return;
        }
        initView();
    }

    /**
     * Uses a bound view, so call it only after view binding has run.
     */
    protected void setNoTitleBar() {
        mMergerStatus.setVisibility(View.GONE);
    }

    protected void initView() {
        mSSRlayout.setColorSchemeResources(R.color.orange, R.color.purple, R.color.btn_live_2);
        // Pull-to-refresh restarts from page 0, so the next successful response clears the old
        // rows before adding the new ones.
        mSSRlayout.setOnRefreshListener(() -> {
            pager = 0;
            initDatas();
        });

        mRootView.setBackgroundColor(getResources().getColor(R.color.white));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // Row binding is delegated to the subclass's fillLayout, using the item layout id it
        // returns.
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(getRecyclerViewItemLayout(), dataList) {

            protected void convert(BaseViewHolder baseViewHolder, JSONObject obj) {
                fillLayout(baseViewHolder, obj);
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        // Fires when the user scrolls to the end; initDatas reuses the current pager, which the
        // previous full page already advanced.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initDatas();
            }
        }, mRecyclerView);

        initDatas();
    }




    /**
     * Subclasses return true to keep the list visible when it is empty, for example when it shows
     * a header, instead of switching to the empty view.
     */
    protected boolean showRVHead() {
        return false;
    }

    public void initDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageIndex", "" + pager);
        // Runs after the paging keys are set, so a subclass can add filters or overwrite pageSize
        // or pageIndex.
        checkAnyExtraParams(params);
        HttpUtils.post().url(getHttpUrl())
                .params(params)
                .build()
                .execute(new ListCallback1<T>() {
                    @Override
                    public void onResponse(ArrayResult<T> result) {
                        // The binding's unbind nulls these view fields, so a response that arrives
                        // after that returns here without touching views.
                        if (mSSRlayout == null) return;
                        mSSRlayout.setRefreshing(false);
                        if (Result.checkSuccess(mContext, result)) {
                            // Clearing only on success keeps the old rows visible when a refresh
                            // fails.
                            if (pager == 0) dataList.clear();
                            dataList.addAll((Collection<? extends JSONObject>) result.getData());
                            // A full page means more data may follow
                            if (result.getData().size() == 20) {
                                // Example: 20 items at pager 0 set pager to 1, so the next load
                                // sends pageIndex 1. A page of 7 items leaves pager unchanged and
                                // calls loadMoreEnd, which stops further load-more requests.
                                pager++;
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.notifyDataSetChanged();
                                mAdapter.loadMoreEnd();
                            }
                            // Checks the accumulated list rather than this page, so an empty later
                            // page still leaves the earlier rows on screen.
                            if (CollectionUtils.isEmpty(dataList)) {
                                if (!showRVHead()) setNoData();
                            } else {
                                mEmptyTips.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }

                        } else if (pager == 0) {
                            // A failed first page shows the empty view. A failed later page only
                            // marks load-more as failed, so the rows already loaded stay.
                            setNoData();
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }

                    // Handled the same way as an unsuccessful result: the refresh spinner stops,
                    // then the empty view or load-more failure is shown by pager.
                    public void onError(Call call, Exception e) {
                        if (mSSRlayout != null) {
                            mSSRlayout.setRefreshing(false);
                        }
                        if (pager == 0) {
                            setNoData();
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Called for each visible row with that row's JSON object.
     */
    protected abstract void fillLayout(BaseViewHolder baseViewHolder, JSONObject obj);

    /**
     * The position must still index the same row when the response arrives, because it is removed
     * from dataList by index, not by id.
     */
    protected void deleteBBS(String bbsId, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", bbsId);
        HttpUtils.get().url(coreManager.getConfig().BBS_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            dataList.remove(position);
                            mAdapter.notifyItemRemoved(position);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
                    }
                });
    }

    protected void deleteResource(String resourceId, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("id", resourceId);
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_DELETE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            dataList.remove(position);
                            mAdapter.notifyItemRemoved(position);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
                    }
                });
    }

    /**
     * Picks the add or remove endpoint from the bean's current isPraise flag. On success it
     * toggles the flag and the count of the row at that position.
     */
    public void processLike(final BBSBean bbsBean, final int position) {
        if (bbsBean == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("showId", bbsBean.getId());

        String url;
        if (bbsBean.getIsPraise() == 0) {
            url = coreManager.getConfig().BBS_ADD_LIKE;
        } else {
            url = coreManager.getConfig().BBS_REMOVE_LIKE;
        }

        HttpUtils.post().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // Converts the stored JSON row to a bean, edits it, then serializes it
                            // back with Gson into a new JSONObject that replaces the row.
                            BBSBean bbs = dataList.get(position).toJavaObject(BBSBean.class);
                            bbs.setIsPraise(bbs.getIsPraise() == 0 ? 1 : 0);
                            // The flag has already been flipped here, so the new value decides the
                            // direction. Example: isPraise 0, praise 5 becomes isPraise 1, praise
                            // 6; isPraise 1, praise 6 becomes isPraise 0, praise 5.
                            bbs.setPraise(bbs.getIsPraise() == 0 ? bbs.getPraise() - 1 : bbs.getPraise() + 1);
                            JSONObject jObj = JSONObject.parseObject(new Gson().toJson(bbs));
                            dataList.set(position, jObj);
                            mAdapter.notifyItemChanged(position);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    protected abstract int getRecyclerViewItemLayout();

    /**
     * Endpoint that initDatas posts the paging parameters to.
     */
    protected abstract String getHttpUrl();

    /**
     * Does nothing by default, so only pageSize and pageIndex are sent.
     */
    protected void checkAnyExtraParams(Map<String, String> params) {
    }


    /**
     * Null checks let this run from callbacks that arrive after the views have been unbound.
     */
    private void setNoData() {
        if (mEmptyTips != null) mEmptyTips.setVisibility(View.VISIBLE);
        if (mRecyclerView != null) mRecyclerView.setVisibility(View.GONE);
    }
}
