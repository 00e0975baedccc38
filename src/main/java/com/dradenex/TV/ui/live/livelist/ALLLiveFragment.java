/*
 * Shows the rooms that are live now in a two-column grid, 50 per page, and on a tap asks the
 * server to join a room before opening the player. Pull-to-refresh reloads page 0, and load-more
 * asks for the page after the last one that loaded. Only a successful reply records its page in
 * mPageIndex, so a failed load-more is retried at the same index. Subclasses narrow the list by
 * overriding roomType(). A tap on a room the signed-in user owns only shows a tip, since that room
 * is already live elsewhere.
 */
package com.dradenex.TV.ui.live.livelist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.live.LiveConstants;
import com.dradenex.TV.ui.live.LivePlayingActivity;
import com.dradenex.TV.ui.live.bean.LiveRoom;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 全部直播：正在直播的房间（分享和娱乐），点击进入观看（自己的房间已在直播，只提示）。
 */
public class ALLLiveFragment extends EasyFragment {
    /**
     * Rows per request, also sent as pageSize.
     */
    private static final int PAGE_SIZE = 50;
    private RefreshLayout refreshLayout;
    private QuickAdapter mAdapter;
    /**
     * Index of the last page that loaded successfully; it starts at 0, so the first load-more asks
     * for page 1.
     */
    private int mPageIndex = 0;

    @Override
    protected int inflateLayoutId() {
        return R.layout.row_live_room02;
    }

    /** The roomType asked for (null: every type). */
    protected String roomType() {
        // Null leaves roomType out of the request, so rooms of every type come back.
        return null;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        // When createView is false this returns at once, so the views are looked up, the adapter
        // is set and page 0 is requested only on the pass that created the view.
        if (!createView) {
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mAdapter = new QuickAdapter();
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(layout -> requestData(0));
        // Load-more asks for one past the last loaded page; mPageIndex moves forward only when
        // that reply succeeds.
        refreshLayout.setOnLoadMoreListener(layout -> requestData(mPageIndex + 1));
        // The first page is fetched right away, without waiting for a pull.
        requestData(0);
    }

    private void requestData(int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // 状态 1 为开播
        params.put("status", "1");
        if (roomType() != null) {
            params.put("roomType", roomType());
        }
        HttpUtils.get().url(coreManager.getConfig().GET_LIVE_ROOM_LIST).params(params).build()
                .execute(new ListCallback<LiveRoom>(LiveRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<LiveRoom> result) {
                        // The reply can arrive after the fragment was detached; then
                        // requireContext and the adapter must not be touched.
                        if (!isAdded()) {
                            return;
                        }
                        List<LiveRoom> data = result.getData();
                        // A failed code or null data leaves the list and mPageIndex unchanged, but
                        // the spinners below are still stopped.
                        if (result.getResultCode() == 1 && data != null) {
                            mPageIndex = pageIndex;
                            // Page 0 replaces the list and later pages append to it; for example,
                            // pages 0 and 1 with 50 rows each give 100 rows.
                            if (pageIndex == 0) {
                                mAdapter.replaceData(data);
                            } else {
                                mAdapter.addData(data);
                            }
                        }
                        // One callback serves both refresh and load-more, so both spinners are
                        // finished whichever gesture started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a detached fragment the error is dropped with no toast.
                        if (isAdded()) {
                            ToastUtil.showErrorNet(requireContext());
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /** Joins the room (status 1) and opens the player. */
    private void gotoLiveRoom(LiveRoom item) {
        // Both callbacks dismiss the dialog before their isAdded check, so it closes even if the
        // fragment left meanwhile.
        DialogHelper.showDefaulteMessageProgressDialog(requireContext());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", item.getRoomId());
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("status", "1");
        HttpUtils.get().url(coreManager.getConfig().JOIN_LIVE_ROOM).params(params).build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (!isAdded()) {
                            return;
                        }
                        // Any code other than 1 is shown as the kicked-out message, whatever the
                        // server's reason.
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(requireContext(), R.string.kicked_not_in);
                            return;
                        }
                        // The extras carry the room's stream address, ids, chat jid, name, owner,
                        // status and notice to the player screen.
                        Intent intent = new Intent(requireContext(), LivePlayingActivity.class);
                        intent.putExtra(LiveConstants.LIVE_GET_FLOW_URL, item.getUrl());
                        intent.putExtra(LiveConstants.LIVE_ROOM_ID, item.getRoomId());
                        intent.putExtra(LiveConstants.LIVE_CHAT_ROOM_ID, item.getJid());
                        intent.putExtra(LiveConstants.LIVE_ROOM_NAME, item.getName());
                        intent.putExtra(LiveConstants.LIVE_ROOM_PERSON_ID, item.getUserId());
                        intent.putExtra(LiveConstants.LIVE_STATUS, item.getStatus());
                        intent.putExtra(LiveConstants.LIVE_ROOM_NOTICE, item.getNotice());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        if (isAdded()) {
                            ToastUtil.showErrorNet(requireContext());
                        }
                    }
                });
    }

    /**
     * Binds each LiveRoom to a grid cell: title, host nickname, viewer count and the host's avatar
     * as cover. The click listener is set on the cover image only.
     */
    private class QuickAdapter extends BaseQuickAdapter<LiveRoom, BaseViewHolder> {
        QuickAdapter() {
            super(R.layout.row_live_room01_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveRoom item) {
            ((TextView) helper.itemView.findViewById(R.id.live_title)).setText(item.getName());
            ((TextView) helper.itemView.findViewById(R.id.live_nick_name)).setText(item.getNickName());
            ((TextView) helper.itemView.findViewById(R.id.tv_online_people)).setText(String.valueOf(item.getNumbers()));
            SimpleDraweeView cover = helper.itemView.findViewById(R.id.live_default);
            // 封面为主播头像
            cover.setImageURI(AvatarHelper.getAvatarUrl(item.getUserId(), false));
            cover.setOnClickListener(v -> {
                // Taps that UiUtils.isNormalClick rejects are ignored and start no join request.
                if (!UiUtils.isNormalClick(v)) {
                    return;
                }
                // A null owner id counts as someone else's room, so the user joins it.
                if (item.getUserId() != null && item.getUserId().equals(coreManager.getSelf().getUserId())) {
                    // 自己的房间正在直播（其他端）
                    DialogHelper.tip(requireContext(), getString(R.string.tip_live_room_online));
                } else {
                    gotoLiveRoom(item);
                }
            });
        }
    }
}
