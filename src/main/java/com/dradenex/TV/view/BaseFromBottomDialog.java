/*
 * Bottom-anchored dialog that shows one tappable row per option string above a cancel button and
 * reports the chosen index to a listener. The constructor only stores the options and listener.
 * onCreate builds the rows from them, then stretches the window to screen width, pins it to the
 * bottom and applies the slide animation.
 */
package com.dradenex.TV.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.ScreenUtil;

public class BaseFromBottomDialog extends Dialog {
    private String[] options;
    private OnOptionClickListener listener;


    public BaseFromBottomDialog(Context context, String[] options,OnOptionClickListener listener) {
        super(context, R.style.BottomDialog);
        this.options = options;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.from_bottom_dialog_layout);
        setCanceledOnTouchOutside(true);//点击外部Dialog消失
        initView();
        Log.e("------",getClass().getName());
    }

    private void initView() {
        LinearLayout layout = findViewById(R.id.option_root);
        // Cancel only dismisses, and the listener is not told.
        findViewById(R.id.btn_cancel).setOnClickListener(v->dismiss());
        // With null options only the cancel button is shown, and an empty array likewise adds no
        // rows.
        if (options!= null){
            for (int i = 0; i < options.length; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_option,null);
                TextView option1 = view.findViewById(R.id.tv_option_1);
                option1.setText(options[i]);
                // The loop index is copied because a lambda can only capture an effectively final
                // variable; tapping the third row reports 2.
                int finalI = i;
                view.setOnClickListener(v->{
                    // The dialog is dismissed before the listener is notified; with a null
                    // listener a tap just closes it.
                    dismiss();
                    if (listener!= null){
                        listener.onOptionClick(finalI);
                    }
                });
                // Each row fills the width and is 50 dp tall, converted to pixels.
                layout.addView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(),50)));
            }
        }
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full screen width so the dialog spans the whole bottom edge.
        lp.width = ScreenUtil.getScreenWidth(getContext());
        win.setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }



    public interface OnOptionClickListener {
        public void onOptionClick(int position);
    }
}
