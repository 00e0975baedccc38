/*
 * Shows a small focusable popup for choosing between two contact kinds, group or friends. The
 * constructor inflates pop_card_type and sets its size, animation and background. It then
 * preselects a radio button and sets the heading from the incoming type. Each later change in the
 * radio group is reported to the caller through SelectCartTypeInterface, as 1 for the group button
 * and 2 for any other.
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

/**
 * 选择联系人类型
 */
public class SelectCardTypePopupWindow extends PopupWindow {

    /**
     * Root of the inflated pop_card_type layout; every child view below is looked up inside it.
     */
    private View mMenuView;
    private Context mContext;
    private SelectCartTypeInterface selectCartTypeInterface;
    private int type;  //   1 表示选中群组  其他表示选中好友

    /**
     * A type of 1 preselects the group button, and any other value, such as 0 or 2, preselects
     * friends. The interface is called without a null check on each selection change, so it must
     * be non-null.
     */
    public SelectCardTypePopupWindow(Context context, int type, SelectCartTypeInterface selectCartTypeInterface) {
        super(context);
        mContext = context;
        this.selectCartTypeInterface = selectCartTypeInterface;
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_card_type, null);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        //实例化一个ColorDrawable（未使用）
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.Grey_100));
        //设置弹出窗体的背景
        this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_bg_bottom_15));

        // All four ids must exist in pop_card_type; findViewById returns null otherwise and the
        // code below would fail.
        RadioGroup rgRadioGroup = mMenuView.findViewById(R.id.rg_select_card);
        RadioButton rbGroup = mMenuView.findViewById(R.id.rb_group);
        RadioButton rbFriends = mMenuView.findViewById(R.id.rb_friends);
        TextView tvSelectGroup = mMenuView.findViewById(R.id.tv_select_group);

        // These setChecked calls run before the listener is attached, so the preselection never
        // reaches the callback; only the user's changes do.
        if (type == 1) {
            rbGroup.setChecked(true);
            rbFriends.setChecked(false);
            tvSelectGroup.setText(mContext.getString(R.string.select_friends_group));
        } else {
            rbFriends.setChecked(true);
            rbGroup.setChecked(false);
            tvSelectGroup.setText(mContext.getString(R.string.select_friends));
        }

        rgRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: opened with type 1, the user taps friends, so checkedId is rb_friends
                // and the callback receives 2.
                if (checkedId == R.id.rb_group) {
                    selectCartTypeInterface.onSelectTypeInterface(1);
                } else {
                    selectCartTypeInterface.onSelectTypeInterface(2);
                }
            }
        });

    }


    /**
     * Callback for the chosen kind; position carries the code 1 or 2 set by the listener, not a
     * list index.
     */
    public interface SelectCartTypeInterface {
        void onSelectTypeInterface(int position);
    }
}
