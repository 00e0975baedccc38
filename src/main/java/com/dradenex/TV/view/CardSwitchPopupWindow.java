/*
 * A one-item popup that shows the given text. A tap on the text closes the window first and then
 * calls the select callback. When the window closes for any reason, the host activity's window
 * alpha is set back to 1, fully opaque.
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradenex.TV.R;
import com.dradenex.TV.util.ViewPiexlUtil;

public class CardSwitchPopupWindow extends PopupWindow {

    public CardSwitchPopupWindow(final AppCompatActivity context, String text, final OnSelect select) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup viewRoot = (ViewGroup) layoutInflater.inflate(R.layout.layout_card_popup_select, null);

        TextView name = viewRoot.findViewById(R.id.item_select_name);
        name.setText(text);

        // The window is dismissed before the callback runs, so the callback can open another popup
        // without this one still showing.
        name.setOnClickListener(v -> {
            dismiss();
            if (select != null) {
                select.onSelect();
            }
        });

        this.setContentView(viewRoot);
        this.setWidth(ViewPiexlUtil.dp2px(context, 150));
        this.setHeight(ViewPiexlUtil.dp2px(context, 60));
        this.setFocusable(true);
        // Together with the focusable flag, this lets a touch outside the popup close it, which
        // also triggers the alpha reset.
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        this.setBackgroundDrawable(new ColorDrawable(0));

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This changes the activity's whole window, not the popup, and overrides any alpha
                // value set while the popup was showing.
                WindowManager.LayoutParams lp=context.getWindow().getAttributes();
                lp.alpha=1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    public interface OnSelect {
        void onSelect();
    }
}
