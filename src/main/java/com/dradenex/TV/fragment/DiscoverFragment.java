/*
 * Shows a paged feed of circle posts from the latest-circle endpoint, twenty per page.
 * onActivityCreated reads the arguments, sets up the title bar, list and refresh callbacks, then
 * loads the first page. loadData serves both pull-to-refresh and load-more, and the two share
 * mPageIndex. A picked image comes back in onActivityResult and its path goes to the post editor.
 */
package com.dradenex.TV.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.circle.CircleDetailActivity;
import com.dradenex.TV.ui.circle.range.SendShuoshuoActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.MergerStatus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 发现（生活圈）：某个用户（不给则为所有人）的动态列表，下拉刷新、上拉加载；
 * 自己的页面右上角选一张图片去发布动态。
 */
public class DiscoverFragment extends EasyFragment {
    /**
     * Request code that onActivityResult matches to recognise the image picker's answer.
     */
    private static final int REQUEST_SELECT_PHOTO = 2;
    /**
     * Items asked for per page. A reply with fewer than this many turns load-more off.
     */
    private static final int PAGE_SIZE = 20;

    ImageView mIvTitleRight;
    ImageView mIvTitleLeft;
    TextView mTvTitle;
    FrameLayout mEmptyTips;
    MergerStatus mergerStatus;
    SmartRefreshLayout mRefreshLayout;
    SwipeRecyclerView mListView;

    /**
     * Null or empty means every user's posts and a title bar that can publish.
     */
    private String mUserId;
    private String mUserName;
    /**
     * Next page to request, counted from 0. A refresh resets it, and only a successful reply
     * advances it.
     */
    private int mPageIndex;
    private BaseQuickAdapter<PublicMessage, BaseViewHolder> mAdapter;

    /**
     * Either value may be null. With no userId the feed lists all users' posts, and with no
     * userName the default title stays.
     */
    public static DiscoverFragment newInstance(String userId, String userName) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("userName", userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        if (getArguments() != null) {
            mUserId = getArguments().getString("userId");
            mUserName = getArguments().getString("userName");
        }
        mTvTitle.setText(TextUtils.isEmpty(mUserName) ? getString(R.string.discover_title) : mUserName);
        // 在别人的资料页里只看，不发布
        mIvTitleLeft.setVisibility(View.GONE);
        // Publishing is offered on the all-users feed and, through isMe, on the logged-in user's
        // own feed.
        mIvTitleRight.setVisibility(TextUtils.isEmpty(mUserId) || isMe(mUserId) ? View.VISIBLE : View.GONE);
        // Goes through DiscoverFragmentPermissionsDispatcher rather than calling selectPhoto
        // directly. Permission results are forwarded back to it in onRequestPermissionsResult.
        mIvTitleRight.setOnClickListener(v -> DiscoverFragmentPermissionsDispatcher.selectPhotoWithPermissionCheck(this));

        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<PublicMessage, BaseViewHolder>(R.layout.item_discover, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, PublicMessage item) {
                helper.setText(R.id.tv_name, item.getNickName());
                helper.setText(R.id.tv_time, TimeUtils.getFriendlyTimeDesc(mContext, item.getTime()));
                // A missing body or missing body text shows as an empty string.
                helper.setText(R.id.tv_text, item.getBody() == null || item.getBody().getText() == null ? "" : item.getBody().getText());
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.iv_avatar));
            }
        };
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                CircleDetailActivity.start(mContext, mAdapter.getItem(position), position));
        mRefreshLayout.setOnRefreshListener(layout -> loadData(true));
        mRefreshLayout.setOnLoadMoreListener(layout -> loadData(false));
        loadData(true);
    }

    /**
     * refresh true replaces the list with page 0, and false appends the page at mPageIndex.
     * Example: after two full pages mPageIndex is 2, so load-more asks for pageIndex 2. If 20
     * items arrive, the index becomes 3 and load-more stays on.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            mPageIndex = 0;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (!TextUtils.isEmpty(mUserId)) {
            params.put("userId", mUserId);
        }
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpUtils.get().url(coreManager.getConfig().GET_LATEST_CIRCLE_INFO)
                .params(params)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        if (mAdapter == null) {
                            return;
                        }
                        // Both indicators are stopped, whichever gesture started this load, before
                        // the result is checked.
                        finishLoad();
                        if (Result.checkSuccess(mContext, result)) {
                            // A null data list counts as empty. On a refresh it clears the list,
                            // and load-more is switched off because 0 is below PAGE_SIZE.
                            List<PublicMessage> data = result.getData() == null ? new ArrayList<>() : result.getData();
                            if (refresh) {
                                mAdapter.setNewData(data);
                            } else {
                                mAdapter.addData(data);
                            }
                            // Advanced only on success, so a page that failed is asked for again
                            // on the next load-more.
                            mPageIndex++;
                            mRefreshLayout.setEnableLoadMore(data.size() >= PAGE_SIZE);
                        }
                        // Runs for both successful and unsuccessful results and goes by what the
                        // adapter now holds.
                        mEmptyTips.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (mAdapter == null) {
                            return;
                        }
                        // A network error keeps the current items, page index and empty-tip state.
                        // Only the indicators stop and a toast appears.
                        finishLoad();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void finishLoad() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_SELECT_PHOTO);
    }

    void showDeniedForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(requireContext(), "存储", "选择照片");
    }

    /**
     * A permanent denial gets the same go-to-settings dialog as a single denial.
     */
    void showNeverAskForAblum() {
        showDeniedForAblum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == Activity.RESULT_OK) {
            String path = CameraUtil.parsePickImageResult(data);
            // An empty parsed path means the picked image could not be resolved, so a toast is
            // shown and nothing is published.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.showToast(mContext, R.string.c_photo_album_failed);
                return;
            }
            // 带着选好的图片去发布动态
            Intent intent = new Intent(mContext, SendShuoshuoActivity.class);
            intent.putExtra("imagePath", path);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DiscoverFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
