/*
 * A radio-button popup for picking an image type: chat (1), save (2) or phone (3). The starting
 * type checks the matching button, and a value outside 1 to 3 leaves none checked. A selection
 * stores the new type and closes the window. The dismiss listener then reports the stored type, so
 * each dismissal reports it, even when nothing was picked. For example, if the popup opens with 2
 * and the user taps phone, the listener gets 3. If the user taps outside instead, it gets 2.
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

public class CartoonPicSelectPopWindow extends PopupWindow {
    public static final int CHAT_IMAGE_TYPE = 1;
    public static final int SAVE_IMAGE_TYPE = 2;
    public static final int PHONE_IMAGE_TYPE = 3;

    /**
     * Holds the current type. It starts as the constructor value and is overwritten only by a
     * radio selection.
     */
    private int mPopImageType;

    public CartoonPicSelectPopWindow(Activity context, int popImageType, final OnCartoonListener listener) {
        super(context);
        mPopImageType = popImageType;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载popupwindow的布局文件
        View orderlayout = inflater.inflate(R.layout.pop_cardtoon_pic_select, null);
        setContentView(orderlayout);
        setWidth(ScreenUtil.dip2px(context, 134));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹窗可获得焦点
        setFocusable(true);
        //设置它的进入退出动画
        setAnimationStyle(R.style.Buttom_Popwindow);
        setBackgroundDrawable(new ColorDrawable(0));//去掉上一层layout的背景色

        RadioGroup rgPopMenu = orderlayout.findViewById(R.id.rg_pop_menu);

        RadioButton rbChat = orderlayout.findViewById(R.id.cb_chat);
        rbChat.setChecked(popImageType == CHAT_IMAGE_TYPE);
        RadioButton rbSave = orderlayout.findViewById(R.id.cb_save);
        rbSave.setChecked(popImageType == SAVE_IMAGE_TYPE);
        RadioButton rbPhone = orderlayout.findViewById(R.id.cb_phone);
        // Checking the buttons here happens before the change listener is attached, so these
        // starting states do not dismiss the window or report anything.
        rbPhone.setChecked(popImageType == PHONE_IMAGE_TYPE);

        rgPopMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_chat:
                        mPopImageType = CHAT_IMAGE_TYPE;
                        break;
                    case R.id.cb_save:
                        mPopImageType = SAVE_IMAGE_TYPE;
                        break;
                    case R.id.cb_phone:
                        mPopImageType = PHONE_IMAGE_TYPE;
                        break;
                    // An unknown checked id keeps the previous type, but the window still closes
                    // and reports that type.
                    default:
                        break;
                }
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This is the only place the listener is called. It is reached both after a
                // selection and after an outside tap or back press.
                if (listener != null) {
                    listener.onCartoonListener(mPopImageType);
                }
            }
        });
    }

    public interface OnCartoonListener {
        void onCartoonListener(int index);
    }
}
