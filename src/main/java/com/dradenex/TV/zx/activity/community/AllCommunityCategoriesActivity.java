/*
 * Shows the community categories in a four-column grid. Tapping a category selects it; an edit
 * mode lets the user drag categories into a new order and save that order to the server. The list
 * from the launching intent is held in classifyList, and the drag callback reorders that same list
 * object in place, so the order on screen is the order sent on confirm. Taps and long presses
 * reach the activity through OnRecyclerItemClickListener, and long presses start drags only while
 * mIsDrag is set. Cancel restores a snapshot taken on entering edit mode, and results leave
 * through EventBus events just before the activity finishes.
 */
package com.dradenex.TV.zx.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.call.AlterBBSSelectEvent;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.zx.bean.AlterCommunityTypeEvent;
import com.dradenex.TV.zx.bean.CommunityClassify;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AllCommunityCategoriesActivity extends BaseActivity {

    /**
     * Category list from the intent. The same reference is handed to MyCallBack, whose moves
     * reorder it, and confirm and cancel both read or rewrite it.
     */
    private List<CommunityClassify> classifyList = new ArrayList<>();
    @BindView(R.id.rcv_img)
    RecyclerView mRcvImg;
    private ItemTouchHelper itemTouchHelper;
    private MyCallBack myCallBack;
    /**
     * True only in edit mode. It lets a long press start a drag and stops a tap from selecting a
     * category while reordering.
     */
    private boolean mIsDrag = false;
    /**
     * Copy of classifyList taken when edit mode starts, so the close button can put the earlier
     * order back.
     */
    private ArrayList<CommunityClassify> mOldClassifyList = new ArrayList<>();
    private Unbinder mBind;
    /**
     * Close icon in the title bar, looked up by id in initActionBar rather than bound with the
     * other views.
     */
    ImageView mIvRight;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    @BindView(R.id.ll_edit_the_order)
    LinearLayout mLlEditTheOrder;

    private String headId, footerId;
    private CommunityCategoryAdapters mCommunityCategoryAdapters;

    /**
     * Starts the screen with the categories as an intent extra. Because of the cast, the list
     * object must itself be Serializable at runtime (ArrayList is), or a ClassCastException is
     * thrown here.
     */
    public static void startIt(Context context, List<CommunityClassify> mClassifyList) {
        Intent intent = new Intent(context, AllCommunityCategoriesActivity.class);
        intent.putExtra("classifyList", (Serializable) mClassifyList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_community_categories);
        // Binding must come before initView, which uses mRcvImg and mTvEdit. mBind is kept so
        // onDestroy can undo it.
        mBind = ButterKnife.bind(this);

        initActionBar();
        initView();
        initEvent();
    }

    private void initActionBar() {
        setTransparentTitleBar();
        findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setText("所有分类");
        tvTitle.setTextColor(getResources().getColor(R.color.grey_66));
        tvTitle.setTextSize(16);

        mIvRight = (ImageView) findViewById(R.id.tv_title_right);
        // INVISIBLE keeps the icon's space in the title bar while hidden. It becomes visible only
        // when edit mode is entered.
        mIvRight.setVisibility(View.INVISIBLE);
        mIvRight.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        mIvRight.setImageResource(R.mipmap.icon_close);
    }


    private void initView() {
        // The activity needs the "classifyList" extra written by startIt, and every later use of
        // classifyList assumes it is non-null.
        classifyList = (List<CommunityClassify>) getIntent().getSerializableExtra("classifyList");
        mCommunityCategoryAdapters = new CommunityCategoryAdapters();
        mCommunityCategoryAdapters.setNewData(classifyList);

        // Four columns filled top to bottom. The decoration below adds dp_12 spacing only to each
        // item's left and bottom sides.
        mRcvImg.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        HashMap<String, Integer> decorationData = new HashMap<>();
        decorationData.put("top_decoration", 0);
        decorationData.put("bottom_decoration", (int) getResources().getDimension(R.dimen.dp_12));
        decorationData.put("left_decoration", (int) getResources().getDimension(R.dimen.dp_12));
        decorationData.put("right_decoration", 0);
        mRcvImg.addItemDecoration(new RecyclerViewSpacesItemDecoration(decorationData));
        mRcvImg.setAdapter(mCommunityCategoryAdapters);
        // The callback reorders the same list object that was passed to setNewData, the one
        // confirm later joins into ids.
        myCallBack = new MyCallBack(mTvEdit, mCommunityCategoryAdapters, classifyList, null);
        // Drags start only from onItemLongClick, because MyCallBack turns off the helper's own
        // long-press drag.
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(mRcvImg);
    }

    private void initEvent() {
        mRcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(mRcvImg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                mCommunityCategoryAdapters.getItemViewType(vh.getAdapterPosition());
                // Selection works only outside edit mode. The chosen name is posted as
                // AlterBBSSelectEvent and the screen closes; a tap while reordering does nothing.
                if (!mIsDrag) {
                    CommunityClassify s = mCommunityCategoryAdapters.getData().get(vh.getAdapterPosition());
                    if (s != null) {
                        EventBus.getDefault().post(new AlterBBSSelectEvent(s.getName()));
                        finish();
                    }
                }
            }


            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press starts a drag only in edit mode, and only for positions other than
                // classifyList.size(). The highlight background is applied either way.
                if (vh.getLayoutPosition() != classifyList.size()) {
                    if (mIsDrag) {
                        itemTouchHelper.startDrag(vh);
                    }
                }
                vh.itemView.setBackgroundResource(R.drawable.bg_color_f2_frame_corner_4);
            }
        });
    }

    @OnClick({R.id.ll_confirm, R.id.ll_edit_the_order, R.id.tv_title_right})
    public void onViewClick(View mView) {
        switch (mView.getId()) {
            // Snapshots the current order before enabling drag, so cancel can restore it. Then the
            // edit button is swapped for confirm and the close icon is shown.
            case R.id.ll_edit_the_order://进入编辑状态
                mOldClassifyList.clear();
                mOldClassifyList.addAll(classifyList);
                mIsDrag = true;
                mLlEditTheOrder.setVisibility(View.GONE);
                mLlConfirm.setVisibility(View.VISIBLE);
                mIvRight.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_confirm:
                // Joins the ids in their current order with commas and no trailing comma. Ids 5,
                // 2, 9 give "5,2,9"; an empty list gives an empty string.
                StringBuilder mStringBuilder = new StringBuilder();
                for (int i = 0; i < classifyList.size(); i++) {
                    mStringBuilder.append(classifyList.get(i).getId());
                    if (i != classifyList.size() - 1) {
                        mStringBuilder.append(",");
                    }
                }
                alterClassify(mStringBuilder.toString());
                break;
            // Cancel copies the snapshot back into the same list object that MyCallBack holds,
            // refreshes the grid and leaves edit mode.
            case R.id.tv_title_right:
                classifyList.clear();
                classifyList.addAll(mOldClassifyList);
                mCommunityCategoryAdapters.notifyDataSetChanged();
                mIsDrag = false;
                mLlEditTheOrder.setVisibility(View.VISIBLE);
                mLlConfirm.setVisibility(View.GONE);
                mIvRight.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the comma-joined id order as the "ids" parameter of a GET to the configured
     * EDIT_COMMUNITY_TYPE URL. A progress dialog stays up until either callback dismisses it.
     */
    public void alterClassify(String data) {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("ids", data);
        String url = CoreManager.requireConfig(this).EDIT_COMMUNITY_TYPE;

        HttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only a result that passes checkSuccess posts AlterCommunityTypeEvent and
                        // closes the screen. Otherwise the dialog is dismissed and the user stays
                        // in edit mode.
                        if (Result.checkSuccess(AllCommunityCategoriesActivity.this, result)) {
                            ToastUtil.showToast(AllCommunityCategoriesActivity.this, "修改成功");
                            EventBus.getDefault().post(new AlterCommunityTypeEvent());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(AllCommunityCategoriesActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * ItemTouchHelper callback that moves items within the shared list while a drag is running.
     * Swiping is off, and drags begin only through ItemTouchHelper.startDrag.
     */
    static class MyCallBack extends ItemTouchHelper.Callback {
        private List<CommunityClassify> images;
        private View removeView;
        private int swipeFlags;
        private int dragFlags;
        private CommunityCategoryAdapters adapter;
        private List<String> originImages;
        private boolean up;

        public MyCallBack(View removeView, CommunityCategoryAdapters adapter, List<CommunityClassify> images, List<String> originImages) {
            this.removeView = removeView;
            this.adapter = adapter;
            this.images = images;
            this.originImages = originImages;
        }

        public void setData(List<CommunityClassify> datas) {
            this.images = datas;
        }


        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Items in the staggered grid can be dragged in all four directions and never swiped.
            // For any other layout manager, the flags stored earlier (initially 0) are returned.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                swipeFlags = 0;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }


        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // A source or target position equal to the list size leaves the list untouched, but
            // the move is still reported as handled.
            int add = images.size();
            if (toPosition == add || images.size() == fromPosition) {
                return true;
            }
            // Swapping neighbour by neighbour shifts every item between the two positions by one.
            // Moving from 1 to 3 in [A,B,C,D] swaps 1-2 and then 2-3, giving [A,C,D,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(images, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(images, i, i - 1);
                }
            }
            // The list is already reordered, so the adapter only needs the move notification to
            // animate the item.
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            //是否支持长按拖拽 默认true
            return false;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // After the drop, the whole grid is rebound from the reordered list.
            super.clearView(recyclerView, viewHolder);
            adapter.notifyDataSetChanged();
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            up = true;
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }
    }

    /**
     * Turns raw touch events on a RecyclerView into item taps and long presses through a
     * GestureDetectorCompat. Subclasses receive the ViewHolder under the finger.
     */
    public abstract static class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetectorCompat mGestureDetector;
        private RecyclerView recyclerView;

        public OnRecyclerItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The detector sees every event first. A single tap on an item returns true here,
            // which lets this listener claim that event.
            return mGestureDetector.onTouchEvent(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on empty space between items finds no child, so it is neither reported nor
                // consumed.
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
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemLongClick(vh);
                }
            }
        }

        public abstract void onItemClick(RecyclerView.ViewHolder vh);

        public abstract void onItemLongClick(RecyclerView.ViewHolder vh);
    }

    @Override
    protected void onDestroy() {
        // Clears the view bindings made in onCreate; the bound views must not be used after this.
        super.onDestroy();
        mBind.unbind();
    }

    /**
     * Binds each category's name into the item layout. No other field of CommunityClassify is
     * shown.
     */
    static class CommunityCategoryAdapters extends BaseQuickAdapter<CommunityClassify, BaseViewHolder> {
        public CommunityCategoryAdapters() {
            super(R.layout.adapter_community_category_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommunityClassify data) {
            helper.setText(R.id.tv_community_category, data.getName());
        }
    }
}
