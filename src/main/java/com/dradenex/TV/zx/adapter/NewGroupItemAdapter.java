/*
 * Lists group rooms sorted by first letter, using the same letter-header, tap and highlight logic
 * as the friend list but with MucRoom entries. Each row's avatar is built from the avatars of up
 * to five members, and rooms of type 4 also show how long remains before the room dissolves
 * itself. getView reads endTime, decides whether it is in seconds or milliseconds, and hands the
 * remaining time to getTimeDifference for text. A tap records selectPosition and reports the
 * MucRoom to the optional MucRoomInterface; setData swaps the list and redraws.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * 联系人
 */
public class NewGroupItemAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<BaseSortModel<MucRoom>> mSortFriends;
    /**
     * Position of the last tapped row, or -1 for none; getView greys the row whose position equals
     * it.
     */
    private int selectPosition = -1;
    boolean isclick=false;    //是否显示点击事件

    private boolean isShowCheckBox; // 是否显示CheckBox  单选框
    private MucRoomInterface mucRoomInterface;
    /**
     * When true, taps record the selection and call back without redrawing the list.
     */
    private boolean isSelect=false;
    public NewGroupItemAdapter(Context context, List<BaseSortModel<MucRoom>> sortFriends) {
        mContext = context;
        mSortFriends = sortFriends;
    }

    public NewGroupItemAdapter(Context context, List<BaseSortModel<MucRoom>> sortFriends, boolean isclick) {
        mContext = context;
        mSortFriends = sortFriends;
        this.isclick=isclick;
    }

    public NewGroupItemAdapter(Context context, List<BaseSortModel<MucRoom>> sortFriends, boolean isclick, MucRoomInterface mucRoomInterface ) {
        mContext = context;
        mSortFriends = sortFriends;
        this.isclick=isclick;
        this.mucRoomInterface=mucRoomInterface;
    }

    public NewGroupItemAdapter(Context context, List<BaseSortModel<MucRoom>> sortFriends, boolean isclick, MucRoomInterface mucRoomInterface, boolean isSelect ) {
        mContext = context;
        mSortFriends = sortFriends;
        this.isclick=isclick;
        this.mucRoomInterface=mucRoomInterface;
        this.isSelect=isSelect;
    }

    /**
     * Stores the caller's list reference and redraws every row from it.
     */
    public void setData(List<BaseSortModel<MucRoom>> sortFriends) {
        mSortFriends = sortFriends;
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
        // Returns the boxed position, not the MucRoom; callers index mSortFriends themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.row_sort_friend, parent, false);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.catagory_title);
        View vBg = ViewHolder.get(convertView, R.id.v_friend_bg);
        ImageView avatar_img_divices = ViewHolder.get(convertView, R.id.avatar_img_divices);
        CircularImageVIew avatar_img_group = ViewHolder.get(convertView, R.id.avatar_img_group);
        RoundedImageView avatarImg = ViewHolder.get(convertView, R.id.avatar_img);
        HeadView headView = ViewHolder.get(convertView, R.id.avatar_imgS);
        TextView nameTv = ViewHolder.get(convertView, R.id.nick_name_tv);
        TextView des_tv = ViewHolder.get(convertView, R.id.des_tv);
        ImageView deleteView = ViewHolder.get(convertView, R.id.delete_iv);
        LinearLayout llViewshow =  ViewHolder.get(convertView, R.id.ll_view);

        avatarImg.setVisibility(View.GONE);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            tvTitle.setVisibility(View.VISIBLE);
            vBg.setVisibility(View.GONE);
            tvTitle.setText(mSortFriends.get(position).getFirstLetter());
        } else {
            tvTitle.setVisibility(View.GONE);
            vBg.setVisibility(View.VISIBLE);
        }
        final MucRoom friend = mSortFriends.get(position).getBean();
        avatar_img_group.setVisibility(View.GONE);
        headView.setVisibility(View.VISIBLE);
        headView.setRound(true);


        // Collects avatar URLs from at most the first five members: 8 members give 5 URLs, 3 give
        // 3, and a null or empty member list gives an empty list.
        List<MucRoomMember> roomMemberList = friend.getMembers();
        ArrayList<String> urls = new ArrayList<>();
        if (roomMemberList != null && roomMemberList.size() > 0) {
            if (roomMemberList.size()>5){
                for (int i = 0; i < 5; i++) {
                    urls.add(AvatarHelper.getAvatarUrl(roomMemberList.get(i).getUserId(), true));
                }
            }else {
                for (int i = 0; i < roomMemberList.size(); i++) {
                    urls.add(AvatarHelper.getAvatarUrl(roomMemberList.get(i).getUserId(), true));
                }
            }
        }

        // The room id, jid and member URLs are passed together so the helper can build the room's
        // combined head image.
        AvatarHelper.getInstance().displayRoomHeader(friend.getId(),friend.getJid(), headView,urls);
        nameTv.setText(friend.getName());
        // Type 2 rooms get the group_offic icon at the left with bounds set to its minimum size;
        // other types clear it because the row may be recycled.
        if (friend.getType()!=2){
            nameTv.setCompoundDrawables(null,null,null,null);
        }else {
            Drawable drawable= mContext.getResources().getDrawable(R.mipmap.group_offic);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameTv.setCompoundDrawables(drawable,null,null,null);
            nameTv.setCompoundDrawablePadding(10);
        }
        // Only type 4 rooms show the dissolve text; others hide des_tv so a recycled row does not
        // keep old text.
        if (friend.getType()==4) {
            long endTime=friend.getEndTime();
            des_tv.setVisibility(View.VISIBLE);
                // More than 10 digits is taken as milliseconds, otherwise seconds scaled by 1000:
                // 1234567890 has 10 digits and becomes 1234567890000 ms.
                if(String.valueOf(endTime).length()>10){
                    if (endTime>System.currentTimeMillis()){
                        des_tv.setText(getTimeDifference(endTime,System.currentTimeMillis()));
                    }else {
                        // Once the end time has passed, a fixed message says the group has reached
                        // its auto-dissolve time.
                        des_tv.setText("此群已到自动解散时间");
                    }

                }else {
                if ((endTime*1000)>System.currentTimeMillis()){
                    des_tv.setText(getTimeDifference((endTime*1000),System.currentTimeMillis()));
                }else {
                    des_tv.setText("此群已到自动解散时间");
                }
                }
        }else {
            des_tv.setVisibility(View.GONE);
        }

        if (position == selectPosition) {
            llViewshow.setBackgroundColor(Color.parseColor("#CECECE"));
        } else {
            llViewshow.setBackgroundColor(Color.WHITE);
        }

        // The listener redraws so the grey background follows the tap; a later isSelect listener
        // would replace this one.
        if(isclick) {
            llViewshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPosition = position;
                     if (mucRoomInterface!=null){
                         mucRoomInterface.setonClickPosition(mSortFriends.get(selectPosition).getBean());
                     }
                    notifyDataSetChanged();
                }
            });
        }
        if (isSelect){
            llViewshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPosition = position;
                    if (mucRoomInterface!=null){
                        mucRoomInterface.setonClickPosition(mSortFriends.get(selectPosition).getBean());
                    }
                }
            });
        }
        return convertView;
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first row whose upper-cased first letter equals the section code, or -1 if
        // none does.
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
     * Both times are formatted to second-precision strings and parsed back, dropping milliseconds,
     * before the difference is split into days, hours, minutes and seconds.
     */
    private String getTimeDifference(long mNewestStartTime, long currentTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // 将日期字符串转换为毫秒值
            Date date1 = dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mNewestStartTime));
            Date date2 = dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTime));
            Long difference1 = date1.getTime() - date2.getTime();

            // 计算时间差
            Long days = difference1 / (24 * 60 * 60 * 1000);
            Long hours = (difference1 / (60 * 60 * 1000) - days * 24);
            Long minutes = ((difference1 / 60000) - days * 24 * 60 - hours * 60);
            Long secondes = difference1 / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;

            // With one or more days only the day count is shown; otherwise hours, minutes and
            // seconds are joined without zero padding, for example 1:2:3.
            if (days > 0) {
                return "(此群" + days + "天自动后解散)";
            } else {
                return "(此群" + hours + ":" + minutes + ":" + secondes + "后自动解散)";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, after the stack trace is printed.
        return "00:00:00";
    }
    @Override
    public int getSectionForPosition(int position) {
        // Returns the first letter's char code; an empty first letter would make charAt(0) throw.
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }


    /**
     * Receives the MucRoom of the tapped row.
     */
    public interface MucRoomInterface{
        void setonClickPosition(MucRoom friend);
    }

    /**
     * Holds an item view for RecyclerView use and adds no fields of its own.
     */
    class GroupItemHolder extends RecyclerView.ViewHolder {

        public GroupItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
