/*
 * Two-choice popup on the pop_card_type_all layout. rb_group maps to type 1 and rb_friends to type
 * 2, the reverse of InstantMessagePopupWindow. The constructor preselects a button and sets the
 * heading from the given type. Picking an option reports its code to the callback and dismisses
 * the popup.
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

public class OfficialAllPopupWindow extends PopupWindow {
    private Context mContext;
    private View mMenuView;
    private SelectCartTypeInterface selectCartTypeInterface;
    /**
     * 1 preselects rb_group; any other value preselects rb_friends.
     */
    private int type;


    public OfficialAllPopupWindow(Context ctx, int type, SelectCartTypeInterface selectCartTypeInterface) {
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
        RadioGroup rg_select_card = (RadioGroup) mMenuView.findViewById(R.id.rg_select_card);
        RadioButton rb_group = (RadioButton) mMenuView.findViewById(R.id.rb_group);
        RadioButton rb_friends = (RadioButton) mMenuView.findViewById(R.id.rb_friends);

        TextView tv_select_group = (TextView) mMenuView.findViewById(R.id.tv_select_group);

        // Set before the listener is attached, so the preselection does not report a type.
        if (type == 1) {
            rb_group.setChecked(true);
            rb_friends.setChecked(false);
            // Heading text comes from this_hydpx for type 1 and from this_rqdx otherwise.
            tv_select_group.setText(mContext.getString(R.string.this_hydpx));
        } else {
            rb_friends.setChecked(true);
            rb_group.setChecked(false);
            tv_select_group.setText(mContext.getString(R.string.this_rqdx));
        }

        rg_select_card.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_group reports 1 and every other id reports 2. Tapping the button that is
                // already checked causes no change, so nothing is reported.
                if (checkedId == R.id.rb_group) {
                    selectCartTypeInterface.onSelectTypeInterface(1);
                    dismiss();
                } else {
                    selectCartTypeInterface.onSelectTypeInterface(2);
                    dismiss();
                }
            }
        });

    }

    public interface SelectCartTypeInterface {
        void onSelectTypeInterface(int type);

    }
}
