/*
 * A popup menu with forward and delete entries that share one click listener, which must tell them
 * apart by the clicked view. The delete entry is hidden unless isShowDel is true. pos carries a
 * caller-set position for that listener to read. getWidth and getHeight are overridden to return
 * values computed at setup rather than the popup's own WRAP_CONTENT size.
 */
package com.dradenex.TV.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenex.TV.R;

public class VieoLongClickPopV2 extends PopupWindow {
    private TextView tvForward, tvDel;
    private View mMenuView;
    private int mWidth;
    private int mHeight;
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


    public VieoLongClickPopV2(Context context, View.OnClickListener itemsOnClick, boolean isShowDel) {
        super(context);
        // This must run before the visibility switch, because tvDel is only assigned inside it.
        initView(context, itemsOnClick);
        if (isShowDel) {
            tvDel.setVisibility(View.VISIBLE);
        } else {
            tvDel.setVisibility(View.GONE);
        }
    }


    private void initView(Context context, View.OnClickListener itemsOnClick) {
        mMenuView = LayoutInflater.from(context).inflate(R.layout.video_long_pp_view, null);
        // With UNSPECIFIED specs the size arguments are ignored, so the view measures to its
        // natural content size; that measured height is what getHeight returns.
        int w = View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mMenuView.measure(w, h);
        mHeight = mMenuView.getMeasuredHeight();
        mWidth = mMenuView.getMeasuredWidth();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        WindowManager windowManager = (WindowManager) (context).getSystemService(Context.WINDOW_SERVICE);

        // This overwrites the measured width with the full display width, so getWidth reports the
        // screen width even though the popup itself still wraps its content.
        mWidth = windowManager.getDefaultDisplay().getWidth() * 1;// 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        this.setFocusable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // The button lookup needs mMenuView, so it can only run after the inflation above.
        initView(itemsOnClick);
    }


    private void initView(View.OnClickListener itemsOnClick) {
        tvForward = (TextView) mMenuView.findViewById(R.id.item_chat_relay_tv);
        tvDel = (TextView) mMenuView.findViewById(R.id.item_chat_del_tv);

        tvForward.setOnClickListener(itemsOnClick);
        tvDel.setOnClickListener(itemsOnClick);
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }


}
