/*
 * Inflates the group-page menu and attaches the one listener to each direct child of the root
 * LinearLayout. Every item must be a direct child, and the listener tells items apart by view id.
 * The window is focusable through the fourth constructor argument and dismisses on an outside
 * touch.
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
 * 群组页右上角的更多菜单：发帖子、发起群聊、创建公众号、发布需求。
 * 各项的点击交给调用方的 onClick（按 id 区分），由调用方关闭弹窗。
 */
public class MessageGroupPopupWindow extends PopupWindow {

    public MessageGroupPopupWindow(Activity context, View.OnClickListener listener, CoreManager coreManager) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_message_group, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The cast requires the layout root to be a LinearLayout; views nested deeper get no
        // listener.
        LinearLayout root = (LinearLayout) getContentView();
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setOnClickListener(listener);
        }
        setOutsideTouchable(true);
        // On older Android versions a PopupWindow dismisses on an outside touch only when it has a
        // background, hence the transparent one.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
