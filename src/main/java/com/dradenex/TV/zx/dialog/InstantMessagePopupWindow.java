/*
 * Pop-up menu built from pop_card_type_all with two radio choices. The group choice reports type 2
 * and the friends choice reports type 1 to the callback, and either pick dismisses the popup.
 * setType preselects the matching button and heading using the same codes.
 */
package com.dradenex.TV.zx.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradenex.TV.R;

public class InstantMessagePopupWindow extends PopupWindow {
    private Context mContext;
    private View mMenuView;
    private SelectCartTypeInterface selectCartTypeInterface;
    /**
     * 1 means friends; any other value means group.
     */
    private int type;
    private RadioButton rb_group;
    private RadioButton rb_friends;
    private TextView tv_select_group;



    public InstantMessagePopupWindow(Context ctx, int type, SelectCartTypeInterface selectCartTypeInterface) {
        super(ctx);
        this.mContext = ctx;
        this.selectCartTypeInterface = selectCartTypeInterface;
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_card_type_all, null);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.Buttom_Popwindow);
        ColorDrawable dw = new ColorDrawable(ctx.getResources().getColor(R.color.Grey_100));
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_bg_bottom_15));
        RadioGroup radioGroup = (RadioGroup) mMenuView.findViewById(R.id.rg_select_card);
        rb_group = (RadioButton) mMenuView.findViewById(R.id.rb_group);
        rb_friends = (RadioButton) mMenuView.findViewById(R.id.rb_friends);
        tv_select_group = (TextView) mMenuView.findViewById(R.id.tv_select_group);
        // Fixed labels set in code replace the button texts from the layout.
        rb_group.setText("选择一个群");
        rb_friends.setText("选择秀友");
        // Runs before the group listener is attached, so the initial check does not report a type
        // or dismiss.
        setType(type);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Group maps to 2 and every other id to 1, the same codes setType uses.
                if (checkedId == R.id.rb_group) {
                    selectCartTypeInterface.onSelectTypeInterface(2);
                    dismiss();
                } else {
                    selectCartTypeInterface.onSelectTypeInterface(1);
                    dismiss();
                }
            }
        });
    }

    /**
     * Any value other than 1 selects group. After construction the group listener is already
     * attached, so a call that changes the checked button can report a type and dismiss the popup.
     */
    public void setType(int i) {
        type = i;
        if (i == 1) {
            rb_group.setChecked(false);
            rb_friends.setChecked(true);
            tv_select_group.setText("选择秀友");

        } else {
            rb_friends.setChecked(false);
            rb_group.setChecked(true);
            tv_select_group.setText("选择一个群");
        }
    }

    /**
     * Receives 2 for group or 1 for friends.
     */
    public interface SelectCartTypeInterface {
        void onSelectTypeInterface(int type);
    }
}
