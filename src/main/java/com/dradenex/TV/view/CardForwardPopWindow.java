/*
 * A small drop-down that lets the user choose between forwarding a card to a group or to a friend.
 * The radio buttons start out checked from isGroup. A change in the radio group reports the new
 * choice and closes the window. Closing the window any other way, such as tapping outside it or
 * pressing back, reports the choice that is still checked. mReported stops the dismiss path from
 * reporting the same choice twice.
 */
package com.dradenex.TV.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ScreenUtil;

public class CardForwardPopWindow extends PopupWindow {

    private Context mContext;
    private OnCardForwardListener mCardForwardListener;
    /**
     * Set to true once the change listener has reported a choice. Nothing in this class clears it
     * again.
     */
    private boolean mReported;

    public CardForwardPopWindow(final Activity context, final boolean isGroup, OnCardForwardListener cardPopMenuListener) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载popupwindow的布局文件
        View orderlayout = inflater.inflate(R.layout.pop_card_transmit_member, null);
        setContentView(orderlayout);
        // The width is fixed at 134 converted through ScreenUtil.dip2px, and the height follows
        // the content.
        setWidth(ScreenUtil.dip2px(mContext, 134));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹窗可获得焦点
        setFocusable(true);
        //设置它的进入退出动画
        setAnimationStyle(R.style.Buttom_Popwindow);
        setBackgroundDrawable(new ColorDrawable(0));//去掉上一层layout的背景色

        mCardForwardListener = cardPopMenuListener;

        final RadioButton rbGroup = orderlayout.findViewById(R.id.cb_group);
        // The two buttons are set as opposites here, so exactly one is checked when the window
        // opens.
        rbGroup.setChecked(isGroup);
        final RadioButton rbFriend = orderlayout.findViewById(R.id.cb_friend);
        rbFriend.setChecked(!isGroup);
        RadioGroup rgMenu = orderlayout.findViewById(R.id.rg_menu);
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mCardForwardListener != null) {
                    // Reports the new choice. dismiss() then runs the dismiss listener below,
                    // which skips reporting since the choice was already reported.
                    mCardForwardListener.onCardTransmit(rbGroup.isChecked());
                    mReported = true;
                    dismiss();
                }
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the one started by the change listener, and
                // reports only when that listener has not already done so.
                if (mCardForwardListener != null && !mReported) {
                    mCardForwardListener.onCardTransmit(rbGroup.isChecked());
                }
            }
        });
    }

    public interface OnCardForwardListener {
        void onCardTransmit(boolean isGroup);
    }
}
