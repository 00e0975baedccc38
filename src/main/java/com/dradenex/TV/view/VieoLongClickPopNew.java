/*
 * A variant of the long-press popup that inflates item_video_long_click_new and adds a save item
 * next to delete, relay, multi-select and create. The caller chooses whether delete and save are
 * visible. All five items report to the same listener. The constructor measures the layout
 * unconstrained for getWidth and getHeight, and then sizes the popup's own width at 80 dp per
 * counted visible item. setPhotoUi shows create, hides relay and recomputes that width; pos
 * carries a position supplied by the caller.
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

public class VieoLongClickPopNew extends PopupWindow {
    private View mMenuView;
    /**
     * Measured once with unspecified specs, so these hold the layout's natural size at
     * construction, with tv_save's visibility not yet applied.
     */
    private int mWidth;
    private int mHeight;
    private TextView tvDel;
    private TextView tvRelay;
    private TextView tvMoreSelected;
    private TextView item_create;
    /**
     * Only stored here; it is set and read by the caller.
     */
    private int pos;
    private TextView tv_save;

    public VieoLongClickPopNew(Context context, View.OnClickListener clickListener, boolean isShowDel,boolean isShowSave) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.item_video_long_click_new, null); //加载Pop窗口布局
        // 取得Pop窗口布局的宽和高
        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mHeight = mMenuView.getMeasuredHeight();
        mWidth = mMenuView.getMeasuredWidth();

        tvDel = (TextView) mMenuView.findViewById(R.id.item_chat_del_tv);
        tvRelay = (TextView) mMenuView.findViewById(R.id.item_chat_relay_tv);
        tvMoreSelected = (TextView) mMenuView.findViewById(R.id.item_chat_more_select);
        item_create = (TextView) mMenuView.findViewById(R.id.item_create);
        // tv_save is shown only when the caller asks for it.
        tv_save = (TextView) mMenuView.findViewById(R.id.tv_save);
        // The save item's visibility is applied before the delete item's.
        tv_save.setVisibility(isShowSave ? View.VISIBLE : View.GONE);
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
        tv_save.setOnClickListener(clickListener);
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
        // 80 dp per counted item: with delete, multi-select and create visible the width is
        // dp2px(240).
        setWidth(ConvertUtils.dp2px(getVisVisibilityViewCount() * 80));
    }

    /**
     * Counts delete, relay, multi-select and create whose visibility is exactly VISIBLE; tv_save
     * is not among the items counted.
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
