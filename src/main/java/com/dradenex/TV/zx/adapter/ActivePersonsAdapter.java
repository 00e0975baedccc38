/*
 * Feeds a grid of users. Each cell shows a cartoon avatar built from the user's nickname and id
 * and, if the flag given at construction says so, the nickname under it. Tapping an avatar opens
 * BasicInfoActivity for that user. Cells are reused through a holder kept in the view's tag.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.other.BasicInfoActivity;

import java.util.List;

public class ActivePersonsAdapter extends BaseAdapter {


    private boolean isDisplayName;
    private List<User> activePersonsList;

    private Context mContext;

    public ActivePersonsAdapter(Context context, List<User> activePersons, boolean isDisplayName){
        mContext = context;
        this.activePersonsList = activePersons;
        this.isDisplayName = isDisplayName;
    }


    @Override
    public int getCount() {
        return activePersonsList.size();
    }

    @Override
    public Object getItem(int i) {
        return activePersonsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;
        // Only a fresh inflation creates the holder. A recycled convertView already carries one in
        // its tag, which the next step reads in both cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_active_person_item, parent, false);
            gridViewHolder = new GridViewHolder(convertView);
            convertView.setTag(gridViewHolder);
        }
        gridViewHolder = (GridViewHolder) convertView.getTag();
        ImageView imageView = gridViewHolder.imageView;
        TextView memberName = gridViewHolder.memberName;
        final User user = activePersonsList.get(position);
        String nickName=user.getNickName();
        AvatarHelper.getInstance().displayCartoonAvatar(nickName,user.getUserId(),imageView, true);
        if (isDisplayName) {
            memberName.setVisibility(View.VISIBLE);
            memberName.setText(nickName);
        } else {
            memberName.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled cell opens the user now shown in
        // it, held through the final local.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicInfoActivity.start(imageView.getContext(),user.getUserId(),11);
            }
        });

        return convertView;
    }
}
