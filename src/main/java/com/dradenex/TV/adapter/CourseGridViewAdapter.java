/*
 * Grid adapter that shows at most the first four live rooms of a list. Each cell shows the room
 * title, host nickname, online count and an avatar built from the room's user id. Views are reused
 * through a ViewHolder stored as the cell's tag, and updateListView swaps the list and redraws.
 */
package com.dradenex.TV.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.live.bean.LiveRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表GridView适配器
 *
 */
public class CourseGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<LiveRoom> liveRooms = new ArrayList<LiveRoom>();

    public CourseGridViewAdapter(Context context, List<LiveRoom> liveRooms) {
        this.context = context;
        this.liveRooms = liveRooms;
    }

    public void updateListView(List<LiveRoom> liveRooms){
        this.liveRooms = liveRooms;
        notifyDataSetChanged();
    }

    /**
     * Caps the cell count: seven rooms give four cells, three rooms give three, and an empty list
     * gives none.
     */
    @Override
    public int getCount() {
        // 最多显示4个
        return liveRooms.size() > 4? 4: liveRooms.size();
    }

    @Override
    public Object getItem(int position) {
        return liveRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow rooms across list swaps.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no cell to reuse, so one is inflated and its child
        // views are looked up once; a recycled cell brings its holder back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.all_live_item_item, null);
            holder.ll_live_child = (LinearLayout) convertView.findViewById(R.id.ll_live_child);
            holder.avatar_img = (SimpleDraweeView) convertView.findViewById(R.id.live_avatar_img);
            holder.live_default = (SimpleDraweeView) convertView.findViewById(R.id.live_default);
            holder.tv1 = (TextView) convertView.findViewById(R.id.live_title);
            holder.tv2 = (TextView) convertView.findViewById(R.id.live_nick_name);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv_online_people);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 绑定数据
        LiveRoom liveRoom = liveRooms.get(position);
        holder.tv1.setText(liveRoom.getName());
        holder.tv2.setText(liveRoom.getNickName());

        // The count is turned into a decimal string, because passing the int straight to setText
        // would be read as a string resource id.
        holder.tv3.setText(String.valueOf(liveRoom.getNumbers()));
        String url = AvatarHelper.getInstance().getAvatarUrl(String.valueOf(liveRoom.getUserId()), false);
        // The URL is derived from the room's user id with false as the second argument, and the
        // same URL feeds both images.
        holder.live_default.setImageURI(url);

        String avatarURL = AvatarHelper.getInstance().getAvatarUrl(String.valueOf(liveRoom.getUserId()), false);
        holder.avatar_img.setImageURI(url);

        return convertView;
    }

    static final class ViewHolder {
        private TextView tv1, tv2, tv3;
        private SimpleDraweeView live_default, avatar_img;
        private LinearLayout ll_live_child;
    }
}
