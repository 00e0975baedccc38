/*
 * Shows a paged list of users, fetched from the follow-or-fans list endpoint, for the user id
 * passed in the fragment arguments, with pull-to-refresh and load-more. initView sets up the
 * RecyclerView, adapter and refresh listener, then loads the first page through requestData. The
 * response callback appends each page and moves mPageIndex forward only when a full page of 20
 * arrives, so the refresh listener and the callback share that index. Each row shows avatar, name
 * and a follow-status label. When the list belongs to the logged-in user, tapping the label calls
 * addAttention or takeThePass, which update the row's bean and redraw the adapter.
 */
package com.dradenex.TV.ui.trill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.BaseRecyclerAdapter;
import com.dradenex.TV.adapter.SmartViewHolder;
import com.dradenex.TV.bean.FollowOrFansBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.circle.UserProfileActivity;
import com.dradenex.TV.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FansFragment extends EasyFragment{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyLayout;
    private MyAdapter myAdapter;
    /**
     * Zero-based page number sent as pageIndex. It goes up only after a full page and is reset to
     * 0 on refresh; a value of 0 in the response callback makes it clear the list first.
     */
    private int mPageIndex = 0;
    private String userId;
    private String status;
    /**
     * Compared with userId when binding rows, to decide whether the status labels react to taps.
     */
    private String loginUserId;
    private Context context;

    /**
     * Packs userId and nickName into the arguments bundle, so they survive fragment re-creation;
     * initView reads userId back from there.
     */
    public static FansFragment newInstance(String userId, String nickName) {
        FansFragment fragment = new FansFragment();
        Bundle arguments = new Bundle();
        arguments.putString("userId", userId);
        arguments.putString("nickName", nickName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean fromReCreate) {
        initView();
    }

    /**
     * Runs from onActivityCreated, after the bound views and coreManager are available, and ends
     * by requesting page 0.
     */
    private void initView(){
        context=getActivity();
        loginUserId=coreManager.getSelf().getUserId();
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            status=getArguments().getString("status");
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The click position indexes straight into the adapter's data, and that row's user id and
        // name are passed to UserProfileActivity.
        myAdapter = new MyAdapter(new ArrayList<FollowOrFansBean>(), R.layout.fragment_follow_item, ((parent, view, position, id) -> {
            FollowOrFansBean itemBean = myAdapter.get(position);
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra("userId", itemBean.getUserId());
            intent.putExtra("nickName",itemBean.getUserName());
            startActivity(intent);
        }));
        recyclerView.setAdapter(myAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current mPageIndex, so the next page after the last full one
                // is fetched, after a 100 ms delay posted on the layout view.
                refreshLayout.getLayout().postDelayed(() -> requestData(), 100);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // a refresh starts again from the first page
                mPageIndex = 0;
                refreshLayout.getLayout().postDelayed(() -> requestData(), 100);
            }
        });
        requestData();
    }

    /**
     * Sends a GET with the access token, the current page, a page size of 20, the listed user's id
     * and status "2" to the list URL from the app config.
     */
    public void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", "" + mPageIndex);
        params.put("pageSize", String.valueOf(20));
        params.put("userId", userId);
        params.put("status", "2");
        HttpUtils.get().url(CoreManager.requireConfig(context).CIRCLE_MSG_GETFOLLOWORFANSLIST)
                .params(params)
                .build()
                .execute(new ListCallback<FollowOrFansBean>(FollowOrFansBean.class) {
                    @Override
                    public void onResponse(ArrayResult<FollowOrFansBean> result) {
                        // Page 0 means a first load or refresh, so old rows are dropped before
                        // this page is appended, and the refresh animation is stopped.
                        if (mPageIndex == 0) {
                            myAdapter.refresh(new ArrayList<>());
                            refreshLayout.finishRefresh();
                        }
                        if (ArrayResult.checkSuccess(context, result)) {
                            // A full page means more may follow. For example, 20 items on page 0
                            // move the index to 1 for the next load, while 7 items mark no more
                            // data and leave the index unchanged.
                            if (result.getData().size() == 20) {
                                mPageIndex ++;
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                            myAdapter.loadMore(result.getData());
                            // The index can still be 0 here only if the first page came back
                            // short, so an empty first page shows the empty view and any other
                            // result hides it.
                            if (mPageIndex == 0 && result.getData().size() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A response the server marks as failed ends load-more in its failed
                            // state and leaves the list and index as they were.
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network or parse error the message is shown and both the refresh
                        // and the load-more animations are stopped.
                        ToastUtil.showToast(context,e.getMessage());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(false);
                    }
                });
    }

    /**
     * Binds each FollowOrFansBean to a fragment_follow_item row, using the shared fields of the
     * fragment for the ownership check and the follow actions.
     */
    public class MyAdapter extends BaseRecyclerAdapter<FollowOrFansBean> {

        public MyAdapter(Collection<FollowOrFansBean> collection, int layoutItemId) {
            super(collection, layoutItemId);
        }

        public MyAdapter(Collection<FollowOrFansBean> collection, int layoutItemId, AdapterView.OnItemClickListener l) {
            super(collection, layoutItemId, l);
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder holder, FollowOrFansBean model, int position) {
            AvatarHelper.getInstance();
            AvatarHelper.getAvatarUrl(model.getUserId(), true);
            // Draws the user's cartoon avatar, keyed by name and id, into the row's head image
            // view.
            AvatarHelper.getInstance().displayCartoonAvatar(model.getUserName(), model.getUserId(), (ImageView) holder.findViewById(R.id.head_sdv), true);
            holder.text(R.id.nick_name_tv, model.getUserName());
            TextView status_tv = holder.itemView.findViewById(R.id.status_tv);
            String status = model.getFollowStatus();
            setStatusUi(status_tv,status);
            // Only the owner of the list gets a tappable status label; for anyone else's list it
            // is shown as plain text.
            if(userId.equals(loginUserId)){
                status_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is captured at bind time: "1" follows the user back, "2"
                        // removes the mutual follow. After either call, notifyDataSetChanged
                        // rebinds the row with the new value.
                        if("1".equals(status)){
                            addAttention(status_tv,model);
                        }else if("2".equals(status)){
                            takeThePass(status_tv,model);
                        }
                    }
                });
            }

        }
    }

    //取消关注粉丝
    private void takeThePass(TextView textView,FollowOrFansBean model){
        // Posts the row's user id as toUserId. On success the bean's status becomes "1", so the
        // label switches back to the follow-back style.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId",model.getUserId());
        HttpUtils.post().url(CoreManager.requireConfig(context).CIRCLE_MSG_TAKETHEPASS)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (ArrayResult.checkSuccess(context, result)) {
                            model.setFollowStatus("1");
                            myAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(context,getString(R.string.cancel_attention)+getString(R.string.success));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(context,e.getMessage());
                    }
                });
    }

    //关注粉丝
    private void addAttention(TextView textView,FollowOrFansBean model){
        // Posts the row's user id as toUserId. On success the row takes whatever follow status the
        // server returns, not a fixed value.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId",model.getUserId());
        HttpUtils.post().url(CoreManager.requireConfig(context).CIRCLE_MSG_ADDATTENTION)
                .params(params)
                .build()
                .execute(new BaseCallback<FollowOrFansBean>(FollowOrFansBean.class) {

                    @Override
                    public void onResponse(ObjectResult<FollowOrFansBean> result) {
                        if (ArrayResult.checkSuccess(context, result)) {
                            FollowOrFansBean dealInfo = result.getData();
                            model.setFollowStatus(dealInfo.getFollowStatus());
                            myAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(context,getString(R.string.add_attention)+getString(R.string.success));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(context,e.getMessage());
                    }
                });
    }

    //根据关注互相关注状态变化
    private void setStatusUi(TextView status_tv,String status){
        // Status "1" gets the follow-back label with a highlighted background and white text, and
        // "2" gets the mutual label in grey. Any other value leaves the text and style the view
        // already had.
        if("1".equals(status)){
            status_tv.setText("回关");
            status_tv.setBackgroundResource(R.drawable.bg_push_report_circle_4);
            status_tv.setTextColor(getResources().getColor(R.color.white));
        }else if("2".equals(status)){
            status_tv.setText("互相关注");
            status_tv.setBackgroundResource(R.drawable.bg_grey_conner_6);
            status_tv.setTextColor(getResources().getColor(R.color.grey_b3));
        }
    }
}
