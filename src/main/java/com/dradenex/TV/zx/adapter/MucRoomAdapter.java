/*
 * Binds a sorted list of group rooms to rows of an alphabetical list. Each row can show a letter
 * header above the first row of its letter group, a composite avatar built from up to five member
 * avatars, an official badge and, for expiring rooms, a dissolve countdown. getView relies on
 * getSectionForPosition and getPositionForSection to decide whether the header shows, so the list
 * must already be grouped by first letter. Selection is held in selectPosition, which getView and
 * the click listeners it installs share. A tap records the position and reports the room through
 * MucRoomInterface; in the isclick mode it also redraws the list so the highlight moves.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.ViewHolder;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.view.circularImageView.CircularImageVIew;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MucRoomAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Rows in display order, stored as given and replaced by setData. Every first letter must be
     * non-empty, because the section methods read its first character.
     */
    private List<BaseSortModel<MucRoom>> mSortFriends;
    private boolean isShowCheckBox;
    /**
     * Position of the tapped row, or -1 when none is selected; getView paints that row grey and
     * every other row white.
     */
    private int selectPosition = -1;
    /**
     * When true, getView installs a listener that selects the row, reports the room and refreshes
     * the list.
     */
    boolean isclick = false;
    /**
     * When true, getView installs a selecting listener that does not call notifyDataSetChanged, so
     * the grey highlight moves only on the next redraw. It is set after the isclick one, so with
     * both flags on it replaces that listener on the same view.
     */
    private boolean isSelect = false;
    private MucRoomInterface mucRoomInterface;

    public MucRoomAdapter(Context mContext, List<BaseSortModel<MucRoom>> mSortFriends) {
        this.mContext = mContext;
        this.mSortFriends = mSortFriends;
    }

    public MucRoomAdapter(Context context, List<BaseSortModel<MucRoom>> mSortFriends, boolean isclick) {
        this.mContext = context;
        this.mSortFriends = mSortFriends;
        this.isclick = isclick;
    }

    public MucRoomAdapter(Context context, List<BaseSortModel<MucRoom>> mSortFriends, boolean isclick, MucRoomInterface mucRoomInterface) {
        this.mContext = context;
        this.mSortFriends = mSortFriends;
        this.isclick = isclick;
        this.mucRoomInterface = mucRoomInterface;
    }

    public MucRoomAdapter(Context context, List<BaseSortModel<MucRoom>> mSortFriends, boolean isclick, MucRoomInterface mucRoomInterface, boolean isSelect) {
        this.mContext = context;
        this.mSortFriends = mSortFriends;
        this.isclick = isclick;
        this.mucRoomInterface = mucRoomInterface;
        this.isSelect = isSelect;
    }
    /**
     * Swaps in a new list and redraws. selectPosition is kept, so it may now point at a different
     * room or past the end.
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
        // Inflates only when the list offers no recycled row. Every view below is then set
        // explicitly, because a recycled row still carries the previous room's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_sort_friend, parent, false);
        }
        TextView tv = ViewHolder.get(convertView, R.id.catagory_title);
        View vFriendBg = ViewHolder.get(convertView, R.id.v_friend_bg);
        ImageView ivDivices = ViewHolder.get(convertView, R.id.avatar_img_divices);
        CircularImageVIew ivGroup = ViewHolder.get(convertView, R.id.avatar_img_group);
        RoundedImageView ivAvatar = ViewHolder.get(convertView, R.id.avatar_img);
        HeadView mHeadImage = ViewHolder.get(convertView, R.id.avatar_imgS);
        TextView nickName = ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView desTv = ViewHolder.get(convertView, R.id.des_tv);
        ImageView deleteIv = ViewHolder.get(convertView, R.id.delete_iv);
        LinearLayout llView = ViewHolder.get(convertView, R.id.ll_view);
        ivAvatar.setVisibility(View.GONE);
        // 获取当前位置的首字母
        int section = getSectionForPosition(position);
        // The section is the raw char code of this row's first letter, e.g. 'B' gives 66. The
        // header shows only when this row is the first one whose uppercased first letter has that
        // code.
        if (position == getPositionForSection(section)) {// 有字母开头
            tv.setVisibility(View.VISIBLE);
            vFriendBg.setVisibility(View.GONE);
            tv.setText(mSortFriends.get(position).getFirstLetter());
        } else {// 非字母开头
            tv.setVisibility(View.GONE);
            vFriendBg.setVisibility(View.VISIBLE);
        }
        MucRoom friend = mSortFriends.get(position).getBean();
        ivGroup.setVisibility(View.GONE);
        mHeadImage.setVisibility(View.VISIBLE);
        mHeadImage.setRound(true);
        // Collects avatar URLs for at most the first five members: 8 members give 5 URLs and 3
        // give 3. A null or empty member list gives an empty list, which is still passed to
        // displayRoomHeader.
        List<MucRoomMember> members = friend.getMembers();
        List<String>imageUrls = new ArrayList<>();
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
        }
        AvatarHelper.getInstance().displayRoomHeader(friend.getId(),friend.getJid(), mHeadImage,imageUrls);
        nickName.setText(friend.getName());
        // Type 2 rooms get the official badge left of the name. Other types clear it so a recycled
        // row does not keep it.
        if (friend.getType() == 2) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.group_offic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
            nickName.setCompoundDrawables(drawable, null, null, null);
            nickName.setCompoundDrawablePadding(10);
        } else {
            nickName.setCompoundDrawables(null, null, null, null);
        }

        // Type 4 rooms carry an end time in seconds, scaled by 1000 to compare with the
        // millisecond clock. The countdown shows only while that moment lies ahead; otherwise the
        // description is hidden.
        if(friend.getType() == 4){
            long indate_s = friend.getEndTime()*1000L;
            desTv.setVisibility(View.VISIBLE);
            if(indate_s>System.currentTimeMillis()){
                String str = getTimeDifference(indate_s,System.currentTimeMillis());
                desTv.setText(str);
            } else {
                desTv.setVisibility(View.GONE);
            }
        }else {
            desTv.setVisibility(View.GONE);
        }

        if (position == selectPosition) {
            llView.setBackgroundColor(Color.parseColor("#CECECE"));
        } else {
            llView.setBackgroundColor(Color.WHITE);
        }

        if (isclick) {

            // position is captured per bind, so the listener reports the room at the index this
            // row had when it was last drawn.
            llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    if (mucRoomInterface != null) {
                        mucRoomInterface.setonClickPosition(mSortFriends.get(selectPosition).getBean());
                    }
                    // Redraws so the old row loses the grey background and the new row gains it.
                    notifyDataSetChanged();
                }
            });
        }

        if (isSelect) {
            llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    if (mucRoomInterface != null) {
                        mucRoomInterface.setonClickPosition(mSortFriends.get(selectPosition).getBean());
                    }

                }
            });
        }


        return convertView;
    }

    public interface MucRoomInterface {
        void setonClickPosition(MucRoom mRoom);

    }

    /**
     * No section labels are provided; getView uses only the two position lookups below.
     */
    @Override
    public Object[] getSections() {
        return null;
    }


    /**
     * Linear scan returning the first index whose uppercased first letter equals the given char
     * code, or -1. It runs for every bound row, so binding cost grows with list length.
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
     * Returns the first letter's char code unchanged, e.g. 'a' gives 97.
     */
    @Override
    public int getSectionForPosition(int position) {
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }


    /**
     * Builds the dissolve notice from the gap between startTime and endTime in milliseconds. Both
     * values round-trip through a seconds-precision date string, which drops their millisecond
     * parts. A gap of 3,723,000 ms gives day 0, hour 1, min 2, s 3 and returns "(此群1:2:3后自动解散)"
     * with no zero padding. A gap of 90,061,000 ms gives day 1 and the day-only form. A parse
     * failure falls through to "00:00:00".
     */
    private String getTimeDifference(long startTime, long endTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String startTimee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startTime);
            String endTimee = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endTime);
            Date parse = df.parse(startTimee);
            Date parse1 = df.parse(endTimee);
            Long diff = parse.getTime() - parse1.getTime();
            Long day = diff / (24 * 60 * 60 * 1000);
            Long hour = (diff / (60 * 60 * 1000) - day * 24);
            Long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            Long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            if (day > 0) {
                return "(此群" + day + "天自动后解散)";
            } else {
                return "(此群" + hour + ":" + min + ":" + s + "后自动解散)";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00";
    }
}
