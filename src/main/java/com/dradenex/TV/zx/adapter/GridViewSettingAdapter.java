/*
 * Feeds a grid of room members to an AdapterView, reusing each inflated item through a view holder
 * stored as the view's tag. The last two positions of the member list are drawn as add and remove
 * tiles instead of members. Every other position shows a fixed portrait chosen by type, plus the
 * member's nickname. The list is used as given, so it must already contain those two final
 * entries.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoomMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewSettingAdapter extends BaseAdapter {
    private      List<MucRoomMember> mCurrentMembers = new ArrayList<>(); // 暂时存储房间群聊列表
    /**
     * With the value 2 the count used in getView becomes 3, so the last two positions are tiles; a
     * value of 1 also becomes 3.
     */
    private      int                 add_minus_count = 2;  // add_minus_count 默认的+ -
    private      Map<String, String> mRemarksMap     = new HashMap<>();
    private      int                 role;
    private      int                 type;

    private Context mContext;

    /**
     * This nested class shadows the package-level GridViewHolder inside this adapter.
     */
    class GridViewHolder {

        ImageView  imageView;
        TextView   memberName;

        GridViewHolder(View itemView) {
            this.imageView = itemView.findViewById(R.id.content);
            this.memberName = itemView.findViewById(R.id.member_name);
        }


    }

    public GridViewSettingAdapter(List<MucRoomMember> mCurrentMembers, int type,Context mContext) {
        this.mCurrentMembers = mCurrentMembers;
        this.type = type;
        this.mContext = mContext;
    }
    /**
     * Leaves the member list empty, so the count is 0, and leaves the context null.
     */
    public GridViewSettingAdapter() {

    }

    @Override
    public int getCount() {

        // A null list yields zero items instead of throwing.
        if (mCurrentMembers != null) {
            return mCurrentMembers.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mCurrentMembers.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        // Only a freshly inflated view gets a new holder; recycled views reuse the holder in their
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_info_view, parent, false);
            viewHolder = new GridViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (GridViewHolder) convertView.getTag();
        ImageView ivPortrait = viewHolder.imageView;
        TextView  memberName = viewHolder.memberName;

        int addMinusCount = add_minus_count;
        if ( addMinusCount == 1) {
            addMinusCount +=2;
        } else {
            addMinusCount +=1;
        }

        // With 5 entries, 5 - 3 = 2, so positions 3 and 4 are tiles: 3 (size-2) gets the add image
        // and 4 (size-1) the minus image. The text is cleared because a recycled view may still
        // show a member name.
        if (position > mCurrentMembers.size() - addMinusCount) {
            // 清空
            memberName.setText("");
            if (position == mCurrentMembers.size() - 2) {
                ivPortrait.setImageResource(R.mipmap.room_info_add_bg);
            }
            if (position == mCurrentMembers.size() - 1) {
                ivPortrait.setImageResource(R.mipmap.room_info_minus_bg);
            }
        } else {
            MucRoomMember member = mCurrentMembers.get(position);
            String       name;
            // Name order: with role 1, a non-empty remark name on the member first, then
            // mRemarksMap, then the nickname; with any other role, mRemarksMap first, then the
            // nickname.
            if ((role == 1)) { // 如果有权限显示成员，就优先显示备注名
                if (!TextUtils.isEmpty(member.getRemarkName())) {
                    name = member.getRemarkName();
                } else {
                    if (mRemarksMap.containsKey(mCurrentMembers.get(position).getUserId())) {
                        name = mRemarksMap.get(member.getUserId());
                    } else {
                        name = member.getNickName();
                    }
                }
            } else { // 没有权限显示成员，就从本地缓存中取名称
                if (mRemarksMap.containsKey(mCurrentMembers.get(position).getUserId())) {
                    name = mRemarksMap.get(member.getUserId());
                } else {
                    name = member.getNickName();
                }
            }

            // type 1 picks the sale portrait; any other value picks the customer-service icon.
            if(type == 1){
                //销售
                ivPortrait.setImageResource(R.mipmap.custom_service_sale);
            }else{
                //客服
                ivPortrait.setImageResource(R.mipmap.icon_kefu);
            }
            // The label is set from the member's nickname.
            memberName.setText(member.getNickName());
        }

        return convertView;
    }
}
