/*
 * A long-press popup whose delete, relay, multi-select and create items, from
 * item_video_long_click, all report to one click listener. The constructor measures the inflated
 * layout with unconstrained specs and keeps that size for getWidth and getHeight. It then sets the
 * popup's own width from how many items are visible. setPhotoUi swaps the relay item for the
 * create item and recomputes that width, and pos carries a position supplied by the caller.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.dradenex.TV.R;

public class VieoLongClickPop extends PopupWindow {
    private final View mMenuView;
    /**
     * Measured once with unspecified specs, so these hold the layout's natural size at
     * construction; later visibility changes do not update them.
     */
    private final int mWidth;
    private final int mHeight;
    private final TextView tvDel;
    private final TextView tvRelay;
    private final TextView tvMoreSelected;
    private final TextView item_create;
    /**
     * Only stored here; it is set and read by the caller.
     */
    private int pos;

    public VieoLongClickPop(Context context, View.OnClickListener clickListener, boolean isShowDel) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.item_video_long_click, null); //加载Pop窗口布局
        // 取得Pop窗口布局的宽和高
        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mHeight = mMenuView.getMeasuredHeight();
        mWidth = mMenuView.getMeasuredWidth();

        tvDel = (TextView) mMenuView.findViewById(R.id.item_chat_del_tv);
        tvRelay = (TextView) mMenuView.findViewById(R.id.item_chat_relay_tv);
        tvMoreSelected = (TextView) mMenuView.findViewById(R.id.item_chat_more_select);
        item_create = (TextView) mMenuView.findViewById(R.id.item_create);
        // isShowDel controls only the delete item; the other items keep the visibility the layout
        // gives them.
        if (isShowDel) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }
        setContentView(mMenuView);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 设置按钮监听
        tvDel.setOnClickListener(clickListener);
        tvRelay.setOnClickListener(clickListener);
        tvMoreSelected.setOnClickListener(clickListener);
        item_create.setOnClickListener(clickListener);
        // This fixed width is replaced by setPoPWidth at the end of the constructor, while the 71
        // dp height stays.
        setWidth(ConvertUtils.dp2px(176)); // 调整悬浮框显示的宽
        setHeight(ConvertUtils.dp2px(71));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        setPoPWidth();

    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int getWidth() {
        // Returns the size measured at construction, not the width set through setWidth.
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    //拍照视频
    public void setPhotoUi() {
        item_create.setVisibility(View.VISIBLE);
        tvRelay.setVisibility(View.GONE);
        setPoPWidth();
    }
    //设置宽度
    private void setPoPWidth(){
        // 80 dp per visible item: three visible items give dp2px(240), and four give dp2px(320).
        setWidth(ConvertUtils.dp2px(getVisVisibilityViewCount() * 80));
    }

    /**
     * Counts those of the four menu items whose visibility is exactly VISIBLE; INVISIBLE and GONE
     * items are left out.
     */
    public int getVisVisibilityViewCount() {
        int visVisibilityViewCount = 0;
        if (tvDel.getVisibility() == View.VISIBLE) {
            visVisibilityViewCount++;
        }
        if (tvRelay.getVisibility() == View.VISIBLE) {
            visVisibilityViewCount++;
        }
        if (tvMoreSelected.getVisibility() == View.VISIBLE) {
            visVisibilityViewCount++;
        }
        if (item_create.getVisibility() == View.VISIBLE) {
            visVisibilityViewCount++;
        }
        return visVisibilityViewCount;
    }
}
