/*
 * Binds a sorted list of group rooms to rows of a room search or hierarchy list. It uses the same
 * letter-header logic as MucRoomAdapter, plus a composite member avatar, the official badge and
 * the room description. A watch button is shown or hidden by isWg. While the room's watch time has
 * not passed, the button is styled active and opens MucChatActivity in watch mode; otherwise it is
 * greyed and does nothing. Because getView depends on getSectionForPosition and
 * getPositionForSection, rows must be grouped by first letter and each first letter must be
 * non-empty.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ViewHolder;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.view.HeadView;

import java.util.ArrayList;
import java.util.List;

public class MucRoomHierarchyAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<BaseSortModel<MucRoom>> mSortFriends;
    private boolean isShowCheckBox;
    /**
     * Shows the watch button on every row when true. The button's style and click behaviour are
     * still decided per room.
     */
    private boolean isWg;

    public MucRoomHierarchyAdapter(Context mContext, List<BaseSortModel<MucRoom>> mSortFriends,boolean isWg) {
        this.mContext = mContext;
        this.mSortFriends = mSortFriends;
        this.isWg = isWg;
    }

    /**
     * Replaces the backing list by reference and redraws all rows.
     */
    public void setData(List<BaseSortModel<MucRoom>> mSortFriends) {
        this.mSortFriends = mSortFriends;
        notifyDataSetChanged();
    }

    public void showCheckBox() {
        isShowCheckBox = true;
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    /**
     * Returns the boxed index, not the room.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when nothing is recycled. The views below are all reassigned, since a
        // recycled row carries the previous room's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_room_seacher_hierarchy, parent, false);
        }
        TextView tv =  ViewHolder.get(convertView, R.id.catagory_title);
        View vFriendBg =  ViewHolder.get(convertView, R.id.v_friend_bg);

        HeadView mHeadImage =  ViewHolder.get(convertView, R.id.avatar_imgS);
        RoundedImageView ivAvatar =  ViewHolder.get(convertView, R.id.avatar_img);
        TextView groupNameTv =  ViewHolder.get(convertView, R.id.tv_group_name);
        TextView desTv =  ViewHolder.get(convertView, R.id.tv_group_des);
        TextView tvWg =  ViewHolder.get(convertView, R.id.tv_wg);
        // The cartoon avatar view is hidden here but still loaded at the end of getView; INVISIBLE
        // keeps its layout space.
        ivAvatar.setVisibility(View.INVISIBLE);
        // 获取当前位置的首字母
        int section = getSectionForPosition(position);
        // A header appears only on the first row whose uppercased first letter matches this row's
        // char code, e.g. the first of several rows starting with 'C'.
        if (position == getPositionForSection(section)) {// 有字母开头
            tv.setVisibility(View.VISIBLE);
            vFriendBg.setVisibility(View.GONE);
            tv.setText(mSortFriends.get(position).getFirstLetter());
        } else {// 非字母开头
            tv.setVisibility(View.GONE);
            vFriendBg.setVisibility(View.VISIBLE);
        }
        MucRoom friend = mSortFriends.get(position).getBean();
        mHeadImage.setVisibility(View.VISIBLE);
        List<MucRoomMember> members = friend.getMembers();
        List<String>imageUrls = new ArrayList<>();
        // Up to five member avatars, for example 5 out of 9, feed the composite header. A room
        // with a null or empty member list falls back to the default group image.
        if(members!=null&&members.size()>0){
            if (members.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    imageUrls.add(AvatarHelper.getAvatarUrl(members.get(i).getUserId(), true));
                }
            } else {
                for (int i = 0; i < members.size(); i++) {
                    imageUrls.add(AvatarHelper.getAvatarUrl(members.get(i).getUserId(), true));
                }
            }
            // Passes the logged-in user's id from CoreManager together with the room and the
            // collected URLs.
            AvatarHelper.getInstance().displayAvatar(CoreManager.requireSelf(mContext).getUserId(), friend, mHeadImage,imageUrls);
        }else {
            mHeadImage.getHeadImage().setImageResource(R.mipmap.groupdefault);
        }


        groupNameTv.setText(friend.getName());
        if (friend.getType() == 2) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.group_offic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            groupNameTv.setCompoundDrawables(drawable, null, null, null);
            groupNameTv.setCompoundDrawablePadding(10);
        } else {
            groupNameTv.setCompoundDrawables(null, null, null, null);
        }

        // Empty text and the literal string "null" both clear the description; any other text is
        // shown as is.
        if (TextUtils.isEmpty(friend.getDesc())) { // 数据库没存该字段或者没有值都为null
            desTv.setText("");
        } else if (friend.getDesc().equals("null")) {// 数据库有存但没有设值，所以字段值为null
            desTv.setText("");
        } else {
            desTv.setText(TextUtils.isEmpty(friend.getDesc()) ? "" : friend.getDesc()); // 数据库有存而且有值，不是null
        }
        if (isWg) {
            tvWg.setVisibility(View.VISIBLE);
        } else {
            tvWg.setVisibility(View.GONE);
        }

        // Watch time is in seconds and is compared against the current time divided by 1000. While
        // it is now or later, the button is active and opens the room in watch mode.
        if(friend.getWatchTime()>=(TimeUtils.sk_time_current_time() / 1000)){
            tvWg.setBackgroundResource(R.mipmap.group_squre_bg);
            tvWg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the room object itself as "watchRoom", with isWatch true, to the chat
                    // screen.
                    Intent intent = new Intent();
                    intent.setClass(mContext, MucChatActivity.class);
                    intent.putExtra("watchRoom", friend);
                    intent.putExtra("isWatch", true);
                    mContext.startActivity(intent);
                }
            });
        }else {
            tvWg.setBackgroundResource(R.drawable.bg_color_bbbbbb_radius_20);
            // Clearing the listener matters because a recycled button may still hold one from an
            // active room.
            tvWg.setOnClickListener(null);
        }

        AvatarHelper.getInstance().displayCartoonAvatar(friend.getName(), friend.getUserId(), ivAvatar, false);

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the first index whose uppercased first letter has this char code, or -1 if none
     * does.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mSortFriends.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the first letter's char code as the section, e.g. 'a' gives 97.
     */
    @Override
    public int getSectionForPosition(int position) {
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }
}
