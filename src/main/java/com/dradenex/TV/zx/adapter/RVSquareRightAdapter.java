/*
 * Binds chat rooms into square list rows that show an avatar, name, description and watch badge,
 * and routes taps to the right screen. A row is clickable only while the room's watch time has not
 * passed; otherwise its badge turns grey and taps are ignored. Rooms of type 2 get an icon beside
 * the name and open the official room screen. Other rooms open the group chat, with isWatch set by
 * whether FriendDao holds an entry for the room's jid under the current user.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.zx.activity.official.OfficialTotalActivity;

import java.util.ArrayList;
import java.util.List;

public class RVSquareRightAdapter extends BaseQuickAdapter<MucRoom, BaseViewHolder> {
    public RVSquareRightAdapter(List<MucRoom> data) {
        super(R.layout.item_square_right, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MucRoom mMucRoom) {
        HeadView mImaget = helper.getView(R.id.avatar_imgS);
        mImaget.setVisibility(View.VISIBLE);
        mImaget.setRound(true);
        helper.setVisible(R.id.group_avatar_logo,false);
        helper.setText(R.id.tv_group_name, mMucRoom.getName());
        // The description is cleared when empty, so a recycled row does not keep the previous
        // room's text.
        if (!UiUtils.isEmpty(mMucRoom.getDesc())){
            helper.setText(R.id.tv_group_desc, mMucRoom.getDesc());
        }else {
            helper.setText(R.id.tv_group_desc,"");
        }

        TextView tvName= helper.getView(R.id.tv_group_name);
        if (mMucRoom.getType()==2) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.group_offic);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set from the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvName. setCompoundDrawables(drawable, null, null, null);
            tvName.setCompoundDrawablePadding(10);
        }else {
            // Clearing the drawables stops a recycled row that last showed a type 2 room from
            // keeping its icon.
            tvName. setCompoundDrawables(null, null, null, null);
        }



        TextView ivWg= helper.getView(R.id.tv_wg);
        RelativeLayout itemView=helper.getView(R.id.content);

        // The threshold is the current time divided by 1000. For example, a current time of
        // 5,000,000 gives 5,000, so a watch time of 5,000 keeps the row clickable and 4,999 does
        // not.
        if (mMucRoom.getWatchTime()>= TimeUtils.sk_time_current_time() / 1000){
            ivWg.setBackgroundResource(R.mipmap.group_squre_bg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mMucRoom.getType()==2) {
                        Intent intent=new Intent(mContext, OfficialTotalActivity.class);
                        intent.putExtra("isWg",true);
                        intent.putExtra("roomId",mMucRoom.getId());
                        mContext.startActivity(intent);
                    }else {
                        // The lookup is keyed by the current user's id and the room's jid, and its
                        // result only decides the isWatch extra: a hit sends false, a miss sends
                        // true.
                        Friend friend = FriendDao.getInstance().getFriend(CoreManager.getInstance(mContext).getSelf().getUserId(), mMucRoom.getJid());
                        Intent intent = new Intent();
                        intent.setClass(mContext, MucChatActivity.class);
                        intent.putExtra("userId", mMucRoom.getJid());
                        intent.putExtra("nickName", mMucRoom.getName());
                        intent.putExtra("watchRoom",mMucRoom);
                        if (friend != null) {
                            // 是好友
                            intent.putExtra("isWatch", false);
                        }else{
                            intent.putExtra("isWatch", true);
                        }
                        mContext.startActivity(intent);
                    }
                }
            });
        }else {
            ivWg.setBackgroundResource(R.drawable.bg_color_bbbbbb_radius_20);
            // The listener is removed so a recycled row cannot keep a click handler that opens an
            // earlier room.
            itemView.setOnClickListener(null);
        }




        // One avatar URL is collected per member, or none when the member list is null, and the
        // list is passed to the room header drawing below.
        List<String> memberAvatars = new ArrayList<>();
        if (mMucRoom.getMembers() != null) {
            for (int i = 0; i < mMucRoom.getMembers().size(); i++) {
                String avatar = AvatarHelper.getAvatarUrl(mMucRoom.getMembers().get(i).getUserId(),
                        false);
                memberAvatars.add(avatar);
            }
        }

        String avatarRoomId = mMucRoom.getJid();

        AvatarHelper.getInstance().displayRoomHeader(mMucRoom.getId(), avatarRoomId, mImaget, memberAvatars);
    }
}
