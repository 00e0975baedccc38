/*
 * Shows a popup for choosing where media comes from: chat, saved items or the phone. imgType picks
 * the wording for files (1), videos (2) or pictures (any other value). type preselects one of the
 * three sources and writes the matching heading. After setup, each selection change reports 1, 2
 * or 3 through SelectCartTypeInterface and then dismisses the popup.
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
 * 选择通知类型
 */
public class SelectNoticeTypePopupWindow extends PopupWindow {

    private View mMenuView;
    private Context mContext;
    private SelectCartTypeInterface selectCartTypeInterface;
    private int type;  //   1 表示聊天中  2表示保存中  3表示手机中
    private int imgType;  //   1 表示文件  2表示视频  其他表示图片

    public SelectNoticeTypePopupWindow(Context context, int type, SelectCartTypeInterface selectCartTypeInterface, int imgType) {
        super(context);
        mContext = context;
        this.selectCartTypeInterface = selectCartTypeInterface;
        this.type = type;
        this.imgType = imgType;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates pop_notice_type, which has to hold the rg_select_card group, three source
        // buttons and the tv_select_group heading looked up below.
        mMenuView = inflater.inflate(R.layout.pop_notice_type, null);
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
        RadioButton rbChatFile = mMenuView.findViewById(R.id.rb_chat_file);
        RadioButton rbAppFile = mMenuView.findViewById(R.id.rb_app_file);
        RadioButton rbPhoneFile = mMenuView.findViewById(R.id.rb_phone_file);
        TextView tvSelectGroup = mMenuView.findViewById(R.id.tv_select_group);

        // The chat button is hidden for every imgType, but its label and checked state are still
        // set below, so only the saved and phone buttons are visible for the user to tap.
        rbChatFile.setVisibility(View.GONE);
        // Labels depend only on imgType. Example: imgType 2 gives the three video labels, while 0
        // or 5 fall through to the picture labels.
        if (imgType == 1) {
            rbChatFile.setText("聊天中的文件");
            rbAppFile.setText("保存中的文件");
            rbPhoneFile.setText("手机中的文件");
        } else if (imgType == 2) {
            rbChatFile.setText("聊天中的视频");
            rbAppFile.setText("保存中的视频");
            rbPhoneFile.setText("手机中的视频");
        } else {
            rbChatFile.setText("聊天中的图片");
            rbAppFile.setText("保存中的图片");
            rbPhoneFile.setText("手机中的图片");
        }


        // The heading repeats the label of the preselected button. A type other than 1, 2 or 3
        // checks no button here and leaves the heading text unchanged.
        if (type == 1) {
            rbChatFile.setChecked(true);
            rbAppFile.setChecked(false);
            rbPhoneFile.setChecked(false);

            if (imgType == 1) {
                tvSelectGroup.setText("聊天中的文件");
            } else if (imgType == 2) {
                tvSelectGroup.setText("聊天中的视频");
            } else {
                tvSelectGroup.setText("聊天中的图片");
            }
        } else if (type == 2) {
            rbAppFile.setChecked(true);
            rbChatFile.setChecked(false);
            rbPhoneFile.setChecked(false);

            if (imgType == 1) {
                tvSelectGroup.setText("保存中的文件");
            } else if (imgType == 2) {
                tvSelectGroup.setText("保存中的视频");
            } else {
                tvSelectGroup.setText("保存中的图片");
            }
        } else if (type == 3) {
            rbPhoneFile.setChecked(true);
            rbAppFile.setChecked(false);
            rbChatFile.setChecked(false);

            if (imgType == 1) {
                tvSelectGroup.setText("手机中的文件");
            } else if (imgType == 2) {
                tvSelectGroup.setText("手机中的视频");
            } else {
                tvSelectGroup.setText("手机中的图片");
            }
        }


        // Attached after the preselection, so the initial setChecked calls do not trigger it.
        rgRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_chat_file) {
                    selectCartTypeInterface.onSelectTypeInterface(1);
                } else if (checkedId == R.id.rb_app_file) {
                    selectCartTypeInterface.onSelectTypeInterface(2);
                } else {
                    selectCartTypeInterface.onSelectTypeInterface(3);
                }
                // Closes the popup after each reported choice, so one pick ends the dialog.
                dismiss();
            }
        });

    }


    /**
     * position is the source code 1, 2 or 3, the same values the constructor accepts as type.
     */
    public interface SelectCartTypeInterface {
        void onSelectTypeInterface(int position);
    }
}
