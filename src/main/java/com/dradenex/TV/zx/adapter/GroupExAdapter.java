/*
 * Feeds an ExpandableListView with two header rows and the rooms under each one. Header labels
 * come from the string array, and each header's rows are the MucRoom list at the same index of
 * groupList. Both getGroupView and getChildView inflate a layout once, keep its views in a holder
 * stored as the row's tag, and rebind that holder when the list hands back a recycled view. Each
 * room row shows the room name, a marker for type 2 rooms, a composite avatar built from at most
 * five member avatars, and a badge counting the room's records from MovementInfoDao. Because
 * getGroupCount is fixed at 2, the array and groupList each need at least two entries.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.zx.util.MovementInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupExAdapter extends BaseExpandableListAdapter {

    private Context context;
    private String[] group;
    /**
     * The outer index matches the index into group; the inner list holds the rooms shown under
     * that header.
     */
    private List<List<MucRoom>> groupList;

    public GroupExAdapter(String[] group, List<List<MucRoom>> groupList, Context context) {
        super();
        this.group = group;
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHold hold;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // lookups cached; later calls with a reused row read the holder back from the tag instead
        // of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_elv_group, null);
            hold = new GroupHold();
            hold.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_create);
            hold.ivGoToChildLv = (ImageView) convertView.findViewById(R.id.iv_goToChildLV);
            convertView.setTag(hold);
        } else {
            hold = (GroupHold) convertView.getTag();
        }
        String gName = group[groupPosition];
        hold.tvGroupName.setText(gName);
        if (isExpanded) {
            hold.ivGoToChildLv.setImageResource(R.mipmap.right_arrow_icon);
        } else {
            hold.ivGoToChildLv.setImageResource(R.mipmap.right_arrow_icon);
        }
        // The arrow's tag gets a map holding this row's position and expanded state under the keys
        // groupPosition and isExpanded, so a click handler on the arrow can tell which group it
        // belongs to. The map is rebuilt on every bind because a recycled view may now show a
        // different group.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupPosition", groupPosition);
        map.put("isExpanded", isExpanded);
        hold.ivGoToChildLv.setTag(map);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHold hold;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_mananger, null);
            hold = new ChildHold();
            hold.nick_name_tv = (TextView) convertView.findViewById(R.id.nick_name_tv);
            hold.main_tab_one_tv = (TextView) convertView.findViewById(R.id.main_tab_one_tv);
            hold.iv_manager = (ImageView) convertView.findViewById(R.id.iv_manager);
            hold.iv_line = convertView.findViewById(R.id.iv_line);
            hold.circularImageVIew = (HeadView) convertView.findViewById(R.id.riv_head);
            convertView.setTag(hold);
        } else {
            hold = (ChildHold) convertView.getTag();
        }
        MucRoom mucRoom = groupList.get(groupPosition).get(childPosition);
        // Only rooms whose type is 2 show the manager icon; every other type sets it to GONE so it
        // takes no space.
        hold.iv_manager.setVisibility(mucRoom.getType() == 2 ? View.VISIBLE : View.GONE);
        hold.nick_name_tv.setText(mucRoom.getName());
        hold.circularImageVIew.setRound(true);
        List<MucRoomMember> member = mucRoom.getMembers();
        List<String> urls = new ArrayList<>();
        // Avatar URLs come from at most the first five members. A room of 8 members gives 5 URLs
        // and one of 3 gives 3. A null or empty member list gives an empty list, which is still
        // passed to displayRoomHeader.
        if (member != null && member.size() > 0) {
            if (member.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    urls.add(AvatarHelper.getAvatarUrl(member.get(i).getUserId(), true));
                }
            } else {
                for (int i = 0; i < member.size(); i++) {
                    urls.add(AvatarHelper.getAvatarUrl(member.get(i).getUserId(), true));
                }
            }
        }
        AvatarHelper.getInstance().displayRoomHeader(mucRoom.getId(), mucRoom.getJid(), hold.circularImageVIew, urls);

        hold.iv_line.setVisibility(childPosition == groupList.size() - 1 ? View.VISIBLE : View.GONE);
        // The badge shows how many records the DAO returns for this room id with the fixed
        // arguments 1 and 960, so 3 records show "3". A null or empty result hides the badge.
        List list = MovementInfoDao.getInstance().getMovementInfo(mucRoom.getId(), 1, 960);
        if (list != null && list.size() > 0) {
            hold.main_tab_one_tv.setVisibility(View.VISIBLE);
            hold.main_tab_one_tv.setText(list.size() + "");
        } else {
            hold.main_tab_one_tv.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        // The group count is the constant 2, not the length of group, so at most two headers ever
        // show.
        return 2;
    }

    /**
     * Holder for a header row's views, kept as that row's tag.
     */
    class GroupHold {
        TextView tvGroupName;
        ImageView ivGoToChildLv;
    }

    /**
     * Holder for a room row's views, kept as that row's tag.
     */
    class ChildHold {
        TextView nick_name_tv, main_tab_one_tv;
        ImageView iv_manager;
        View iv_line;
        HeadView circularImageVIew;

    }
}
