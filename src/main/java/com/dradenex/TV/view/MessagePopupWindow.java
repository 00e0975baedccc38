/*
 * Inflates the message-page menu, and each direct child of its LinearLayout root gets the caller's
 * listener, which tells items apart by view id. The window is focusable, closes on an outside
 * touch, and the caller decides when to dismiss it after a click.
 */
package com.dradenex.TV.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.CoreManager;

/**
 * 消息页右上角的更多菜单：发起群聊、面对面建群、添加朋友、帮助与反馈。
 * 各项的点击交给调用方的 onClick（按 id 区分），由调用方关闭弹窗。
 */
public class MessagePopupWindow extends PopupWindow {

    public MessagePopupWindow(Activity context, View.OnClickListener listener, CoreManager coreManager) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_message, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Only top-level children of the root are wired, so each menu item must sit directly under
        // it.
        LinearLayout root = (LinearLayout) getContentView();
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setOnClickListener(listener);
        }
        setOutsideTouchable(true);
        // A non-null background is what lets older Android versions dismiss the popup on an
        // outside touch.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
