/*
 * Adapts a list of Member items into list rows that each show one avatar. getView inflates a row
 * only when no recycled view is supplied, keeps the avatar ImageView in a ViewHolder stored as the
 * row tag, and loads the avatar for the member's user id through AvatarHelper.
 */
package com.dradenex.TV.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenex.TV.R;
import com.dradenex.TV.adapter.BaseListAdapter;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.live.bean.Member;

public class MemberAdapter extends BaseListAdapter<Member> {


    public MemberAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so inflating and looking up
        // the view happen only once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_menber, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Member member = datas.get(position);

        // The numeric user id is turned into a string key for the avatar lookup.
        AvatarHelper.getInstance().displayAvatar(String.valueOf(member.getUserId()),holder.avatar,true);

        return convertView;
    }

    class ViewHolder {
        ImageView avatar;
    }
}
