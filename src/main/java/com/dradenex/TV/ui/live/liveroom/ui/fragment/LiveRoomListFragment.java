/*
 * Shows rooms from the shared MLVBLiveRoom in a two-column grid, requested 50 at a time. The first
 * load and pull-to-refresh ask for page 0, which replaces the list; load-more asks for mPageIndex
 * + 1, which is appended. mPageIndex moves only when a page arrives, so a failed load-more asks
 * for the same page again next time. Tapping a cover opens LiveRoomActivity with that room, and
 * the top-right icon opens LiveCenterActivity.
 */
package com.dradenex.TV.ui.live.liveroom.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.live.center.LiveCenterActivity;
import com.dradenex.TV.ui.live.liveroom.IMLVBLiveRoomListener;
import com.dradenex.TV.ui.live.liveroom.MLVBLiveRoom;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;
import com.dradenex.TV.ui.live.liveroom.ui.LiveRoomActivity;
import com.dradenex.TV.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

/**
 * 直播间列表（MLVB）：正在直播的房间，点击进入直播间；右上角进入我的直播中心。
 */
public class LiveRoomListFragment extends EasyFragment {
    private static final int PAGE_SIZE = 50;
    @BindView(R.id.live_center_iv)
    ImageView live_center_iv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private RoomAdapter mAdapter;
    /**
     * Index of the last page that loaded; it is written only in onSuccess.
     */
    private int mPageIndex;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_live_room_list;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        if (!createView) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mAdapter = new RoomAdapter();
        recyclerView.setAdapter(mAdapter);
        // Refresh always restarts at page 0, while load-more asks for the page after the last
        // loaded one; for example, after pages 0 and 1 it requests 2.
        refreshLayout.setOnRefreshListener(layout -> requestData(0));
        refreshLayout.setOnLoadMoreListener(layout -> requestData(mPageIndex + 1));
        requestData(0);
    }

    private void requestData(int pageIndex) {
        MLVBLiveRoom.sharedInstance(requireContext()).getRoomList(pageIndex, PAGE_SIZE, new IMLVBLiveRoomListener.GetRoomListCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                // Callbacks may arrive after the fragment is detached; isAdded guards
                // requireContext, which throws when the fragment has no host.
                if (isAdded()) {
                    ToastUtil.showToast(requireContext(), errInfo);
                    // Both finish calls run because one handler serves refresh and load-more, and
                    // it does not record which one started the request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(ArrayList<RoomInfo> roomInfoList) {
                if (!isAdded()) {
                    return;
                }
                // Page 0 replaces the list, so a refresh drops rooms that are gone; later pages
                // are appended.
                mPageIndex = pageIndex;
                if (pageIndex == 0) {
                    mAdapter.replaceData(roomInfoList);
                } else {
                    mAdapter.addData(roomInfoList);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @OnClick(R.id.live_center_iv)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_center_iv) {
            startActivity(new Intent(requireContext(), LiveCenterActivity.class));
        }
    }

    /**
     * Binds every RoomInfo to one row layout; each bind sets a fresh click listener on the cover
     * that captures that row's item.
     */
    private class RoomAdapter extends BaseQuickAdapter<RoomInfo, BaseViewHolder> {
        RoomAdapter() {
            super(R.layout.row_live_room01_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomInfo item) {
            ((TextView) helper.itemView.findViewById(R.id.live_title)).setText(item.roomName);
            ((TextView) helper.itemView.findViewById(R.id.live_nick_name)).setText(item.anchorName);
            ((TextView) helper.itemView.findViewById(R.id.tv_online_people)).setText(String.valueOf(item.audienceCount));
            SimpleDraweeView cover = helper.itemView.findViewById(R.id.live_default);
            cover.setImageURI(AvatarHelper.getAvatarUrl(item.roomCreator, false));
            cover.setOnClickListener(v -> {
                Intent intent = new Intent(requireContext(), LiveRoomActivity.class);
                intent.putExtra("roomInfo", item);
                startActivity(intent);
            });
        }
    }
}
