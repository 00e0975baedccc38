/*
 * Shows a popup with two download-permission check boxes and reports both of their states to the
 * supplied callback after each change. The boxes are coupled: clearing the first also clears the
 * second, and checking the second also checks the first. A change made this way fires the other
 * box's listener, so one tap can reach the callback more than once. The host activity's window
 * alpha is set to fully opaque when the popup is built, and again when it is dismissed.
 */
package com.dradenex.TV.zx.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.dradenex.TV.R;

/**
 * 选择下载权限
 *
 */
public class EnterpriseAddDialog extends PopupWindow {
    /**
     * Holds the callback that receives (first box, second box). The listeners below call the
     * constructor parameter directly rather than this field, so assigning a new value here does
     * not change where their reports go.
     */
    public SelectCheckBoxInterface checkBoxInterface;

    /**
     * These mirror the two boxes as the listeners last saw them, and are never read back from the
     * views. isCheck is forced to true in the constructor, and isChecktwo starts false.
     */
    boolean isCheck, isChecktwo = false;

    public interface SelectCheckBoxInterface {
        void setCheckBoxInterface(boolean isCheck, boolean isChecktwo);
    }

    public EnterpriseAddDialog(final FragmentActivity context, SelectCheckBoxInterface checkBox) {
        super(context);
        this.checkBoxInterface = checkBox;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.dialog_enterprise_add, null);

        final CheckBox cb_allow_download_internal = (CheckBox) content.findViewById(R.id.cb_allow_download_internal);
        final CheckBox cb_allow_download_onlookers = (CheckBox) content.findViewById(R.id.cb_allow_download_onlookers);
        isCheck = true;

        // Unchecking the first box also unchecks the second. If that changes the second box, its
        // listener runs inside this one and reports first. For example, clearing the first box
        // while the second is checked yields (false,false) from the nested listener, then
        // (false,false) again from here.
        cb_allow_download_internal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheck = b;
                if (!b) {
                    cb_allow_download_onlookers.setChecked(false);
                }
                checkBox.setCheckBoxInterface(isCheck, isChecktwo);
            }
        });
        // Checking the second box forces the first box on. If the first box was off, its listener
        // runs before this one continues and sets isCheck to true, so the isCheck test below sees
        // the updated value.
        cb_allow_download_onlookers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isChecktwo = b;
                if (b) {
                    cb_allow_download_internal.setChecked(true);
                }
                if (!isCheck) {
                    cb_allow_download_internal.setChecked(false);
                } else {
                    if (b) {
                        cb_allow_download_internal.setChecked(b);
                    }
                }
                checkBox.setCheckBoxInterface(isCheck, isChecktwo);
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);


        setAnimationStyle(R.style.Buttom_Popwindow);
        // A fully transparent background drawable is set. Together with setOutsideTouchable, this
        // lets a touch outside the popup dismiss it without drawing any frame.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The host window's alpha is reset to 1.0 here, and the dismiss listener below does the
        // same when the popup closes.
        WindowManager.LayoutParams params = context.getWindow()
                .getAttributes();
        params.alpha = 1.0f;
        context.getWindow().setAttributes(params);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow()
                        .getAttributes();
                params.alpha = 1.0f;
                context.getWindow().setAttributes(params);
            }
        });


    }
}
