/*
 * Feeds a ListView of group rooms sorted by first letter. It shows a letter header above the first
 * room of each letter, along with the room's avatar, name, description and a watch button. Section
 * indexing uses the character code of a row's first letter: getSectionForPosition reads it and
 * getPositionForSection scans the list for the first match. getView combines the two to decide
 * whether a row starts a section. The list is held by reference and swapped through setData, which
 * notifies the view to rebind.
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

public class MucAllOfficialAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    private List<BaseSortModel<MucRoom>> mSortFriends;
    private boolean isShowCheckBox;

    public MucAllOfficialAdapter(Context context, List<BaseSortModel<MucRoom>> friendList) {
        mContext = context;
        mSortFriends = friendList;
    }

    public void setData(List<BaseSortModel<MucRoom>> friendList) {
        mSortFriends = friendList;
        notifyDataSetChanged();
    }

    public void showCheckBox() {
        isShowCheckBox = true;
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the room at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_room_seacher_hierarchy, parent, false);
        }
        TextView catagory = ViewHolder.get(convertView, R.id.catagory_title);
        View v_friend_bg = ViewHolder.get(convertView, R.id.v_friend_bg);
        HeadView avatar = ViewHolder.get(convertView, R.id.avatar_imgS);
        RoundedImageView rv_cartoon_avatar = ViewHolder.get(convertView, R.id.rv_cartoon_avatar);
        final TextView nickName = ViewHolder.get(convertView, R.id.tv_group_name);
        TextView roomDesc = ViewHolder.get(convertView, R.id.tv_noteName);
        TextView tv_wg = ViewHolder.get(convertView, R.id.tv_wg);
        // Reset on each bind because rows are recycled; displayCartoonAvatar at the end receives
        // this view.
        rv_cartoon_avatar.setVisibility(View.INVISIBLE);

        // 获取首字母的assii值
        int selection = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Position
        if (position == getPositionForSection(selection)) {
            // Example: first letters A, A, B give headers at positions 0 and 2, while position 1
            // shows the divider background instead.
            catagory.setVisibility(View.VISIBLE);
            catagory.setText(mSortFriends.get(position).getFirstLetter());
            v_friend_bg.setVisibility(View.GONE);
        } else {
            catagory.setVisibility(View.GONE);
            v_friend_bg.setVisibility(View.VISIBLE);
        }
        final MucRoom friend = mSortFriends.get(position).getBean();
        avatar.setVisibility(View.VISIBLE);
        List<MucRoomMember> mucroomlist = friend.getMembers();
        ArrayList<String> arr = new ArrayList<>();
        // Collects at most the first five members' square avatar URLs: eight members give five
        // URLs, three members give three.
        if (mucroomlist != null && mucroomlist.size() > 0) {
            if (mucroomlist.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    String uerId = mucroomlist.get(i).getUserId();
                    String squareUrl = AvatarHelper.getAvatarUrl(uerId, true);
                    arr.add(squareUrl);
                }
            } else {
                for (int i = 0; i < mucroomlist.size(); i++) {
                    String uerId = mucroomlist.get(i).getUserId();
                    String squareUrl = AvatarHelper.getAvatarUrl(uerId, true);
                    arr.add(squareUrl);
                }
            }
            AvatarHelper.getInstance().displayAvatar(CoreManager.requireSelf(mContext).getUserId(), friend, avatar, arr);
        } else {
            // A null or empty member list falls back to the default group image.
            avatar.getHeadImage().setImageResource(R.mipmap.groupdefault);
        }
        nickName.setText(friend.getName());
        // Type 2 rooms get the official icon left of the name; bounds are set explicitly because
        // setCompoundDrawables draws a drawable at the bounds it already has.
        if (friend.getType() == 2) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.group_offic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nickName.setCompoundDrawables(drawable, null, null, null);
            nickName.setCompoundDrawablePadding(10);
        } else {
            // Cleared for other types so a recycled row does not keep the icon.
            nickName.setCompoundDrawables(null, null, null, null);
        }

        roomDesc.setText(!TextUtils.isEmpty(friend.getDesc()) ? friend.getDesc() : "");
        // The current time is divided by 1000 before comparing; a watch time at or after that
        // value enables the watch button.
        long sk_time_current_time = TimeUtils.sk_time_current_time() / 1000;
        if (friend.getWatchTime() >= sk_time_current_time) {
            tv_wg.setBackgroundResource(R.mipmap.group_squre_bg);
            tv_wg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MucChatActivity.class);
                    // The chat screen is opened with the room id as userId and isWatch set to
                    // true.
                    intent.putExtra("userId", friend.getId());
                    intent.putExtra("nickName", friend.getName());
                    intent.putExtra("isWatch", true);
                    mContext.startActivity(intent);
                }
            });

        } else {
            tv_wg.setBackgroundResource(R.drawable.bg_color_bbbbbb_radius_20);
            // Removing the listener keeps a recycled row from opening a room whose watch time has
            // passed.
            tv_wg.setOnClickListener(null);
        }
        AvatarHelper.getInstance().displayCartoonAvatar(friend.getName(), friend.getUserId(), rv_cartoon_avatar, false);

        return convertView;
    }




    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each call costs one pass over the list, and getView calls
        // it for every row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mSortFriends.get(i).getFirstLetter();
            // The stored first letter is upper-cased before matching; an empty first letter would
            // make charAt(0) throw.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // No room starts with the given section character.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character as stored, without upper-casing.
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }

}
