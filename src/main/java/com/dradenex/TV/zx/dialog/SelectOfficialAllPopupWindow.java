/*
 * Reuses the two-button pop_card_type popup to switch between two choices, whose headings come
 * from the all_hyd and all_p_number strings. The constructor preselects a button from type and
 * sets the heading. Each later change reports a code to SelectCartTypeInterface and dismisses the
 * popup.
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
public class SelectOfficialAllPopupWindow extends PopupWindow {

    private View mMenuView;
    private Context mContext;
    private SelectCartTypeInterface selectCartTypeInterface;
    private int type;  //   2 表示选中 all_hyd  其他表示选中 all_p_number

    /**
     * A type of 2 preselects rb_group with the all_hyd heading; every other value preselects
     * rb_friends with all_p_number. The codes differ from SelectCardTypePopupWindow, where 1
     * stands for the group button.
     */
    public SelectOfficialAllPopupWindow(Context context, int type, SelectCartTypeInterface selectCartTypeInterface) {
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

        RadioGroup rgRadioGroup = mMenuView.findViewById(R.id.rg_select_card);
        RadioButton rbGroup = mMenuView.findViewById(R.id.rb_group);
        RadioButton rbFriends = mMenuView.findViewById(R.id.rb_friends);
        TextView tvSelectGroup = mMenuView.findViewById(R.id.tv_select_group);

        // Runs before the listener is set, so the preselection is not reported back.
        if (type == 2) {
            rbGroup.setChecked(true);
            rbFriends.setChecked(false);
            tvSelectGroup.setText(mContext.getString(R.string.all_hyd));
        } else {
            rbFriends.setChecked(true);
            rbGroup.setChecked(false);
            tvSelectGroup.setText(mContext.getString(R.string.all_p_number));
        }

        rgRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: when rb_group is checked the callback gets 2, and any other id gets 1.
                // These codes match the type values this constructor reads, so a caller can pass
                // the last result back in unchanged.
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
     * Receives the code 1 or 2 sent by the listener above.
     */
    public interface SelectCartTypeInterface {
        void onSelectTypeInterface(int position);
    }
}
