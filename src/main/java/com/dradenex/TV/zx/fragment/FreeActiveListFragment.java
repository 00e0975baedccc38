/*
 * Shows a paged list of activities for a room in a RecyclerView with pull-to-refresh and
 * load-more. Pages come from GroupUtils.getActivityList, filtered by charge and roomId from the
 * fragment arguments, a keyword received over EventBus and an address set through setAddress. Each
 * page-0 load starts a new generation so that late responses from an older filter are dropped, and
 * the page index the request was sent with decides whether results replace or extend the adapter
 * data. Long-pressing an item opens a popup whose ClickListener deletes, saves to a collection
 * folder through moveSave, or forwards the item. Arguments must be set before onActivityCreated,
 * which reads them, builds the view, loads page 0 and registers for EventBus.
 */
package com.dradenex.TV.zx.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.EventActivityShare;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.JsonUtils;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.zx.activity.room.ActiveDetailActivity;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.adapter.ActiveListAdapter;
import com.dradenex.TV.zx.bean.EventActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.UpdateDataListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * 活动列表
 */
public class FreeActiveListFragment extends EasyFragment {

    private ActiveListAdapter mAdapter;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srf_layout)
    SmartRefreshLayout srf_layout;
    /**
     * Zero-based page sent as "pageIndex": refresh, a new keyword and setAddress reset it to 0,
     * and load-more increments it before fetching.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Incremented on each page-0 load and captured by every request; a response whose captured
     * value no longer matches is discarded. For example, a load-more sent in generation 3 followed
     * by a refresh (generation 4) is ignored when it arrives, because 3 != 4.
     */
    private int loadGeneration;
    /**
     * Page index of the response currently being applied, set just before filterDataByWg reads it.
     */
    private int responsePageIndex;
    private String keyWord;
    /**
     * -1, the default when the argument is absent, means no "charge" parameter is sent.
     */
    private int charge;
    private String address;

    /**
     * Builds this class with the argument keys onActivityCreated reads; "role" is not put, so it
     * reads as 0.
     */
    public static FreeActiveListFragment newInstanceV1(String roomId, int charge, String address, boolean isWg) {
        FreeActiveListFragment fragment = new FreeActiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("charge", charge);
        bundle.putString("address", address);
        bundle.putBoolean("isWg", isWg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds FreeActiveListFragmentV2 with the same keys as newInstanceV1, also without "role".
     */
    public static FreeActiveListFragmentV2 newInstance(String roomId, int charge, String address, boolean isWg) {
        FreeActiveListFragmentV2 fragment = new FreeActiveListFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("charge", charge);
        bundle.putString("address", address);
        bundle.putBoolean("isWg", isWg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the overload above, but also stores "role".
     */
    public static FreeActiveListFragmentV2 newInstance(String roomId, int charge, String address, boolean isWg, int role) {
        FreeActiveListFragmentV2 fragment = new FreeActiveListFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putInt("charge", charge);
        bundle.putString("address", address);
        bundle.putBoolean("isWg", isWg);
        bundle.putInt("role", role);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstCreate) {

        // getArguments() must be non-null here, so the fragment has to be created through one of
        // the factory methods.
        charge = getArguments().getInt("charge", -1);
        address = getArguments().getString("address");
        roomId = getArguments().getString("roomId");
        isWg = getArguments().getBoolean("isWg");
        // A missing "role" gives 0, which sends isMoreOperate to the download-flag check.
        role = getArguments().getInt("role");
        initView();
        // Registering after initView means the event handlers, which call loadData and read
        // mAdapter, only run once the adapter exists.
        EventBus.getDefault().register(this);
    }

    private void initView() {

        mAdapter = new ActiveListAdapter(0, "", null);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActiveDetailActivity.startIt(getActivity(), mAdapter.getItem(position));
            }
        });
        srf_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter moves first so loadData sends the next page. finishLoadMore
                // runs at once, so the indicator stops before the response arrives.
                pageIndex++;
                loadData();
                srf_layout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 0 also starts a new generation in loadData, so pending
                // load-more responses are dropped.
                pageIndex = 0;
                loadData();
                srf_layout.finishRefresh();
            }
        });

        loadData();

        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The long-pressed item is kept in a field, because the save and forward branches
                // of ClickListener read it rather than the position.
                groupNoticeSyn = mAdapter.getItem(position);
                if (isMoreOperate(groupNoticeSyn)) {
                    mPpWindow = new AlbumOperatePpWindow(getContext(),role,
                            new ClickListener(position), groupNoticeSyn,isWg,false);
                    // The popup is shown only when at least one of its options is visible.
                    if (mPpWindow.getVisVisibilityViewCount() > 0) {
                        // The popup is right-aligned with the anchor and placed above it,
                        // overlapping by 8dp. For example, anchor 100x40, popup 200x120 and 8dp =
                        // 24px give x = -100 and y = -40 - 120 + 24 = -136.
                        mPpWindow.showAsDropDown(view, view.getWidth() - mPpWindow.getWidth(),
                                -view.getHeight() - mPpWindow.getHeight() + DisplayUtil.dip2px(mContext, 8));
                    }
                }
                return false;
            }
        });
    }

    /**
     * Example: role 0, isWg true and isWatchDownload 1 gives false, so no popup opens; with
     * isWatchDownload 0 it gives true.
     */
    private boolean isMoreOperate(ActivityList groupNoticeSyn) {
        //角色1、2始终可操作
        if (role == 1 || role == 2) {
            return true;
        } else {
            //否则按下载权限判断

            return isWg ? groupNoticeSyn.getIsWatchDownload() == 0 :groupNoticeSyn.getIsMemberDownload() == 0;
        }
    }

    /**
     * Resets to page 0 and reloads, which starts a new generation so the list is replaced with
     * results for the new address.
     */
    public void setAddress(String address) {
        this.address = address;
        pageIndex = 0;
        loadData();
    }

    /**
     * Builds the query map, adds optional filters only when they are set and non-empty, and
     * captures the generation and page index as finals so the callback can check and apply them.
     */
    private void loadData() {
        // Only page-0 loads bump the generation. Load-more pages share the current one and are
        // kept unless a reset happens while they are in flight.
        if (pageIndex == 0) {
            loadGeneration++;
        }
        final int requestGeneration = loadGeneration;
        final int requestPageIndex = pageIndex;
        Map<String, String> params = new HashMap<>();
        if (charge != -1) {
            params.put("charge", String.valueOf(charge));
        }
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));

        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }

        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }

        // roomId is read from the arguments again rather than from the field.
        if (!TextUtils.isEmpty(getArguments().getString("roomId"))) {
            params.put("roomId", getArguments().getString("roomId"));
        }

        GroupUtils.getActivityList(getContext(), params, new GroupUtils.ChangeActivity() {
            @Override
            public void setOfficeActivityList(List<ActivityList> activityLists) {
                // Stale response from an earlier generation; applying it would mix old filter
                // results into the list.
                if (requestGeneration != loadGeneration) {
                    return;
                }
                responsePageIndex = requestPageIndex;
                filterDataByWg(activityLists);
            }
        });
    }

    /**
     * The page index the request was sent with decides whether the page replaces or extends the
     * list.
     */
    private void filterDataByWg(List<ActivityList> activityLists) {
        if (!isWg) {
            if (responsePageIndex > 0) {
                mAdapter.addData(activityLists);
            } else {
                mAdapter.setNewData(activityLists);
            }
        } else {
            // In isWg mode only items with isPublic == 0 are kept. An empty response leaves the
            // current list as it is, except for page 0, which clears it.
            if (!activityLists.isEmpty() || responsePageIndex == 0) {
                // Items with isPublic other than 0 are dropped, so a page can add fewer than
                // pageSize rows, or none.
                List<ActivityList> list = new ArrayList<>();
                for (ActivityList bean : activityLists) {
                    if (bean.getIsPublic() == 0) {
                        list.add(bean);
                    }
                }
                if (responsePageIndex > 0) {
                    mAdapter.addData(list);
                } else {
                    mAdapter.setNewData(list);
                }
            }

        }
    }

    /**
     * Fetches up to 1000 collection folders of the given type and shows GroupNoticeMoveDialog with
     * them. On confirm, it sends one folder entry to USER_ADD_FILE and shows a toast when
     * resultCode is 1. The progress dialog is closed on both response and error of the first
     * request.
     */
    private void moveSave(String emojiId, int type) {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "0");
        params.put("type", type + "");
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().COLLECTIONFILEV2).
                params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
            @Override
            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                DialogHelper.dismissProgressDialog();
                // The picker opens only for resultCode 1 with non-null data; otherwise the call
                // just closes the progress dialog.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    new GroupNoticeMoveDialog(getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {

                        @Override
                        public void onConfirmListener(String folderId) {

                            // A single-entry list serialized with fastjson as the "folders"
                            // parameter; opType is sent as the string "3".
                            List<Map< String, Object > > folders = new ArrayList<>();
                            Map< String, Object > map = new HashMap<>();
                            map.put("folderId",folderId );
                            map.put("shareId",emojiId );
                            map.put("type",type );
                            map.put("opType","3" );
                            folders.add(map);

                            HashMap<String, String> params = new HashMap<>();
                            params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
                            params.put("folders",JSON.toJSONString(folders) );
                            HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().USER_ADD_FILE)
                                    .params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                @Override
                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                    if (result.getResultCode() == 1) {
                                        Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e) {

                                }
                            });
                        }
                    }).show();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
            }
        });

    }


    /**
     * Stores the keyword and reloads from page 0; an empty keyword drops the "keyword" parameter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)     //在ui线程执行
    public void helloEventBus(EventActivity eventActivity) {
        keyWord = eventActivity.getKeyWord();
        pageIndex = 0;
        loadData();
    }

    /**
     * When isLoad is set, marks the first item whose id equals the event's id as joined and
     * redraws the list; other items are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)     //在ui线程执行
    public void helloEventBus(EventActivityShare eventActivityShare) {
        if (eventActivityShare.isLoad()) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i).getId().equals(eventActivityShare.getId())) {
                    mAdapter.getData().get(i).setIsJoin(1);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the adapter position from the long-press. Delete removes the item found at that
     * position once the server callback reports success.
     */
    public class ClickListener implements View.OnClickListener {

        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {

            // The popup is closed first for every option.
            mPpWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_delete:
                    // The item object is captured at click time, and its index is looked up again
                    // in the callback because a refresh or load-more may have changed the list
                    // while the request ran; nothing is removed if it is no longer present.
                    final ActivityList deleteItem = Objects.requireNonNull(mAdapter.getItem(position));
                    GroupUtils.deleteActivity(getContext(), deleteItem.getId(), roomId, new UpdateDataListener() {
                        @Override
                        public void updateData(String result) {
                            int index = mAdapter.getData().indexOf(deleteItem);
                            if (index >= 0) {
                                mAdapter.remove(index);
                            }
                        }
                    });
                    break;
                case R.id.tv_save:
                    // Save serializes the long-pressed item to JSON and passes it with type 4; the
                    // callback then calls moveSave with the returned emojiId and type so a folder
                    // can be chosen.
                    String data = JsonUtils.toJson(groupNoticeSyn);
                    new ShareAndSaveBBSDialog(mContext).processCollectionCallback(mContext, groupNoticeSyn.getId(),
                            groupNoticeSyn.getUserId() + "", groupNoticeSyn.getNotice(), 4, data, groupNoticeSyn.getTitle(), new ShareAndSaveBBSDialog.Callback() {
                        @Override
                        public void callback(CollectBean collectBean) {
                            moveSave(collectBean.getEmojiId(), collectBean.getType());
                        }
                    });
                    break;
                case R.id.tv_forward:
                    mPpWindow.dismiss();
                    Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                    // Forwarding wraps the activity in an InstantMessage of type 2, passed to
                    // SelectForwadActivity under the extra "instantMessage".
                    InstantMessage message = new InstantMessage();
                    message.setType(2);
                    message.setActiveBean(groupNoticeSyn);
                    intent.putExtra("instantMessage", message);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Popup from the latest long press, replaced on each one and dismissed by ClickListener.
     */
    private AlbumOperatePpWindow mPpWindow;
    private int role;
    /**
     * Read from the arguments and sent with delete requests.
     */
    private String roomId;
    /**
     * Item of the latest long press, used by isMoreOperate and the save and forward options.
     */
    ActivityList groupNoticeSyn;
    /**
     * Selects the isPublic filter in filterDataByWg and the download flag in isMoreOperate.
     */
    private boolean isWg;


    /**
     * This layout must contain rv_content and srf_layout, which FreeActiveListFragment_ViewBinding
     * looks up.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_active_list;
    }
}
