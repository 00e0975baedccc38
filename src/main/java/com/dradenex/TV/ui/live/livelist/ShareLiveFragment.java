/*
 * Shows live rooms in a two-column grid loaded from the live-room list endpoint, 50 rooms per
 * page. Pull-to-refresh reloads page 0 and load-more appends the next page. mPageIndex is the
 * shared page cursor: requestData resets it to 0 on success, and requestMoreData advances it
 * before its request and steps it back on error. Tapping a room's cover sends a join request. Only
 * a reply with result code 1 opens a screen: the push-stream screen for the user's own room, or
 * the playing screen for any other room. The adapter renders each room and sends clicks to
 * gotoLiveRoom.
 */
package com.dradenex.TV.ui.live.livelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.live.LiveConstants;
import com.dradenex.TV.ui.live.LivePlayingActivity;
import com.dradenex.TV.ui.live.PushFlowActivity;
import com.dradenex.TV.ui.live.bean.LiveRoom;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShareLiveFragment extends EasyFragment {

    /**
     * Filled by ShareLiveFragment_ViewBinding from the inflated layout and set back to null by its
     * unbind, so this field must not be used after unbinding.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Index of the last page loaded; each load-more request adds one and undoes that step if the
     * request fails.
     */
    private int mPageIndex = 0;
    /**
     * Created in initView; the network callbacks and click handlers all assume initView has
     * already run.
     */
    private QuickAdapter mAdapter;

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState, boolean isSetAllOnclick) {
        // Setup runs only when isSetAllOnclick is true; otherwise the listeners and the first load
        // are skipped and mAdapter stays null.
        if (isSetAllOnclick) {
            initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mAdapter = new QuickAdapter();
        recyclerView.setAdapter(mAdapter);
        // Spacing values keyed by side name for RecyclerViewSpacesItemDecoration; the left and
        // right sides get half the top and bottom amount.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("top_decoration", 18);
        map.put("bottom_decoration", 18);
        map.put("left_decoration", 9);
        map.put("right_decoration", 9);
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        ClassicsFooter footer = (ClassicsFooter) findViewById(R.id.footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // Posts the reload 100 ms later on the refresh layout's view, so the request
                // starts on the main thread after this callback returns.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                    }
                }, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestMoreData();
                    }
                }, 100);
            }
        });
        // Turns on the adapter's item animation before the first rows arrive.
        mAdapter.openLoadAnimation();
        // The first load takes the same path as pull-to-refresh, so the list always starts from
        // page 0.
        requestData();
    }

    private void requestData() {
        Map<String, String> map = new HashMap<>();
        // Always page 0 with size 50; roomType and status match requestMoreData so the pages line
        // up.
        map.put("pageIndex", "0");
        map.put("pageSize", String.valueOf(50));
        map.put("roomType", "1");
        map.put("status", "1");

        HttpUtils.get().url(coreManager.getConfig().GET_LIVE_ROOM_LIST).params(map).build()
                .execute(new ListCallback<LiveRoom>(LiveRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<LiveRoom> result) {
                        List<LiveRoom> data = result.getData();
                        // 刷新后分页从第一页重新开始
                        mPageIndex = 0;
                        // replaceData drops every page appended by load-more, so the adapter holds
                        // only the first page again.
                        mAdapter.replaceData(data);
                        mAdapter.notifyDataSetChanged();
                        // The refresh header is finished on success and on error, so the spinner
                        // never stays stuck.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the current list and mPageIndex are left as they were.
                        ToastUtil.showErrorNet(getActivity());
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void requestMoreData() {
        // Increments before building the request, so it asks for the next page; after a refresh, 0
        // becomes 1 and the second block of 50 rooms is requested.
        ++mPageIndex;
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(mPageIndex));
        map.put("pageSize", String.valueOf(50));
        map.put("roomType", "1");
        map.put("status", "1");

        HttpUtils.get().url(coreManager.getConfig().GET_LIVE_ROOM_LIST).params(map).build()
                .execute(new ListCallback<LiveRoom>(LiveRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<LiveRoom> result) {
                        List<LiveRoom> data = result.getData();
                        // addData appends and keeps earlier pages; an empty page appends nothing,
                        // yet mPageIndex stays advanced.
                        mAdapter.addData(data);
                        mAdapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getActivity());
                        refreshLayout.finishLoadMore();
                        // Undoes the increment so the next load-more asks for the same page again:
                        // 1 becomes 2, the request fails, and the index returns to 1.
                        --mPageIndex;
                    }
                });
    }

    /**
     * Sends a join request and shows a progress dialog until the reply arrives; isLiver picks the
     * target screen. Both screens receive the room id, the chat jid, the name, the owner id and
     * the notice. The url goes under the push-flow key for the owner and under the get-flow key
     * for viewers, who also receive the room status.
     */
    private void gotoLiveRoom(LiveRoom item, boolean isLiver) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        // The token and own user id come from coreManager; together with roomId they identify who
        // joins which room.
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("roomId", item.getRoomId());
        map.put("userId", coreManager.getSelf().getUserId());
        // 状态 1（进入房间）
        map.put("status", "1");
        HttpUtils.get().url(coreManager.getConfig().JOIN_LIVE_ROOM)
                .params(map)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // Dismissed first on every reply, before any screen opens or any toast
                        // appears.
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 opens a screen; any other code shows the
                        // kicked_not_in text and nothing else happens.
                        if (result.getResultCode() == 1) {
                            if (isLiver) {
                                // 主播跳转至推流页面
                                Intent intent = new Intent(getActivity(), PushFlowActivity.class);
                                intent.putExtra(LiveConstants.LIVE_PUSH_FLOW_URL, item.getUrl());
                                intent.putExtra(LiveConstants.LIVE_ROOM_ID, item.getRoomId());
                                intent.putExtra(LiveConstants.LIVE_CHAT_ROOM_ID, item.getJid());
                                intent.putExtra(LiveConstants.LIVE_ROOM_NAME, item.getName());
                                // LiveRoom's user id is turned into a String with String.valueOf
                                // before it is passed on.
                                intent.putExtra(LiveConstants.LIVE_ROOM_PERSON_ID, String.valueOf(item.getUserId()));
                                intent.putExtra(LiveConstants.LIVE_ROOM_NOTICE, item.getNotice());
                                startActivity(intent);
                            } else {
                                // 普通用户跳转至播放页面
                                Intent intent = new Intent(getActivity(), LivePlayingActivity.class);
                                intent.putExtra(LiveConstants.LIVE_GET_FLOW_URL, item.getUrl());
                                intent.putExtra(LiveConstants.LIVE_ROOM_ID, item.getRoomId());
                                intent.putExtra(LiveConstants.LIVE_CHAT_ROOM_ID, item.getJid());
                                intent.putExtra(LiveConstants.LIVE_ROOM_NAME, item.getName());
                                intent.putExtra(LiveConstants.LIVE_ROOM_PERSON_ID, String.valueOf(item.getUserId()));
                                intent.putExtra(LiveConstants.LIVE_STATUS, item.getStatus());
                                intent.putExtra(LiveConstants.LIVE_ROOM_NOTICE, item.getNotice());
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.kicked_not_in), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure the dialog closes and a toast appears; no screen
                        // opens.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getActivity());
                    }
                });
    }

    @Override
    protected int inflateLayoutId() {
        // The fragment layout; it must contain the recyclerView, refreshLayout and footer ids used
        // here.
        return R.layout.row_live_room02;
    }

    /**
     * An inner class, so convert can reach the fragment's coreManager, getContext, getResources
     * and gotoLiveRoom.
     */
    public class QuickAdapter extends BaseQuickAdapter<LiveRoom, BaseViewHolder> {

        public QuickAdapter() {
            // Each room row inflates this item layout; convert finds its child views by id.
            super(R.layout.row_live_room01_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final LiveRoom item) {
            SimpleDraweeView liveDefault = helper.itemView.findViewById(R.id.live_default);
            SimpleDraweeView liveAvatarImg = helper.itemView.findViewById(R.id.live_avatar_img);
            TextView liveTitle = helper.itemView.findViewById(R.id.live_title);
            TextView nickName = helper.itemView.findViewById(R.id.live_nick_name);
            TextView tv = helper.itemView.findViewById(R.id.tv_online_people);

            liveTitle.setText(item.getName());
            nickName.setText(item.getNickName());
            // The online count is shown as a plain number, for example 12 becomes "12".
            tv.setText(String.valueOf(item.getNumbers()));

            // The return value is not used; the cover below takes the owner's avatar URL, keyed by
            // user id, with false as the second argument.
            AvatarHelper.getInstance();
            liveDefault.setImageURI(AvatarHelper.getAvatarUrl(String.valueOf(item.getUserId()), false));

            // A fresh listener is set on every bind, so a recycled row always acts on the room it
            // currently shows.
            liveDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes on only when UiUtils.isNormalClick accepts the click.
                    if (UiUtils.isNormalClick(v)) {
                        // Owner check compares the string form of the room's user id with the
                        // user's own id; for example, 10001 becomes "10001" before the equals
                        // check.
                        if (String.valueOf(item.getUserId()).equals(coreManager.getSelf().getUserId())) {
                            // For the user's own room, any status other than 0 shows the
                            // tip_live_room_online message instead of joining; only status 0 opens
                            // the push screen.
                            if (item.getStatus() != 0){
                                DialogHelper.tip(getContext(), getResources().getString(R.string.tip_live_room_online));
                            }else {
                                gotoLiveRoom(item, true);
                            }
                        } else {
                            // A room owned by anyone else always opens as a viewer, whatever its
                            // status.
                            gotoLiveRoom(item, false);
                        }
                    }
                }
            });
        }

    }
}
