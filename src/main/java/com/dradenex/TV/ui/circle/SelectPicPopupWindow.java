/*
 * Builds a wrap-content popup menu from the popu_discover layout. Each direct TextView child is
 * colored black and wired to the caller's click listener. The host activity's window is dimmed in
 * the constructor and restored in the dismiss listener.
 */
package com.dradenex.TV.ui.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradenex.TV.R;

public class SelectPicPopupWindow extends PopupWindow {


    public SelectPicPopupWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        //根据Id 找到我们的布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popView = (ViewGroup) inflater.inflate(R.layout.popu_discover, null);


        // Only direct children are scanned, so a TextView nested inside another group gets neither
        // the black color nor the listener.
        for (int index = 0; index < popView.getChildCount(); index++) {
            View v = popView.getChildAt(index);
            if (v instanceof TextView){
                ((TextView) v).setTextColor(context.getResources().getColor(R.color.black));
                v.setOnClickListener(itemsOnClick);
            }
        }

        setContentView(popView);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        setAnimationStyle(R.style.Buttom_Popwindow);// 动画效果

        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Alpha 0.7 applies to the whole activity window, not just the area behind the popup.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.7f;
        context.getWindow().setAttributes(params);

        setOnDismissListener(new OnDismissListener() { // 当popupWindow的销毕的时候，我们将屏幕背景设置为不透明
            @Override
            public void onDismiss() {// 窗口恢复不透明
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1.0f;
                context.getWindow().setAttributes(params);
            }
        });

    }
}
