/*
 * Shows a paged, pull-to-refresh list of follow entries for the user id passed in the arguments,
 * fetched from the server 20 at a time. initView builds the adapter and refresh listeners and
 * fires the first requestData. A refresh resets mPageIndex to 0, so the response clears the list;
 * a load-more keeps the current index and appends. When the list belongs to the signed-in user,
 * each row's status label follows or unfollows through addAttention or takeThePass, which update
 * that row's bean and redraw the adapter.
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

import okhttp3.Call;

public class FollowFragment extends EasyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    // 空数据
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyLayout;

    /**
     * Zero-based index of the next page to fetch; it moves forward only after a full page of 20
     * arrives, and pull-to-refresh sets it back to 0.
     */
    private int mPageIndex = 0;
    private Context context;
    private MyAdapter myAdapter;
    /**
     * The signed-in user's id, compared with userId in onBindViewHolder to decide whether the
     * status labels get a click listener.
     */
    private String loginUserId;
    /**
     * Owner of the list being shown, read from the userId argument and sent as the query's userId.
     */
    private String userId;
    private String status;

    /**
     * Packs the user id and nick name into the arguments bundle; initView reads only userId back
     * from it.
     */
    public static FollowFragment newInstance(String userId,String nickName) {
        FollowFragment followFragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        bundle.putString("nickName",nickName);
        followFragment.setArguments(bundle);
        return followFragment;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean openFrist) {
        // All list setup and the first page request happen in initView.
        initView();
    }

    private void initView() {
        context = getActivity();
        // Needs a signed-in user, since getSelf() supplies the id that controls whether rows are
        // clickable.
        loginUserId = coreManager.getSelf().getUserId();
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            status = getArguments().getString("status");
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with an empty list, and rows arrive through refresh and loadMore in requestData's
        // callback. Tapping a row opens that user's profile with their id and name.
        myAdapter = new MyAdapter(new ArrayList<FollowOrFansBean>(), R.layout.fragment_follow_item, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FollowOrFansBean model = myAdapter.get(position);
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("userId", model.getToUserId());
                intent.putExtra("nickName", model.getUserName());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(myAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both load-more and refresh wait 100 ms on the layout's handler before
                // requesting, so the request is started from the main thread after the gesture.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                    }
                }, 100);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 刷新从第一页重新加载
                        mPageIndex = 0;
                        requestData();
                    }
                }, 100);
            }
        });
        // The first load runs with mPageIndex at 0, so the response handler also clears the list.
        requestData();
    }

    /**
     * Requests page mPageIndex of 20 entries for userId, with status always sent as "1". Both
     * spinners and the empty view are updated from the callback.
     */
    public void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", "" + mPageIndex);
        params.put("pageSize", String.valueOf(20));
        params.put("userId", userId);
        params.put("status", "1");
        HttpUtils.get().url(CoreManager.requireConfig(context).CIRCLE_MSG_GETFOLLOWORFANSLIST)
                .params(params)
                .build()
                .execute(new ListCallback<FollowOrFansBean>(FollowOrFansBean.class) {
                    @Override
                    public void onResponse(ArrayResult<FollowOrFansBean> result) {
                        // Page 0 means a first load or a refresh, so old rows are cleared before
                        // the new ones are appended, and the refresh spinner stops whether or not
                        // the result succeeded.
                        if (mPageIndex == 0) {
                            // 需要刷新
                            myAdapter.refresh(new ArrayList<FollowOrFansBean>());
                            refreshLayout.finishRefresh();
                        }
                        if (ArrayResult.checkSuccess(context, result)) {
                            // A full page means more may follow. For example, 20 items at index 0
                            // move mPageIndex to 1 for the next load-more, while 7 items leave it
                            // at 0 and turn load-more off.
                            if (result.getData().size() == 20) {
                                mPageIndex++;
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                            // Appends even on page 0, because the list was just emptied above.
                            myAdapter.loadMore(result.getData());

                            // mPageIndex can still be 0 here only if fewer than 20 came back, so
                            // the empty view shows only when the first page holds no entries.
                            if (mPageIndex == 0 && result.getData().size() == 0) {// 数据为空
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed result still stops the load-more spinner, and the page
                            // index is left unchanged, so the next load-more asks for the same
                            // page.
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows the exception message and stops both spinners,
                        // leaving the list and page index as they were.
                        ToastUtil.showToast(context, e.getMessage());
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }


    /**
     * Unfollows model's user with a POST. On success the bean's status becomes "0" and the adapter
     * redraws, so the label turns back into the follow button.
     */
    private void takeThePass(final TextView tv, final FollowOrFansBean model) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", model.getToUserId());
        HttpUtils.post().url(CoreManager.requireConfig(context).CIRCLE_MSG_TAKETHEPASS)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (ArrayResult.checkSuccess(context, result)) {
                            model.setFollowStatus("0");
                            myAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(context, getString(R.string.cancel_attention)
                                    + getString(R.string.success));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(context, e.getMessage());
                    }
                });
    }

    /**
     * Follows model's user with a POST. On success it stores whatever follow status the server
     * returns in the bean, and setStatusUi decides how that value looks.
     */
    private void addAttention(final TextView tv, final FollowOrFansBean model) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", model.getToUserId());
        HttpUtils.post().url(CoreManager.requireConfig(context).CIRCLE_MSG_ADDATTENTION)
                .params(params)
                .build()
                .execute(new BaseCallback<FollowOrFansBean>(FollowOrFansBean.class) {

                    @Override
                    public void onResponse(ObjectResult<FollowOrFansBean> result) {
                        if (ArrayResult.checkSuccess(context, result)) {
                            String followStatus = result.getData().getFollowStatus();
                            model.setFollowStatus(followStatus);
                            myAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(context, getString(R.string.add_attention)
                                    + getString(R.string.success));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(context, e.getMessage());
                    }
                });
    }

    /**
     * Maps a follow status to the label's text and colours: "0" gives the follow button, "1" or
     * "2" the followed style. Any other value, null included, leaves the view as it was.
     */
    private void setStatusUi(TextView tv, String status) {
        if ("0".equals(status)) {// 未关注
            tv.setText("关注");
            tv.setBackgroundResource(R.drawable.bg_push_report_circle_4);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else if ("1".equals(status) || "2".equals(status)) {// 已关注
            tv.setText("已关注");
            tv.setBackgroundResource(R.drawable.bg_grey_conner_6);
            tv.setTextColor(getResources().getColor(R.color.grey_b3));
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_follow;
    }

    /**
     * Binds each bean to a row with avatar, name and status label. Taps on the whole row go to the
     * listener passed in from initView.
     */
    public class MyAdapter extends BaseRecyclerAdapter<FollowOrFansBean> {
        public MyAdapter(Collection<FollowOrFansBean> datas, int layoutId) {
            super(datas, layoutId);
        }

        public MyAdapter(Collection<FollowOrFansBean> datas, int layoutId, AdapterView.OnItemClickListener listener) {
            super(datas, layoutId, listener);
        }

        @Override
        protected void onBindViewHolder(SmartViewHolder holder, final FollowOrFansBean model, int position) {
            AvatarHelper.getInstance().getAvatarUrl(model.getToUserId(), true);
            AvatarHelper.getInstance().displayCartoonAvatar(model.getUserName(), model.getToUserId(), ((ImageView) holder.findViewById(R.id.head_sdv)), true);
            holder.text(R.id.nick_name_tv, model.getUserName());
            final TextView status_tv = (TextView) holder.itemView.findViewById(R.id.status_tv);
            // The status is captured at bind time. After addAttention or takeThePass change the
            // bean, notifyDataSetChanged rebinds the row, so the new listener sees the new value.
            final String status = model.getFollowStatus();
            setStatusUi(status_tv, status);
            // A click listener is attached to the label only when the list being shown belongs to
            // the signed-in user.
            if (userId.equals(loginUserId)) {// 如果是我自己
                status_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("0".equals(status)) {// 未关注
                            addAttention(status_tv, model);
                        } else if ("1".equals(status) || "2".equals(status)) {// 已关注
                            takeThePass(status_tv, model);

                        }
                    }
                });
            }

        }
    }
}
