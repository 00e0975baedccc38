/*
 * A popup menu built from the popu_trill layout, in which each direct LinearLayout child acts as
 * an item that reports to one shared click listener. The constructor also dims the host activity
 * window to 0.7 alpha, and the dismiss listener restores full opacity.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.CoreManager;

public class TrillPopupWindow extends PopupWindow {

    public TrillPopupWindow(FragmentActivity context, View.OnClickListener clickListener, CoreManager coreManager) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.popu_trill, null);
        ColorStateList colorStateList = ColorStateList.valueOf(Color.DKGRAY);
        // Only one level of children is walked: each LinearLayout child gets the listener, and its
        // direct ImageView and TextView children are colored dark gray; deeper views and children
        // that are not a LinearLayout are left as they are.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View view = menuView.getChildAt(i);
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setOnClickListener(clickListener);
                for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                    View viewChild = ((LinearLayout) view).getChildAt(j);
                    if (viewChild instanceof ImageView) {
                        ImageViewCompat.setImageTintList(((ImageView) viewChild), colorStateList);
                    } else if (viewChild instanceof TextView) {
                        ((TextView) viewChild).setTextColor(colorStateList);
                    }
                }
            }
        }
        setContentView(menuView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 设置弹出窗体可点击
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Buttom_Popwindow);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 实例化一个透明的ColorDrawable作为背景
        setBackgroundDrawable(dw);// 点back键和其他地方使其消失
        // 弹出时使Activity窗口变暗，关闭时恢复
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The dimming is applied in the constructor, so the activity window darkens as soon as
        // this popup is created and stays dark until onDismiss runs.
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                // Reads the current attributes again so that only alpha is changed back to 1.
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

}
