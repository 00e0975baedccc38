/*
 * Shows a bottom sheet for picking a community category in two levels: a four-column grid of
 * groups and a vertical list of the chosen group's subclasses. onCreate builds both lists empty,
 * then requests the group list; when it arrives the grid is filled and the first group's
 * subclasses are shown. Tapping a grid cell records its index in targetPosition and swaps the list
 * to that group's subclasses. Tapping a subclass's tv_sort view reports the group at
 * targetPosition and that subclass to the listener set through setSomething, and marks the row as
 * checked.
 */
package com.dradenex.TV.zx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.zx.adapter.RVTypeLeftAdapter;
import com.dradenex.TV.zx.adapter.RVTypeRightAdapter;
import com.dradenex.TV.zx.bean.GroupCommunity;
import com.dradenex.TV.zx.bean.GroupSubclassList;
import com.dradenex.TV.zx.bean.RightBean;
import com.dradenex.TV.zx.bean.SortBean;
import com.dradenex.TV.zx.fragment.SortDetailFragment;
import com.dradenex.TV.zx.view.ItemHeaderDecoration;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 社区分类选择
 */
public class CommunityTypeTwoDialog extends Dialog{

    private List<RightBean> mDatas = new ArrayList<>();
    private Context mContext;
    RecyclerView rvSort , mRv;
    private ItemHeaderDecoration mDecoration;
    private boolean move = false;
    private GridLayoutManager mManager;
    private LinearLayoutManager mLinearLayoutManager;
    private boolean isMoved;
    /**
     * Index into groupCommunities of the group whose subclasses are listed. It starts at 0, which
     * matches the group shown by initLeftData(0) after loading, so a subclass tap before any grid
     * tap reports the first group.
     */
    private int targetPosition;
    private OnSelectionFrameClickListener mOnSelectionFrameClickListener;
    private int mIndex = 0;
    RVTypeLeftAdapter rvLeftAdapter;
    /**
     * Top-level groups backing the grid adapter; created empty in onCreate before initView so the
     * adapter has a list to hold, and filled once the request succeeds.
     */
    private List<GroupCommunity> groupCommunities;
    SortBean mSortBean;
    private SortDetailFragment mSortDetailFragment;
    private RVTypeRightAdapter mAdapter;

    public interface OnSelectionFrameClickListener{
        void setClickData(GroupCommunity groupCommunity, GroupSubclassList groupSubclassList);
    }

    /**
     * Stores the receiver of subclass picks; it is called on every tv_sort tap, so it has to be
     * set before the user can tap a subclass.
     */
    public void setSomething(OnSelectionFrameClickListener mOnSelectionFrameClickListener) {
        this.mOnSelectionFrameClickListener = mOnSelectionFrameClickListener;
    }

    public CommunityTypeTwoDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_community_type);
        setCanceledOnTouchOutside(true);
        groupCommunities = new ArrayList<>();

        // initView must run first, because the response handler of getTypeList writes into the
        // adapters that initView creates.
        initView();
        getTypeList();

        /**
         * 填充全屏
         */
        Window window = getWindow();
        WindowManager.LayoutParams params  = window.getAttributes();
        //去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置dialog的宽高为铺满全屏
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 0f;
        window.setAttributes(layoutParams);
        window.getDecorView().setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        //去掉系统默认加上的背景颜色
        window.getDecorView().setBackgroundResource(R.drawable.fillet_dialog_bg);
        window.setDimAmount(0.5f);
        params.width = ScreenUtil.getScreenWidth(getContext());
        // Height is half the screen height plus ScreenUtil.dip2px(100f); for example a screen 1920
        // pixels tall with dip2px returning 300 gives 960 + 300 = 1260.
        params.height = ScreenUtil.getScreenHeight(getContext()) / 2 + ScreenUtil.dip2px(getContext(),100f);
        // params is written last, so its width and height are what this final setAttributes call
        // applies.
        window.setAttributes(params);
        //设置动画
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    private void initView() {
        rvSort = findViewById(R.id.rv_sort);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        rvSort.setLayoutManager(mLinearLayoutManager);
        // The subclass list starts with no data; initLeftData later hands it the subclass list of
        // one group.
        mAdapter = new RVTypeRightAdapter(0,null);
        rvSort.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_sort:
                        ((TextView)view).setTextColor(mContext.getResources().getColor(R.color.main_color));
                        mOnSelectionFrameClickListener.setClickData(groupCommunities.get(targetPosition),
                                mAdapter.getData().get(position));
                        // Besides the direct color change on the tapped view, the adapter records
                        // which row is checked.
                        mAdapter.setCheckedPosition(position);
                        break;
                }
            }
        });
        // Four columns of top-level groups; these cells live in mRv, while the subclass rows live
        // in rvSort.
        mManager = new GridLayoutManager(getContext(),4);
        mRv = findViewById(R.id.rv_content);
        mRv.setLayoutManager(mManager);
        rvLeftAdapter = new RVTypeLeftAdapter(0,groupCommunities);
        rvLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                // The index is saved before the list is refilled so that a later subclass tap
                // pairs the subclass with this group.
                targetPosition = position1;
                initLeftData(position1);
                rvLeftAdapter.setCheckedPosition(position1);
            }
        });
        mRv.setAdapter(rvLeftAdapter);
    }

    private void getTypeList(){
        Map<String, String> params = new HashMap<>();
        // The request carries only the access token of the current session.
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);

        HttpUtils.get().url(CoreManager.requireConfig(getContext()).GET_COMMUNITY_CLASSIFY)
                .params(params)
                .build()
                .execute(new ListCallback<GroupCommunity>(GroupCommunity.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupCommunity> result){
                        if (ArrayResult.checkSuccess(getContext(), result)) {
                            // Results are appended, not replaced; getTypeList runs once per
                            // onCreate, so the list holds one copy of the response.
                            groupCommunities.addAll(result.getData());
                            rvLeftAdapter.setNewData(groupCommunities);
                            // With an empty response nothing is selected, since initLeftData(0)
                            // would read past the end of the list.
                            if (!groupCommunities.isEmpty()) {
                                initLeftData(0);
                            }
                        }
                    }

                    // On a failed request the grid and list stay empty and no message is shown.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    private void initLeftData(int position1){
        // position1 must be a valid index into groupCommunities; that group's subclass list
        // replaces whatever the list showed before.
        mAdapter.setNewData(groupCommunities.get(position1).getSubclassList());
        mAdapter.notifyDataSetChanged();
    }

}
