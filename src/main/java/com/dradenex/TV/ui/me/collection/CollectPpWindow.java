/*
 * Popup menu for a collected photo with forward, delete and move entries, which all share the
 * caller's click listener; the caller tells them apart by view id. The content is measured once at
 * construction, so getHeight and getWidth can report sizes before the popup is shown.
 */
package com.dradenex.TV.ui.me.collection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenex.TV.R;

public class CollectPpWindow extends PopupWindow {
    private View mMenuView;
    private int mHeight;
    private int mWidth;
    private TextView tvForward;
    private TextView tvDel;
    private TextView tv_move_select;
    private TextView tvUpload;

    @SuppressLint("InflateParams")
    public CollectPpWindow(Context context, OnClickListener itemsOnClick) {
        super(context);
        initView(context, itemsOnClick);
    }

    @SuppressLint("InflateParams")
    private void initView(Context mcontext, OnClickListener itemsOnClick) {
        mMenuView = LayoutInflater.from(mcontext).inflate(R.layout.collect_pp_view,
                null);
        // UNSPECIFIED mode lets the layout take its natural size; the 10 and 0 given as sizes do
        // not limit it.
        int w = View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        mMenuView.measure(w, h);
        // 高用于得到合适的位置
        mHeight = mMenuView.getMeasuredHeight();
        mWidth = mMenuView.getMeasuredWidth();
        setContentView(mMenuView);

        WindowManager manage = (WindowManager) mcontext
                .getSystemService(Context.WINDOW_SERVICE);
        // Replaces the measured width with the display width (multiplied by 1/1, so unchanged),
        // and this is what getWidth returns; the window itself still wraps its content.
        mWidth = manage.getDefaultDisplay().getWidth() * 1 / 1;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input, so the back key closes it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow); // 设置弹出窗口的动画效果
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        initView(itemsOnClick);
    }

    /**
     * Returns the cached value rather than the WRAP_CONTENT set on the window.
     */
    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    /**
     * 初始化view
     */
    private void initView(OnClickListener itemsOnClick) {
        tvForward = mMenuView.findViewById(R.id.tv_forward);
        tvDel = mMenuView.findViewById(R.id.tv_delete);
        tv_move_select=(TextView)mMenuView.findViewById(R.id.tv_move_select);
        tvUpload = (TextView) mMenuView.findViewById(R.id.tv_upload);
        // The three items share one listener, and the caller switches on the clicked view's id.
        tvForward.setOnClickListener(itemsOnClick);
        tvDel.setOnClickListener(itemsOnClick);
        tv_move_select.setOnClickListener(itemsOnClick);
    }

}
