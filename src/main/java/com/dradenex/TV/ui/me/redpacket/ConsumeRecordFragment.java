/*
 * Lists the user's consume records of one type in a paged RecyclerView that loads more as it
 * scrolls. newInstance stores the type in the arguments, and onActivityCreated reads it, builds
 * the adapter and requests page 0. Each load-more scroll raises pageIndex and calls getRecords
 * again. getRecords asks the server for 20 rows per page, appends them, and then ends, completes
 * or fails the load-more state. On failure it steps pageIndex back so the next attempt repeats the
 * same page, and the empty tip appears only when page 0 produced no rows.
 */
package com.dradenex.TV.ui.me.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ConsumeRecordResp;
import com.dradenex.TV.bean.redpacket.ConsumeRecordItem;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.mucfile.XfileUtils;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Use the {@link ConsumeRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class ConsumeRecordFragment extends EasyFragment {

    private BaseQuickAdapter<ConsumeRecordResp, BaseViewHolder> mConsumeAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.noDataTV)
    TextView mNoDataTips;
    /**
     * This list is handed to the adapter as its data, and getRecords checks its size to decide
     * whether to show the empty tip.
     */
    private List<ConsumeRecordResp> mConsumeRecordRespList = new ArrayList<>();
    private int consumeType;
    /**
     * Zero-based page number sent to the server; it goes up before each load-more request and back
     * down when that request fails.
     */
    private int pageIndex;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_list;
    }

    public static ConsumeRecordFragment newInstance(int consumeType) {
        ConsumeRecordFragment fragment = new ConsumeRecordFragment();
        Bundle args = new Bundle();
        args.putInt("consume_type", consumeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirst) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key and missing arguments both leave consumeType at 0.
            consumeType = args.getInt("consume_type", 0);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mConsumeAdapter = new BaseQuickAdapter<ConsumeRecordResp, BaseViewHolder>(R.layout.consumerecord_item,
                mConsumeRecordRespList) {
            @Override
            protected void convert(BaseViewHolder helper, ConsumeRecordResp item) {
                helper.setText(R.id.textview_name, item.getTypeName());
                // Online interface time statistics are in seconds
                helper.setText(R.id.textview_time, XfileUtils.fromatTime(item.getTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                helper.setText(R.id.textview_money, item.getShowMoney());
                // Amounts whose display string contains a minus sign get color_2a2a and all others
                // get color_e27; the test is on the text, not on a number.
                if (item.getShowMoney().contains("-")) {
                    helper.setTextColor(R.id.textview_money, getResources().getColor(R.color.color_2a2a));
                } else {
                    helper.setTextColor(R.id.textview_money, getResources().getColor(R.color.color_e27));
                }
            }
        };
        // Load-more fires when the list scrolls to its end; pageIndex is raised first so
        // getRecords requests the next page.
        mConsumeAdapter.setOnLoadMoreListener(() -> {
            pageIndex += 1;
            getRecords();
        }, mRecyclerView);
        mRecyclerView.setAdapter(mConsumeAdapter);

        // State is reset before the first request, so page 0 starts with an empty list and a
        // hidden empty tip.
        pageIndex = 0;
        mNoDataTips.setVisibility(View.GONE);
        mConsumeRecordRespList.clear();
        getRecords();
    }

    private void getRecords() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", String.valueOf(consumeType));
        params.put("pageIndex", String.valueOf(pageIndex));
        // This page size must match the 20 checked in onResponse, or the end-of-data test would
        // misfire.
        params.put("pageSize", String.valueOf(20));
        HttpUtils.get().url(coreManager.getConfig().CONSUMERECORD_GET_2)
                .params(params)
                .build()
                .execute(new BaseCallback<ConsumeRecordItem>(ConsumeRecordItem.class) {
                    @Override
                    public void onResponse(ObjectResult<ConsumeRecordItem> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            mConsumeAdapter.addData(result.getData().getPageData());
                            // A short page marks the end. With 45 records, pages 0 and 1 return 20
                            // each and page 2 returns 5, so loadMoreEnd stops further loads. A
                            // total that is an exact multiple of 20 needs one more request, which
                            // returns fewer rows.
                            if (result.getData().getPageData().size() < 20) {
                                mConsumeAdapter.loadMoreEnd();
                            } else {
                                mConsumeAdapter.loadMoreComplete();
                            }
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            // Stepping back keeps pageIndex on the last page that loaded, so
                            // retrying load-more asks for the failed page again; page 0 is never
                            // taken below zero.
                            if (pageIndex > 0) {
                                pageIndex -= 1;
                            }
                            mConsumeAdapter.loadMoreFail();
                        }

                        // Reached after both success and failure; the tip shows only when the
                        // first page left the list empty.
                        if (pageIndex == 0 && mConsumeRecordRespList.size() == 0) {
                            mNoDataTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A toast appears only when the exception carries a message; the page
                        // rollback and loadMoreFail run either way.
                        if (e != null && e.getMessage() != null) {
                            ToastUtil.showToast(mContext, e.getMessage());
                        }
                        if (pageIndex > 0) {
                            pageIndex -= 1;
                        }
                        mConsumeAdapter.loadMoreFail();
                        if (pageIndex == 0 && mConsumeRecordRespList.size() == 0) {
                            mNoDataTips.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
