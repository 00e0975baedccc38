/*
 * Fills a ListView with at most four live rooms from a RoomInfo list. getView reuses rows through
 * a holder kept in the view tag. It parses each room's roomInfo JSON string for the title and
 * anchor name, and loads the creator's avatar URL into both image views. updateListView swaps in a
 * new list and redraws.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveSortAdapter extends BaseAdapter {
    private List<RoomInfo> roomInfos = new ArrayList<>();
    private Context context;

    public LiveSortAdapter(Context context, List<RoomInfo> roomInfos) {
        this.context = context;
        this.roomInfos = roomInfos;
    }

    /**
     * Keeps the passed list reference itself, so later edits to that list show only after another
     * notify.
     */
    public void updateListView(List<RoomInfo> mSortList){
        this.roomInfos = mSortList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Caps rows at four: ten rooms give 4, three give 3, and an empty list gives 0.
        return roomInfos.size() > 4 ? 4 :roomInfos.size();

    }

    @Override
    public Object getItem(int position) {

        return roomInfos.get(position);

    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates only when no recycled row is offered; a recycled row already carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.all_live_item_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        RoomInfo room = roomInfos.get(position);

        // roomInfo must be a JSON object string; fastjson returns null for a missing roomName or
        // anchorName, which shows as empty text.
        JSONObject object = JSON.parseObject(room.roomInfo);
        viewHolder.tv1.setText(object.getString("roomName"));
        viewHolder.tv2.setText(object.getString("anchorName"));
        // Converted to a String because setText with an int would be read as a string resource id.
        viewHolder.tv3.setText(String.valueOf(room.audienceCount));

        AvatarHelper.getInstance();
        // The same URL, built from the creator id, goes into both the cover and the avatar image.
        String playUrl = AvatarHelper.getAvatarUrl(String.valueOf(room.roomCreator), false);
        viewHolder.live_default.setImageURI(playUrl);
        viewHolder.avatar_img.setImageURI(playUrl);
        return convertView;

    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row, not on every getView.
     */
    static final class ViewHolder {

        private LinearLayout ll_live_child;

        private SimpleDraweeView avatar_img;
        private SimpleDraweeView live_default;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;

        public ViewHolder(@NonNull View itemView) {
            ll_live_child = itemView.findViewById(R.id.ll_live_child);

            avatar_img = itemView.findViewById(R.id.live_avatar_img);
            live_default = itemView.findViewById(R.id.live_default);
            tv1 = itemView.findViewById(R.id.live_title);
            tv2 = itemView.findViewById(R.id.live_nick_name);
            tv3 = itemView.findViewById(R.id.tv_online_people);
        }
    }
}
