/*
 * Shows room members as checkable invite rows and copies each tick into a second member list,
 * matching rows by user ID.
 */
package com.dradenex.TV.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.helper.AvatarHelper;

import java.util.List;

public class JitsiInviteAdapter  extends BaseQuickAdapter<RoomMember, BaseViewHolder> {

    /**
     * Kept in step with the shown rows; every entry whose user ID equals the toggled row's ID
     * receives the same checked state.
     */
    private List<RoomMember> mMucMembers;

    public JitsiInviteAdapter(int layoutResId, @Nullable List<RoomMember> data, List<RoomMember> mucMembers) {
        super(layoutResId, data);
        mMucMembers = mucMembers;
    }


    @Override
    protected void convert(BaseViewHolder holder, RoomMember item) {

        CheckBox checkBox = (CheckBox) holder.getView(R.id.invite_ck);
        ImageView avatar = (ImageView) holder.getView(R.id.invite_avatar);
        TextView name = (TextView) holder.getView(R.id.invite_name);
        // Draws an avatar from the member's name and ID.
        AvatarHelper.getInstance().displayCartoonAvatar(item.getUserName(), item.getUserId(), avatar, false);
        // The listener is cleared before setChecked, so restoring a recycled box's state does not
        // fire the previous row's listener and change that member.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
                // Scans the whole list, so duplicate IDs all get updated.
                for (int i = 0; i < mMucMembers.size(); i++) {
                    if (mMucMembers.get(i).getUserId().equals(item.getUserId())) {
                        mMucMembers.get(i).setChecked(item.isChecked());
                    }
                }
            }
        });
        name.setText(item.getUserName());
    }
}
