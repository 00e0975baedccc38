/*
 * Lists ActivityList items for an optional room in pages, loading more on scroll and refreshing
 * from page 0. loadData sends each request through GroupUtils.getActivityList, and the result
 * replaces or appends adapter data depending on pageIndex. A keyword arrives over EventBus as an
 * EventActivity and restarts the list at page 0, so the fragment registers when its activity is
 * created and unregisters in onDestroy. A long press opens a menu whose forward action sends the
 * pressed item to InstantMessageActivity.
 */
package com.dradenex.TV.zx.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.zx.activity.room.ActiveDetailActivity;
import com.dradenex.TV.zx.adapter.ActiveListAdapter;
import com.dradenex.TV.zx.bean.EventActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.util.GroupUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaidActiveListFragment extends EasyFragment {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srf_layout)
    SmartRefreshLayout srf_layout;
    private AlbumOperatePpWindow mPpWindow;
    ActivityList groupNoticeSyn;
    private ActiveListAdapter mAdapter;
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Set only by the EventBus handler; it stays null until the first event, and loadData treats
     * null like empty.
     */
    private String keyWord;

    /**
     * Callers pass roomId here because loadData reads it from the arguments on every call; a null
     * or empty value means no room filter.
     */
    public static PaidActiveListFragment newInstance(String roomId) {
        PaidActiveListFragment listFragment = new PaidActiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean fragmentResume) {
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Starts empty; the first loadData fills it with setNewData.
        mAdapter = new ActiveListAdapter(0, "", null);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActiveDetailActivity.startIt(getActivity(), mAdapter.getItem(position));
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored in a field so ClickListener's forward action can attach this item to the
                // message.
                groupNoticeSyn = mAdapter.getItem(position);
                mPpWindow = new AlbumOperatePpWindow(getContext(), new ClickListener(position), groupNoticeSyn);
                // Places the popup over the row: x moves left by half the row width and then 15dp
                // back, and y moves up by the full height. Example: a 400px-wide, 120px-tall row
                // at 2x density gives offsets (-170, -120).
                mPpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -view.getHeight());
                // Returning true consumes the long press.
                return true;
            }
        });


        srf_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The indicator is stopped right after the request is sent, not when the data
                // arrives.
                pageIndex++;
                loadData();
                srf_layout.finishLoadMore();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                pageIndex = 0;
                loadData();
                srf_layout.finishRefresh();
            }
        });


        // Initial load of page 0.
        loadData();
    }

    /**
     * Only charge "0", the optional roomId, pageIndex and the keyword of the last search are sent.
     * pageSize is not put in the params.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("charge", "0");
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        // Requires arguments, as newInstance sets them, because getArguments() is dereferenced
        // directly.
        if (!TextUtils.isEmpty(getArguments().getString("roomId"))) {
            params.put("roomId", getArguments().getString("roomId"));
        }
        params.put("pageIndex", String.valueOf(pageIndex));

        GroupUtils.getActivityList(getContext(), params, new GroupUtils.ChangeActivity() {
            @Override
            public void setOfficeActivityList(List<ActivityList> listList) {
                // The field's value at the time the result arrives decides whether the data is
                // replaced or appended.
                if (pageIndex > 0) {
                    mAdapter.addData(listList);
                } else {
                    mAdapter.setNewData(listList);
                }
            }
        });
    }

    /**
     * Delivered on the main thread. The event's keyword replaces the old one, even if it is null
     * or empty, and the list restarts from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventActivity activity) {
        keyWord = activity.getKeyWord();
        pageIndex = 0;
        loadData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_active_list;
    }

    /**
     * Handles clicks inside the long-press popup; a new one is built for each long press with that
     * row's position.
     */
    public class ClickListener implements View.OnClickListener {
        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            // The popup closes first for any clicked view; only tv_forward does more.
            mPpWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_forward:
                    mPpWindow.dismiss();
                    Intent intent = new Intent(getContext(), InstantMessageActivity.class);
                    InstantMessage instantMessage = new InstantMessage();
                    instantMessage.setType(2);
                    // groupNoticeSyn holds the item from the latest long press.
                    instantMessage.setActiveBean(groupNoticeSyn);
                    intent.putExtra("instantMessage", instantMessage);
                    startActivity(intent);
                    break;


            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so the bus no longer holds this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
