/*
 * Binds chat room search results in one of two forms, chosen by the type given at construction.
 * Type 0 shows only the name and an icon for the room type. Any other type shows the name,
 * description, a cartoon avatar and a watch badge. That badge opens the group chat in watch mode
 * while the room's watch time has not passed.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.zx.util.GroupUtils;

import java.util.List;

//搜索群adapter
public class SearchGroupAdapter extends BaseQuickAdapter<MucRoom, BaseViewHolder> {
    private int type;

    /**
     * The caller supplies the layout, which must contain the view ids used by the branch that type
     * selects.
     */
    public SearchGroupAdapter(int layoutResId, @Nullable List<MucRoom> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MucRoom mUser) {
        if (type==0){
            helper.setText(R.id.node_value, mUser.getName());
            GroupUtils.setImageRes(helper.getView(R.id.iv_one), mUser.getType());
        }else {
            helper.setText(R.id.tv_group_name, mUser.getName())
                    .setText(R.id.tv_group_desc, !TextUtils.isEmpty(mUser.getDesc()) ? mUser.getDesc() : "");

            TextView ivWg= helper.getView(R.id.tv_wg);

            // This uses the same rule as the square list: the badge stays active while the watch
            // time is at least the current time divided by 1000.
            if (mUser.getWatchTime()>= TimeUtils.sk_time_current_time() / 1000){
                ivWg.setBackgroundResource(R.mipmap.group_squre_bg);
                ivWg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MucChatActivity.class);
                        // The room's id is passed as userId and isWatch is always true. Only the
                        // badge handles the tap, not the whole row.
                        intent.putExtra("userId", mUser.getId());
                        intent.putExtra("nickName", mUser.getName());
                        intent.putExtra("isWatch", true);
                        mContext.startActivity(intent);
                    }
                });
            }else {
                ivWg.setBackgroundResource(R.drawable.bg_color_bbbbbb_radius_20);
                ivWg.setOnClickListener(null);
            }


            ImageView imgOne = helper.getView(R.id.group_avatar_logo);
            AvatarHelper.getInstance().displayCartoonAvatar(mUser.getName(), mUser.getUserId(), imgOne, false);
        }
    }
}
