/*
 * Shows the forum categories in a four-column grid, either to pick one or to reorder them and save
 * the new order to the server. The list comes from the intent extra "TypeData" or, when that is
 * missing or empty, from a POST request. In both cases transformList takes the "资讯", "全部" and t_id
 * "0" entries out and pins the first two at the front before the grid and its touch listener are
 * set up. Outside edit mode, tapping an item posts an EventBus event carrying it and closes the
 * screen. In edit mode a long press starts a drag, and MyCallBack swaps entries inside mTypeList
 * itself. Confirm rebuilds the full order, including the entries taken out, as a comma-separated
 * id string and sends it through alterClassify.
 */
package com.dradenex.TV.ui.trill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.bbs.BBSBar;
import com.dradenex.TV.call.AlterBBSSelectEvent;
import com.dradenex.TV.call.AlterBBSTypeEvent;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DragBBSTypeActivity extends BaseActivity {
    private static final int RESULTCODE_CODE_SEL_SORT = 103;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The entry named "资讯", pinned near the front of the grid; mNewsPos is the index it is put
     * back at when the order is sent on confirm.
     */
    private BBSBar mNewBBSBar;
    private int mNewsPos;
    /**
     * The entry named "全部". Despite the field name, it is matched by its name, and mAttentionPos
     * is its index in the incoming list without the t_id "0" entry.
     */
    private BBSBar mAttentionBar;
    private int mAttentionPos;

    /**
     * The entry whose t_id is "0"; it is never shown in the grid, but confirm puts it first in the
     * id list it sends.
     */
    private BBSBar mAllBar;

    @BindView(R.id.rcv_img)
    RecyclerView mRcvImg;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;   //编辑文本
    @BindView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    @BindView(R.id.ll_edit_the_order)
    LinearLayout mLlEditTheOrder;
    @BindView(R.id.merger_status)
    MergerStatus mMergerStatus;
    ImageView mIvRight;
    private PostArticleImgAdapters postArticleImgAdapter;
    private Unbinder mBind;
    /**
     * The shown list; the drag callback swaps entries inside this same object, so it is reassigned
     * only before initRcv and otherwise changed in place.
     */
    private ArrayList<BBSBar> mTypeList = new ArrayList<>();
    /**
     * Set from tapping edit until cancel or a successful confirm; while set, taps do nothing and
     * long presses can drag.
     */
    private boolean mIsDrag = false;
    private boolean mIsSelSor; // 是否为选择分类模式
    /**
     * Snapshot taken when editing starts and copied back into mTypeList on cancel.
     */
    private ArrayList<BBSBar> mOldTypeList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drag_bbs_type);
        mBind = ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        initActionBar();
        if (getIntent() != null) {
            mIsSelSor = getIntent().getBooleanExtra("isSelSort", false);
        }
        if (getIntent() != null && getIntent().getSerializableExtra("TypeData") != null) {
            mTypeList = (ArrayList<BBSBar>) getIntent().getSerializableExtra("TypeData");
        }
        // An empty or missing extra makes the list load from the server, and setup then runs in
        // the response callback instead of here.
        if (mTypeList == null || mTypeList.size() <= 0) {
            getShowBarType();
        } else {
            transformList();
            initRcv();
            initEvent();
        }
        if (mIsSelSor) {
            // INVISIBLE rather than GONE keeps the space of the hidden edit button in the layout.
            mLlEditTheOrder.setVisibility(View.INVISIBLE);
        }

    }

    private void initActionBar() {
        setTransparentTitleBar();
        // ButterKnife.bind has already put a listener on this view; this call replaces it, and
        // both of them just finish.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleCenterText = findViewById(R.id.tv_title_center);
        titleCenterText.setText("所有分类");
        titleCenterText.setTextColor(getResources().getColor(R.color.grey_66));
        titleCenterText.setTextSize(16f);
        mIvRight = findViewById(R.id.iv_title_right);
        // The close icon stays hidden until edit mode shows it, and it acts as cancel.
        mIvRight.setVisibility(View.INVISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_close);
        mIvRight.setImageTintList(getResources().getColorStateList(R.color.grey_99));


    }

    private void initRcv() {
        if (CollectionUtils.isEmpty(mTypeList)) {
            mTypeList = new ArrayList<>();
        }
        postArticleImgAdapter = new PostArticleImgAdapters();
        // Four columns; MyCallBack grants drag directions only when the layout manager is a
        // StaggeredGridLayoutManager.
        mRcvImg.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        HashMap<String, Integer> spaceValueMap = new HashMap<>();
        spaceValueMap.put("top_decoration", 0);
        // Only bottom and left spacing of 12dp is added around each cell.
        spaceValueMap.put("bottom_decoration", (int) getResources().getDimension(R.dimen.dp_12));
        spaceValueMap.put("left_decoration", (int) getResources().getDimension(R.dimen.dp_12));
        spaceValueMap.put("right_decoration", 0);
        mRcvImg.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceValueMap));
        mRcvImg.setAdapter(postArticleImgAdapter);
        // The callback receives mTypeList itself, so swaps during a drag reorder the shown data
        // directly.
        MyCallBack callBack = new MyCallBack(mTvEdit, postArticleImgAdapter, mTypeList, null);
        itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(mRcvImg);
        postArticleImgAdapter.setNewData(mTypeList);
        postArticleImgAdapter.notifyDataSetChanged();
    }

    private void initEvent() {
        // 选中Item的点击事件
        mRcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(mRcvImg) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int itemViewType = postArticleImgAdapter.getItemViewType(vh.getAdapterPosition());
                setResult(vh);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Positions 0 and 1 never start a drag, and a position equal to the list size has
                // no data item behind it.
                if (vh.getLayoutPosition() == 0 || vh.getLayoutPosition() == 1 || vh.getLayoutPosition() == mTypeList.size()) {
                    return;
                }
                // Outside edit mode a long press does nothing; MyCallBack turns off its own
                // long-press drag, so this call is the only way a drag begins.
                if (mIsDrag) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    /**
     * 分离首部数据
     */
    private void transformList() {
        if (mTypeList.isEmpty()) {
            return;
        }
        List<BBSBar> typeBars = new ArrayList<>();
        BBSBar typeBar;
        // Entries are checked by type name first, so a "资讯" or "全部" entry is set aside before its
        // t_id is looked at.
        for (int i = 0; i < mTypeList.size(); i++) {
            typeBar = mTypeList.get(i);
            if (TextUtils.equals(typeBar.getTypeName(), "资讯")) {
                // Subtracting one when the t_id "0" entry came earlier gives the index as if that
                // entry were absent; for incoming [t_id "0", 全部, 资讯, X], mAttentionPos becomes 0
                // and mNewsPos becomes 1.
                mNewsPos = mAllBar != null ? i - 1 : i;
                mNewBBSBar = typeBar;
                continue;
            }
            if (TextUtils.equals(typeBar.getTypeName(), "全部")) {
                mAttentionPos = mAllBar != null ? i - 1 : i;
                mAttentionBar = typeBar;
                continue;
            }
            // All remaining entries keep their relative order, while the t_id "0" entry is stored
            // aside and left out of the grid.
            if (!TextUtils.equals(typeBar.getT_id(), "0")) {
                typeBars.add(typeBar);
            } else if (TextUtils.equals(typeBar.getT_id(), "0")) {
                mAllBar = typeBar;
            }
        }
        // For the example above the result is [全部, 资讯, X] in normal mode and [资讯, X] in select
        // mode, where "全部" is not shown at all.
        if (!mIsSelSor) {
            if (mAttentionBar != null) typeBars.add(0, mAttentionBar);
            if (mNewBBSBar != null) typeBars.add(1, mNewBBSBar);
        } else {
            if (mNewBBSBar != null) typeBars.add(0, mNewBBSBar);
        }
        // Changed in place, so the list object given to the adapter and the drag callback stays
        // the same.
        mTypeList.clear();
        mTypeList.addAll(typeBars);
    }

    @OnClick({R.id.iv_title_left, R.id.ll_confirm, R.id.ll_edit_the_order, R.id.iv_title_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:   //返回关闭当前界面
                finish();
                break;
            case R.id.iv_title_right:
                // Restored in place, so MyCallBack keeps swapping inside the list that is shown.
                mTypeList.clear();
                mTypeList.addAll(mOldTypeList);
                if (postArticleImgAdapter != null) {
                    postArticleImgAdapter.notifyDataSetChanged();
                }
                //取消调整恢复原样
                mIsDrag = false;
                mLlEditTheOrder.setVisibility(View.VISIBLE);
                mLlConfirm.setVisibility(View.GONE);
                mIvRight.setVisibility(View.GONE);
                break;
            case R.id.ll_confirm:
                // Takes the pinned entries out and reinserts them at the indices they had in the
                // incoming list without the t_id "0" entry, "资讯" first. After that the t_id "0"
                // entry is put at the very front.
                List<BBSBar> orderList = new ArrayList<>(mTypeList);
                if (mNewBBSBar != null) {
                    orderList.remove(mNewBBSBar);
                    orderList.add(mNewsPos, mNewBBSBar);
                }
                if (mAttentionBar != null) {
                    orderList.remove(mAttentionBar);
                    orderList.add(mAttentionPos, mAttentionBar);
                }
                if (mAllBar != null) {
                    orderList.add(0, mAllBar);
                }
                // With ids 0, a, n, y, x for [t_id "0", 全部, 资讯, Y, X], the loop builds
                // "0,a,n,y,x," and the last character is cut off to give "0,a,n,y,x".
                StringBuilder sb = new StringBuilder();
                for (BBSBar bbsBar : orderList) {
                    sb.append(bbsBar.getT_id() + ",");
                }
                // Empty only when orderList is empty; then nothing is sent and the screen stays
                // open.
                if (sb.length() == 0) {
                    break;
                }
                String substring = sb.toString().substring(0, sb.toString().length() - 1);
                alterClassify(substring);
                break;
            case R.id.ll_edit_the_order:    //点击编辑当前item可拖动
                //首先记录之前的数据
                mOldTypeList.clear();
                mOldTypeList.addAll(mTypeList);
                // From here on, taps are ignored and long presses on positions 2 and up can drag.
                mIsDrag = true;
                mLlEditTheOrder.setVisibility(View.GONE);
                mLlConfirm.setVisibility(View.VISIBLE);
                mIvRight.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 修改绑定关系
     */
    public void alterClassify(String substring) {
        // The progress dialog is dismissed in both callbacks.
        DialogHelper.showDefaulteMessageProgressDialog(DragBBSTypeActivity.this);
        Map<String, String> params = new HashMap<>();
        // The comma-separated t_id order built in onViewClick for confirm.
        params.put("ids", substring);
        String url = CoreManager.requireConfig(this).BBS_COLLETION_SHOW_BAR;
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                // On a result that is not a success, the dialog closes but the screen stays open
                // with the edited order still shown.
                if (Result.checkSuccess(DragBBSTypeActivity.this, result)) {
                    ToastUtil.showToast(DragBBSTypeActivity.this, "修改成功");
                    // Only a successful save posts AlterBBSTypeEvent(true) and closes the screen.
                    EventBus.getDefault().post(new AlterBBSTypeEvent(true));
                    finish();

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(DragBBSTypeActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Taps do nothing while mIsDrag is set; otherwise select mode posts AlterBBSTypeEvent and
     * normal mode posts AlterBBSSelectEvent, each carrying the tapped entry from the adapter data,
     * and the screen then closes.
     */
    private void setResult(RecyclerView.ViewHolder vh) {
        if (mIsSelSor && !mIsDrag) {
            // Positions at or past the end of the adapter data are skipped, so that tap neither
            // posts nor closes.
            if (postArticleImgAdapter.getData().size() > vh.getAdapterPosition()) {
                BBSBar classifyT = postArticleImgAdapter.getData().get(vh.getAdapterPosition());
                EventBus.getDefault().post(new AlterBBSTypeEvent(classifyT));
                finish();
            }
        } else {
            if (!mIsSelSor && !mIsDrag) {
                if (postArticleImgAdapter.getData().size() > vh.getAdapterPosition()) {
                    BBSBar classifyT = postArticleImgAdapter.getData().get(vh.getAdapterPosition());
                    EventBus.getDefault().post(new AlterBBSSelectEvent(classifyT));
                    finish();
                }
            }
        }
    }

    /**
     * 获取圈子栏目
     */
    private void getShowBarType() {
        Map<String, String> params = new HashMap<>();
        // Sends the current user's access token with the request.
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        String url = CoreManager.requireConfig(this).BBS_BARTYPE;
        HttpUtils.post().url(url)
                .params(params)
                .build()
                .execute(new ListCallback<BBSBar>(BBSBar.class) {
                    @Override
                    public void onResponse(ArrayResult<BBSBar> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 counts as success here; any other code shows the
                        // server message and leaves the grid unset.
                        if (result.getResultCode() == 1) {
                            //获取相应成功执行
                            mTypeList = (ArrayList<BBSBar>) result.getData();
                            transformList();
                            initRcv();
                            initEvent();
                        } else {
                            //获取相应失败，弹窗提示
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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings; a second unbind throws.
        mBind.unbind();
    }

    /**
     * RecyclerView的Item的点击事件
     */
    public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private GestureDetectorCompat mGestureDetector;
        private RecyclerView recyclerView;

        /**
         * Reports taps and long presses as the ViewHolder under the finger, using a gesture
         * detector fed from the intercept step.
         */
        public OnRecyclerItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                    new ItemTouchHelperGestureListener());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returns true when onSingleTapUp handles a tap on a child, which intercepts that
            // gesture; onTouchEvent is empty, so nothing more is done with it.
            return mGestureDetector.onTouchEvent(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        public abstract void onItemClick(RecyclerView.ViewHolder vh);

        public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

        private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A touch that hits no child reports nothing and is not consumed.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemClick(vh);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses are reported through the callback and do not change what
                // onInterceptTouchEvent returns.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemLongClick(vh);
                }
            }
        }
    }


    class PostArticleImgAdapters extends BaseQuickAdapter<BBSBar, BaseViewHolder> {
        public PostArticleImgAdapters() {
            super(R.layout.item_drag_bbs_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSBar item) {
            // Pinned slots get a fixed background, slot 0 in select mode and slots 0 and 1
            // otherwise, while the rest use the selector.
            if (mIsSelSor) {
                if (helper.getAdapterPosition() == 0) {
                    helper.setBackgroundRes(R.id.tv_bbs_type, R.drawable.shape_bb_4);
                } else {
                    helper.setBackgroundRes(R.id.tv_bbs_type, R.drawable.selector_bbs_type_btn);
                }
            } else {
                if (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1) {
                    helper.setBackgroundRes(R.id.tv_bbs_type, R.drawable.shape_bb_4);
                } else {
                    helper.setBackgroundRes(R.id.tv_bbs_type, R.drawable.selector_bbs_type_btn);
                }
            }

            helper.setText(R.id.tv_bbs_type, item.getName());
            // Registers an adapter child click on the label, while item taps on this screen come
            // through OnRecyclerItemClickListener.
            helper.addOnClickListener(R.id.tv_bbs_type);

        }

    }

    /**
     * 拖动排序的回调
     */
    public static class MyCallBack extends ItemTouchHelper.Callback {
        private View removeView;
        /**
         * The same object as the activity's mTypeList, which onMove reorders directly.
         */
        private List<BBSBar> images;
        private List<String> originImages;
        /**
         * swipeFlags is never set above zero, so swiping is off and onSwiped is never reached.
         */
        private int dragFlags, swipeFlags;   //拖动和滑动标志位
        private PostArticleImgAdapters adapter;  //recyclerviewAdapter
        private boolean up;

        public MyCallBack(View removeView, PostArticleImgAdapters adapter, List<BBSBar> images,
                          List<String> originImages) {
            this.removeView = removeView;
            this.adapter = adapter;
            this.images = images;
            this.originImages = originImages;
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            up = true;
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        //设置拖动和滑动标志位
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // An item may move in all four directions, which a grid needs for moves across
                // rows as well as columns.
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                swipeFlags = 0;
            }
            if (viewHolder.getAdapterPosition() == 0 || viewHolder.getAdapterPosition() == 1) {
                swipeFlags = 0;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();   //拖动的position
            int toPosition = target.getAdapterPosition();     //目标的position
            // Drops onto slots 0 and 1 are refused, so the pinned entries keep their places.
            if (toPosition == 0 || toPosition == 1) {
                return false;
            }
            // A position equal to the list size has no data item, and the move is reported as done
            // without changing the list.
            if (toPosition == images.size() || images.size() == fromPosition) {
                return true;
            }

            // Adjacent swaps shift the dragged entry one slot at a time; from 2 to 5 it swaps
            // (2,3), (3,4) and (4,5), so the entry lands at 5 and the entries at 3 to 5 each move
            // back one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(images, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(images, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            //滑动删除时，回调该方法
        }

        @Override
        public boolean isLongPressDragEnabled() {
            //是否开启长按
            return false;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // A full refresh after the drop makes convert apply the position-based backgrounds
            // again.
            adapter.notifyDataSetChanged();
        }
    }
}
