/*
 * Shows a two-pane community browser: a left list of sub-classifications and a right list of group
 * rooms in the selected one. Fragment arguments supply a parent id and a JSON array of
 * sub-classifications; the first one is loaded at start, and tapping a left item requests that
 * item's rooms and replaces the right list's data. Another group of methods scrolls the right list
 * so a given item sits at its top: setData and smoothMoveToPosition start the scroll, and when the
 * item is not yet on screen the move flag and mIndex hand the final adjustment to
 * RecyclerViewListener.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.adapter.RVSquareLeftAdapter;
import com.dradenex.TV.zx.adapter.RVSquareRightAdapter;
import com.dradenex.TV.zx.bean.CommunityClassify;
import com.dradenex.TV.zx.bean.RightBean;
import com.dradenex.TV.zx.bean.SortBean;
import com.dradenex.TV.zx.view.ItemHeaderDecoration;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommunitySquareFragment extends EasyFragment {
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.rv_content)
    RecyclerView mRv;
    RVSquareLeftAdapter rvLeftAdapter;
    /**
     * Left position tapped last; setChecked uses it as the tag of the floating header.
     */
    private int targetPosition;
    /**
     * Layout manager of the left list; moveToCenter reads its first visible position.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private RVSquareRightAdapter mAdapter;
    private List<RightBean> mDatas = new ArrayList<>();
    /**
     * Layout manager of the right list, used to find which items are visible while scrolling.
     */
    private LinearLayoutManager mManager;
    /**
     * Empty starting data for the right adapter; each successful reply replaces it through
     * setNewData.
     */
    private List<MucRoom> mucRoomList = new ArrayList<>();
    /**
     * Set while a scroll to an off-screen item is unfinished; whichever listener callback sees it
     * first clears it and makes the last adjustment.
     */
    private boolean move = false;
    /**
     * Adapter position of the item that should end at the top of the right list.
     */
    private int mIndex = 0;
    private ItemHeaderDecoration mDecoration;
    /**
     * Parent id from the arguments, sent with every room request.
     */
    private String id;
    /**
     * Set on a left tap so the next scroll-driven call to setChecked leaves the left selection
     * alone once.
     */
    private boolean isMoved;
    SortBean mSortBean;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_community_square;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isNewCreated) {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvSort.setLayoutManager(mLinearLayoutManager);
        mRv.addOnScrollListener(new RecyclerViewListener());
        // Without arguments nothing is loaded and neither list gets an adapter.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            String json1 = bundle.getString("subClassifiesStr");
            Log.i("jsons", id);
            Log.i("jsons", json1);
            // subClassifiesStr is parsed as a JSON array of SubClassify objects, and its order is
            // the order of the left list.
            List<CommunityClassify.SubClassify> subClassifyList = JSONObject.parseArray(json1, CommunityClassify.SubClassify.class);
            initData(subClassifyList);
        }
    }

    private void initData(List<CommunityClassify.SubClassify> subClassifyList) {
        //设置左侧recyclerView的适配器
        rvLeftAdapter = new RVSquareLeftAdapter(0, subClassifyList);
        // A tap loads the tapped sub-classification's rooms and marks it checked; positions in the
        // left adapter match indexes in subClassifyList.
        rvLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //位置移动
                isMoved = true;
                targetPosition = position;
                getGroupByCommunityType(id, subClassifyList.get(position).getCid());
                rvLeftAdapter.setCheckedPosition(position);
            }
        });
        rvSort.setAdapter(rvLeftAdapter);
        //设置右侧列表
        mAdapter = new RVSquareRightAdapter(mucRoomList);
        mRv.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(mContext);
        mRv.setLayoutManager(mManager);

        //初始化右侧列表数据
        if (subClassifyList != null && subClassifyList.size() > 0) {
            initRightData(subClassifyList.get(0).getCid());
        }
        //右侧列表子项点击监听
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                }
            }
        });
    }

    private void initRightData(String cid) {
        getGroupByCommunityType(id, cid);
    }

    /**
     * Asks for the rooms of one sub-classification as a single page of up to 2000 items with an
     * empty keyword. A progress dialog is shown until either callback dismisses it; a reply with
     * resultCode 1 replaces the right list, and any other code shows the server's message.
     */
    private void getGroupByCommunityType(String id, String cid) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("id", id);
        params.put("cid", cid);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "2000");
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        HttpUtils.get().url(CoreManager.requireConfig(mContext).GET_GROUP_BY_COMMUNITY_CLASSIFY)
                .params(params)
                .build()
                .execute(new ListCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            List<MucRoom> data = result.getData();
                            mAdapter.setNewData(data);
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, e.getMessage());
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 分类置顶
     *
     */
    private void setChecked(int position, boolean isLeftClick) {
        // For a left tap, finds where the tapped category starts in the right list: the sizes of
        // all earlier categories' second-level arrays are summed, and position is added once more
        // for the headers before it. With sizes 3 and 4 and position 2, pos is 7 and setData gets
        // 9.
        Log.d("p-------->", String.valueOf(position));
        //左侧Item点击事件传参，右侧自动置顶对应的Type
        if (isLeftClick) {
            //修改左侧Checked状态->更新UI
            rvLeftAdapter.setCheckedPosition(position);
//            从第0个，到第current-1个（即我们点击到本身），之和，就是他对应右侧标签的首个下标
            int pos = 0;
            for (int i = 0; i < position; i++) {
                pos += mSortBean.getCategoryOneArray().get(i).getCategoryTwoArray().size();
            }
            setData(pos + position);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));//更新
        } else {
            // A left tap set isMoved, so the first scroll-driven call after it only clears the
            // flag and keeps the checked item chosen by the tap.
            if (isMoved == true) {
                isMoved = false;
            } else {
                //修改左侧Checked状态->更新UI
                rvLeftAdapter.setCheckedPosition(position);
            }
//            更新悬浮Title栏名称
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));//更新
        }

        //左侧RecyclerView居中
        moveToCenter(position);
    }


    //RecyclerView置顶的设置方法
    public void setData(int index) {
        // The target is stored before scrolling because the scroll listener needs it when the item
        // is off screen; stopScroll cancels a running fling so it does not fight the new scroll.
        mIndex = index;
        mRv.stopScroll();
        smoothMoveToPosition(index);
    }

    /**
     * Picks one of three ways by where index lies. With items 5 to 12 visible, index 3 is above,
     * and scrollToPosition brings it to the top directly; index 8 is on screen, so the list
     * scrolls by the top of child 3, placing item 8 at the top; index 20 is below, and
     * scrollToPosition only brings it to the bottom edge, so move is set for the listener to
     * finish.
     */
    private void smoothMoveToPosition(int index) {
        int firstViewId = mManager.findFirstVisibleItemPosition();
        int lastViewId = mManager.findLastVisibleItemPosition();
        Log.d("first--->", String.valueOf(firstViewId));
        Log.d("last--->", String.valueOf(lastViewId));
        if (index <= firstViewId) {
            mRv.scrollToPosition(index);
        } else if (index <= lastViewId) {
            Log.d("pos---->", index + "VS" + firstViewId);
            int top = mRv.getChildAt(index - firstViewId).getTop();
            Log.d("top---->", String.valueOf(top));
            mRv.scrollBy(0, top);
        } else {
            mRv.scrollToPosition(index);
            move = true;
        }
    }

    /**
     * Scrolls the left list so the tapped item's top reaches the middle: with top 900 and height
     * 1200, y is 300. An item that is not laid out gives null, and nothing moves.
     */
    private void moveToCenter(int position) {
        //将点击的Item移动到中央
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = (childAt.getTop() - rvSort.getHeight() / 2);
            rvSort.smoothScrollBy(0, y);
        }

    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Once the list comes to rest, smooth-scrolls the remaining distance so item mIndex
            // reaches the top; the bounds check skips this if that item is not among the laid-out
            // children.
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                Log.d("n---->", String.valueOf(n));
                if (0 <= n && n < mRv.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRv.getChildAt(n).getTop();
                    Log.d("top--->", String.valueOf(top));
                    //最后的移动
                    mRv.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The same correction right after the jump made by scrollToPosition, but with an
            // instant scrollBy; clearing move first stops the scroll it causes from running this
            // again.
            if (move) {
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRv.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRv.getChildAt(n).getTop();
                    //最后的移动
                    mRv.scrollBy(0, top);
                }
            }
        }
    }
}
