/*
 * A fixed-size long-press menu for a card, with a delete entry and a forward entry. Both entries
 * use this window as their click handler, and it passes each click to the listener along with this
 * window and the clicked view. The window never closes itself after a click, so the listener has
 * to dismiss it through the window argument if it should close.
 */
package com.dradenex.TV.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

//卡片长按弹出菜单
public class CardLongPressPopWindow extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    private OnCardPopMenuListener mOnCardPopMenuListener;
    private Context mContext;

    public CardLongPressPopWindow(Activity context, OnCardPopMenuListener cardPopMenuListener) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载popupwindow的布局文件
        mMenuView = inflater.inflate(R.layout.pop_card_menu, null);
        setContentView(mMenuView);
        setWidth(ScreenUtil.dip2px(context, 124));
        // Both width and height are fixed, 124 by 78 converted through ScreenUtil.dip2px, so the
        // layout has to fit that box.
        setHeight(ScreenUtil.dip2px(context, 78));
        //设置弹窗可获得焦点
        setFocusable(true);
        //设置它的进入退出动画
        setAnimationStyle(R.style.Buttom_Popwindow);
        setBackgroundDrawable(new ColorDrawable(0));//去掉上一层layout的背景色

        mOnCardPopMenuListener = cardPopMenuListener;

        ConstraintLayout btnPopDeleteCard = mMenuView.findViewById(R.id.pop_delete_card);
        ConstraintLayout btnPopForwardCard = mMenuView.findViewById(R.id.pop_forward_card);
        // Both entries share one handler, which tells them apart by view id.
        btnPopDeleteCard.setOnClickListener(this);
        btnPopForwardCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two menu entries fall through the switch and do nothing. A null
        // listener also turns every click into a no-op.
        switch (v.getId()) {
            case R.id.pop_delete_card:
                if (mOnCardPopMenuListener != null) {
                    mOnCardPopMenuListener.onCardDeleteListener(CardLongPressPopWindow.this, v);
                }
                break;
            case R.id.pop_forward_card:
                if (mOnCardPopMenuListener != null) {
                    mOnCardPopMenuListener.onCardForwardListener(CardLongPressPopWindow.this, v);
                }
                break;
        }
    }

    /**
     * Handing over the window lets the listener close or reuse the menu, and handing over the view
     * lets it use the tapped entry, for example as an anchor.
     */
    public interface OnCardPopMenuListener {
        void onCardDeleteListener(CardLongPressPopWindow window, View v);
        void onCardForwardListener(CardLongPressPopWindow window, View v);
    }
}
