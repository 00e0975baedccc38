/*
 * Lets the user pick a video category, or reorder the categories passed in the launching intent
 * and save the new order to the server. initRcv reads the intent list, keeps its first entry aside
 * as headId, and shows the rest in a four-column staggered grid. Outside edit mode, a tap posts a
 * RecommendChooieTypeEvent with the tapped position and closes the screen. After "edit order" is
 * clicked, a long press starts an ItemTouchHelper drag whose MyCallBack swaps entries in
 * mTypeList. Confirm sends headId and the reordered ids as one comma string, and cancel restores
 * the snapshot taken when editing began.
 */
package com.dradenex.TV.ui.trill;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.RecommendVideoTypeBean;
import com.dradenex.TV.call.AlterVideoTypeEvent;
import com.dradenex.TV.call.RecommendChooieTypeEvent;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.SkinImageView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DragVideoTypeActivity extends BaseActivity {

    @BindView(R.id.rcv_img)
    RecyclerView mRcvImg;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.mergerstatus)
    MergerStatus mMergerStatus;
    @BindView(R.id.siv_title_left)
    SkinImageView mIvTitleLeft;
    ImageView mIvRight;

    @BindView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    @BindView(R.id.ll_edit_the_order)
    LinearLayout mLlEditTheOrder;
    @BindView(R.id.siv_cancel_drag)
    SkinImageView mSivCancelDrag;

    /**
     * Unbinder returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder mBind;
    /**
     * Created in initRcv. The long-press handler calls startDrag on it by hand, because MyCallBack
     * turns off automatic long-press dragging.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * 分类数组
     */
    private ArrayList<RecommendVideoTypeBean > mTypeList = new ArrayList<>();
    /**
     * t_id of the first incoming entry. It is removed from the grid, so it can't be dragged and
     * always leads the confirm string. It stays null when the intent carries no entries.
     */
    private String headId;
    /**
     * True from "edit order" until cancel. While true, taps no longer select and close the screen,
     * and long presses start drags.
     */
    private boolean mIsDrag = false;
    /**
     * Copy of mTypeList taken on entering edit mode. Cancel copies it back, which undoes any
     * drags.
     */
    private ArrayList<RecommendVideoTypeBean > mOldTypeList = new ArrayList<>();
    private PostArticleImgAdapters postArticleImgAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById, and initRcv and
        // initEvent use bound fields, so they run after the bind.
        setContentView(R.layout.activity_drag_video_type);
        initActionBar();
        mBind = ButterKnife.bind(this);
        initRcv();
        initEvent();
        initData();
    }

    private void initData() {
    }

    private void initActionBar() {
        setTransparentTitleBar();
        findViewById(R.id.siv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setText("所有分类");
        tvTitle.setTextColor(getResources().getColor(R.color.grey_66));
        tvTitle.setTextSize(16);
        // siv_title_right has no bound field, so it is looked up here. It starts INVISIBLE and is
        // shown only in edit mode, and its clicks reach onViewClick through the binding.
        mIvRight = (ImageView) findViewById(R.id.siv_title_right);
        mIvRight.setVisibility(View.INVISIBLE);
        mIvRight.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        mIvRight.setImageResource(R.mipmap.icon_close);
    }


    private void initRcv() {
        // A null or empty extra falls back to an empty list, so later code never sees null.
        mTypeList = (ArrayList<RecommendVideoTypeBean >) getIntent().getSerializableExtra("TypeData");
        if (CollectionUtils.isEmpty(mTypeList)) {
            mTypeList = new ArrayList<>();
        }
        // For incoming ids 5, 9, 2, headId becomes "5" and the grid shows 9 and 2.
        if (mTypeList.size() != 0) {
            headId = String.valueOf(mTypeList.get(0).getT_id());
            mTypeList.remove(0);
        }
        postArticleImgAdapter = new PostArticleImgAdapters();
        mRcvImg.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Spacing for RecyclerViewSpacesItemDecoration: dp_12 for the bottom and left keys, zero
        // for top and right.
        HashMap<String, Integer> keyMap = new HashMap<>();
        keyMap.put("top_decoration", 0);
        keyMap.put("bottom_decoration", (int) getResources().getDimension(R.dimen.dp_12));
        keyMap.put("left_decoration", (int) getResources().getDimension(R.dimen.dp_12));
        keyMap.put("right_decoration", 0);
        mRcvImg.addItemDecoration(new RecyclerViewSpacesItemDecoration(keyMap));
        mRcvImg.setAdapter(postArticleImgAdapter);
        // MyCallBack holds the same mTypeList reference, so its swaps change this list directly.
        itemTouchHelper = new ItemTouchHelper(new MyCallBack(mTvEdit, postArticleImgAdapter, mTypeList, null));
        itemTouchHelper.attachToRecyclerView(mRcvImg);
        postArticleImgAdapter.setNewData(mTypeList);
        postArticleImgAdapter.notifyDataSetChanged();
    }

    private void initEvent() {

        // Taps and long presses are detected from raw touches on the RecyclerView rather than
        // through adapter click listeners.
        mRcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(mRcvImg) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int itemViewType = postArticleImgAdapter.getItemViewType(vh.getAdapterPosition());

                // The posted position is the grid position, one less than the index in the intent
                // list because the head entry was removed. Tapping the first cell posts 0 for what
                // was entry 1.
                if (!mIsDrag) {
                    EventBus.getDefault().post(new RecommendChooieTypeEvent(vh.getPosition()));
                    finish();
                }
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Outside edit mode a long press does nothing. In edit mode it also installs an
                // adapter child long-click listener that swaps the text background of the pressed
                // item.
                if(mIsDrag){
                    postArticleImgAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
                        @Override
                        public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                            LogUtils.e("进入到了adapeter长按设置");
                            adapter.getViewByPosition(position, R.id.tv_video_type).
                                    setBackground(getResources().getDrawable(R.drawable.grad_bkg_incall));
                            return false;
                        }

                    });
                    // Required because isLongPressDragEnabled returns false, so ItemTouchHelper
                    // never starts a drag by itself.
                    itemTouchHelper.startDrag(vh);
                }
            }
        });

        // Replaces the listeners that initActionBar and the binding set on this same view. Each of
        // them only calls finish.
        mIvTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @OnClick({R.id.siv_title_left, R.id.ll_confirm, R.id.ll_edit_the_order, R.id.siv_cancel_drag,R.id.siv_title_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.siv_title_left:
                finish();
                break;
            case R.id.siv_title_right:
            case R.id.siv_cancel_drag:
                //退出排序编辑
                mTypeList.clear();
                mTypeList.addAll(mOldTypeList);
                postArticleImgAdapter.notifyDataSetChanged();
                mIsDrag = false;
                mLlEditTheOrder.setVisibility(View.VISIBLE);
                mLlConfirm.setVisibility(View.GONE);
                mSivCancelDrag.setVisibility(View.GONE);
                mIvRight.setVisibility(View.GONE);
                break;
            // Builds the id list with the head first. For headId "5" and a shown order of 9, 2,
            // the result is "5,9,2". With no incoming data, headId is null and the string is
            // empty.
            case R.id.ll_confirm:
                //提交新排序
                String string = headId == null ? "" : headId;
                // String concatenation repeats once per remaining entry. Each id is appended after
                // a comma, even when headId was null.
                for (int i = 0; i < mTypeList.size(); i++) {
                    string = string +"," +  mTypeList.get(i).getT_id() ;
                }
                alterClassify(string);
                break;
            case R.id.ll_edit_the_order:
                //进入排序编辑
                mOldTypeList.clear();
                mOldTypeList.addAll(mTypeList);
                mIsDrag = true;
                mLlEditTheOrder.setVisibility(View.GONE);
                mLlConfirm.setVisibility(View.VISIBLE);
                mSivCancelDrag.setVisibility(View.VISIBLE);
                mIvRight.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 设置重新排序
     */
    public void alterClassify(String ids) {
        // The dialog stays up until one of the two callbacks dismisses it. The ids string is sent
        // as the single parameter "ids" to SET_ALTER_CLASSIFY.
        DialogHelper.showDefaulteMessageProgressDialog(DragVideoTypeActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        String url = CoreManager.requireConfig(this).SET_ALTER_CLASSIFY;
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                             @Override
                             public void onResponse(ObjectResult<Void> result) {
                                 DialogHelper.dismissProgressDialog();
                                 // On a failed check the activity stays open and no event is
                                 // posted, so the user can confirm again or cancel.
                                 if (Result.checkSuccess(DragVideoTypeActivity.this, result)) {

                                     ToastUtil.showToast(DragVideoTypeActivity.this, "修改成功");
                                     // Posted before finish so that listeners learn the order
                                     // changed.
                                     EventBus.getDefault().post(new AlterVideoTypeEvent());
                                     finish();
                                 }
                             }

                             @Override
                             public void onError(Call call, Exception e) {
                                 DialogHelper.dismissProgressDialog();
                                 // On a request error, edit mode and the dragged order stay as
                                 // they are.
                                 ToastUtil.showToast(DragVideoTypeActivity.this, e.getMessage());
                             }
                         }
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and detaches the click listeners set by the binding.
        mBind.unbind();
    }


    /**
     * Turns touches on the RecyclerView into item tap and long-press callbacks by running them
     * through a GestureDetectorCompat. It resolves the child under the touch point to its
     * ViewHolder.
     */
    public abstract class OnRecyclerItemClickListener implements  RecyclerView.OnItemTouchListener {
        private RecyclerView recyclerView;
        private GestureDetectorCompat mGestureDetector;

        private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Returns true only when a child lies under the tap. A tap on empty grid space reports
             * nothing.
             */
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                    onItemClick(vh);
                    return true;
                }
                return false;
            }

            /**
             * A long press on empty space is ignored.
             */
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                    onItemLongClick(vh);
                }
            }

        }

        public OnRecyclerItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
        }
        /**
         * Every event is fed to the detector. When this returns true, the RecyclerView routes the
         * rest of the gesture to the empty onTouchEvent below.
         */
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return mGestureDetector.onTouchEvent(e);
        }

        public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {

        }

        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        public abstract void onItemClick(RecyclerView.ViewHolder vh);

        public abstract void onItemLongClick(RecyclerView.ViewHolder vh);
    }


    /**
     * Binds each category's name into tv_video_type, using one layout for all items.
     */
    class PostArticleImgAdapters extends BaseQuickAdapter<RecommendVideoTypeBean , BaseViewHolder> {

        public PostArticleImgAdapters() {
            super(R.layout.item_drag_video_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendVideoTypeBean typeBean) {
            helper.setText(R.id.tv_video_type, typeBean.getName());
            helper.getView(R.id.tv_video_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the text checked when not in edit mode and unchecked while in edit
                    // mode.
                    helper.setChecked(R.id.tv_video_type, !mIsDrag);

                }
            });
        }
        public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
            super.setOnItemChildLongClickListener(listener);
        }



    }

    /**
     * Drag-only ItemTouchHelper callback: items move in four directions, swiping is off, and each
     * move is mirrored in the images list.
     */
    public static class MyCallBack extends ItemTouchHelper.Callback {

        private View removeView;
        private int swipeFlags;
        private PostArticleImgAdapters adapter;
        private int dragFlags;
        private List<RecommendVideoTypeBean > images;
        private List<String> originImages;
        private boolean up;

        public MyCallBack(View removeView, PostArticleImgAdapters adapter, List<RecommendVideoTypeBean > images, List<String> originImages) {
            this.removeView = removeView;
            this.adapter = adapter;
            this.images = images;
            this.originImages = originImages;
        }

        /**
         * 是否长按拖拽（拖拽由长按监听手动开始）
         */
        @Override
        public boolean isLongPressDragEnabled() {
            // Keeps drags from starting on their own, so only the activity's long-press handler,
            // which checks mIsDrag, can start one.
            return false;
        }


        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // With another layout manager the flags keep their earlier values, which start at zero
            // and so allow no movement.
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = 0;
            }
            int flags = makeMovementFlags(dragFlags, swipeFlags);
            return flags;
        }


        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item one step at a time with adjacent swaps. For [a,b,c,d] from 1 to 3,
            // swapping 1 with 2 and then 2 with 3 gives [a,c,d,b].
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // A position equal to the list size is skipped. The method still returns true.
            if (toPosition!=images.size()&&images.size()!=fromPosition){

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(images, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(images, i, i - 1);
                    }
                }
                // Marks the dragged item's text with the moving background while it is being
                // dragged.
                adapter.getViewByPosition(recyclerView, viewHolder.getPosition(), R.id.tv_video_type).
                        setBackground(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.bg_c4_g0_f2));

                adapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;

        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            // After the drop, restores the resting background and rebinds every item.
            adapter.getViewByPosition(recyclerView, viewHolder.getPosition(), R.id.tv_video_type).
                    setBackground(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.bg_c8_gr0_gray));
            adapter.notifyDataSetChanged();
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType,
                                         float animateDx, float animateDy) {
            // Sets the flag, then keeps the default animation duration.
            up = true;
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);

        }
    }

}
