/*
 * Searches demand/provide postings by keyword and shows them in a paged list. The search button
 * stores the trimmed keyword, resets the page counter and calls startSearch; reaching the end of
 * the list re-enters startSearch with the same keyword through the adapter's load-more hook.
 * startSearch clears the shared dataList only on page 0, and each response appends to it, advances
 * pager on a non-empty page, and switches between the list and the empty placeholder. Tapping an
 * item's card or body opens a card or detail screen for the entry at that position in dataList.
 */
package com.dradenex.TV.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.DemandsListResp;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.me.UserCardActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.ClearEditText;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchNeedsActivity extends BaseActivity{
    @BindView(R.id.tv_right_btn)
    TextView mTvRightBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_et)
    ClearEditText mEditText;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyLayout;

    /**
     * Last submitted search term; load-more requests reuse it so later pages match the first one.
     */
    private String keyword;
    /**
     * Zero-based index of the next page to request; it only advances when a response holds at
     * least one item.
     */
    private int pager;
    /**
     * Backing list handed to the adapter; it is appended to in place and read by position in the
     * child-click handler, so it must stay the adapter's data.
     */
    private List<DemandsListResp> dataList =new ArrayList<>();
    private BaseQuickAdapter<DemandsListResp, BaseViewHolder> mResultAdapter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setWhiteTitleBar("");
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());

        mTvRightBtn.setText(getResources().getString(R.string.search));
        mTvRightBtn.setTextColor(getResources().getColor(R.color.grey_66));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each row shows the demand body, the provide body or both, depending on which parts the
        // entry carries.
        mResultAdapter = new BaseQuickAdapter<DemandsListResp, BaseViewHolder>(R.layout.item_needs_single, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, DemandsListResp resp) {
                holder.setText(R.id.item_bbs_publisher, resp.getNickName());
                // Both parts present means both labels and both bodies are shown. With only one
                // part, the other part's label and body are set to GONE so they take no space; on
                // this adapter setGone's second argument true shows the view and false removes it.
                if(resp.getProvide()!=null && resp.getDemand()!=null){
                    holder.setVisible(R.id.item_needs_type, true);
                    holder.setVisible(R.id.item_provide_type, true);
                    holder.setVisible(R.id.item_needs_content, true);
                    holder.setVisible(R.id.item_provide_content, true);
                    holder.setText(R.id.item_needs_content, resp.getDemand().getBody());
                    holder.setText(R.id.item_provide_content, resp.getProvide().getBody());
                }else if(resp.getProvide()==null && resp.getDemand()!=null){
                    holder.setVisible(R.id.item_needs_content, true);
                    holder.setGone(R.id.item_provide_content, false);
                    holder.setGone(R.id.item_provide_type, false);
                    holder.setVisible(R.id.item_needs_type, true);
                    holder.setText(R.id.item_needs_content, resp.getDemand().getBody());
                }else if(resp.getProvide()!=null && resp.getDemand()==null){
                    holder.setGone(R.id.item_needs_content, false);
                    holder.setGone(R.id.item_needs_type, false);
                    holder.setVisible(R.id.item_provide_type, true);
                    holder.setVisible(R.id.item_provide_content, true);
                    holder.setText(R.id.item_provide_content, resp.getProvide().getBody());
                }

                // The location line is shown only when an address is present, and the card button
                // only when the entry has a card.
                holder.setGone(R.id.item_needs_position, !TextUtils.isEmpty(resp.getAddress()));
                holder.setText(R.id.item_needs_position, resp.getAddress());
                // Registered child clicks are delivered to the item-child listener set below.
                holder.addOnClickListener(R.id.item_needs_card);
                holder.setGone(R.id.item_needs_card, resp.getCard()!=null);
                AvatarHelper.getInstance().displayUrl(resp.getHeadUrl(), holder.getView(R.id.item_bbs_avatar));
                holder.addOnClickListener(R.id.item_needs_content);
                holder.addOnClickListener(R.id.item_provide_content);
            }
        };
        mRecyclerView.setAdapter(mResultAdapter);
        // When the list nears its end, the adapter asks for the next page using the stored keyword
        // and the current pager value.
        mResultAdapter.setOnLoadMoreListener(() -> startSearch(keyword), mRecyclerView);
        mResultAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.item_needs_card){
                DemandsListResp resp = dataList.get(position);
                Intent intent = new Intent(mContext, UserCardActivity.class);
                intent.putExtra("user_card", resp.getCard());
                startActivity(intent);
            }else if(view.getId() == R.id.item_needs_content || view.getId()==R.id.item_provide_content){
                DemandsListResp resp = dataList.get(position);
                Intent intent = new Intent(mContext, NeedsDetailActivity.class);
                intent.putExtra("item_resource", resp);
                // Tells the detail screen which body was tapped: 0 for the demand text, 1 for the
                // provide text.
                intent.putExtra("item_resource_type", view.getId()==R.id.item_needs_content?0:1);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.tv_right_btn})
    public void onViewClick(View view){
        if(view.getId() == R.id.tv_right_btn){
            // Input is trimmed first, so whitespace-only text counts as empty and shows the toast
            // without searching.
            String input = mEditText.getText().toString().trim();
            if(TextUtils.isEmpty(input)){
                ToastUtil.showToast(mContext, getResources().getString(R.string.input_can_not_be_empty));
                return;
            }
            keyword = input;
            // a new search starts again from the first page
            pager = 0;
            startSearch(input);
        }
    }

    private void startSearch(String searchKeyword){
        Map<String, String> params = new HashMap<>();
        // Fixed page size of 20 items; pageIndex carries the zero-based page counter.
        params.put("pageSize", "20");
        params.put("pageIndex", ""+pager);
        params.put("keyWord", searchKeyword);
        // A fresh search on page 0 drops previous results immediately, so old rows are not shown
        // while the request runs.
        if(pager==0){
            dataList.clear();
            mResultAdapter.notifyDataSetChanged();
        }
        HttpUtils.get().url(coreManager.getConfig().RESOURCE_LIST).params(params).build().execute(new ListCallback<DemandsListResp>(DemandsListResp.class) {
            @Override
            public void onResponse(ArrayResult<DemandsListResp> result) {
                dataList.addAll(result.getData());
                mResultAdapter.notifyDataSetChanged();
                // Example: a first page of 20 items moves pager from 0 to 1 and lets load-more
                // fire again. A later empty page ends paging and leaves pager unchanged.
                if(result.getData().size()>0){
                    pager++;
                    mResultAdapter.loadMoreComplete();
                }else{
                    mResultAdapter.loadMoreEnd();
                }
                // The placeholder depends on the whole accumulated list, so an empty later page
                // keeps earlier results visible.
                if(CollectionUtils.isEmpty(dataList)){
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }else{
                    mEmptyLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                // Any request failure swaps the list for the empty placeholder.
                mEmptyLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }


}
