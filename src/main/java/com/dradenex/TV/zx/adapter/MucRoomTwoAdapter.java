/*
 * Backs a list of friends sorted by first letter, drawing each row from row_sort_friend with a
 * letter header, the friend's avatar and nickname, and an extra icon for friends of type 2. The
 * header shows only on the first row of each letter group, found by comparing a row's position
 * with the first row whose letter has the same char code. A tap stores the row's position in
 * selectPosition, which getView reads to grey that row, and passes the Friend to the optional
 * MucRoomInterface callback. setData swaps the whole list and redraws.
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

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.ViewHolder;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.view.circularImageView.CircularImageVIew;

import java.util.List;

/**
 * 联系人
 */
public class MucRoomTwoAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<BaseSortModel<Friend>> mSortFriends;
    /**
     * Position of the last tapped row, or -1 when no row is highlighted; getView compares each
     * position against it to choose the grey or white background.
     */
    private int selectPosition = -1;
    boolean isclick=false;    //是否显示点击事件
    private boolean isShowCheckBox; // 是否显示CheckBox  单选框
    private MucRoomInterface mucRoomInterface;
    /**
     * When true, rows get a listener that records the selection and calls back but does not
     * redraw, so the grey highlight moves only on the next refresh.
     */
    private boolean isSelect=false;
    public MucRoomTwoAdapter(Context context, List<BaseSortModel<Friend>> sortFriends) {
        mContext = context;
        mSortFriends = sortFriends;
    }

    public MucRoomTwoAdapter(Context context, List<BaseSortModel<Friend>> sortFriends,boolean isclick) {
        mContext = context;
        mSortFriends = sortFriends;
        this.isclick=isclick;
    }

    public MucRoomTwoAdapter(Context context, List<BaseSortModel<Friend>> sortFriends, boolean isclick, MucRoomInterface mucRoomInterface ) {
        mContext = context;
        mSortFriends = sortFriends;
        this.isclick=isclick;
        this.mucRoomInterface=mucRoomInterface;
    }

    public MucRoomTwoAdapter(Context context, List<BaseSortModel<Friend>> sortFriends, boolean isclick, MucRoomInterface mucRoomInterface, boolean isSelect ) {
        mContext = context;
        mSortFriends = sortFriends;
        this.isclick=isclick;
        this.mucRoomInterface=mucRoomInterface;
        this.isSelect=isSelect;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next redraw.
     */
    public void setData(List<BaseSortModel<Friend>> sortFriends) {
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
        // Returns the boxed position, not the sort model; callers that need the Friend must index
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled one is offered, so every view below must be set
        // for each position or a reused row shows the previous row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.row_sort_friend, parent, false);
        }
        TextView tvTitle = ViewHolder.get(convertView, R.id.catagory_title);
        View vBg = ViewHolder.get(convertView, R.id.v_friend_bg);
        ImageView avatar_img_divices = ViewHolder.get(convertView, R.id.avatar_img_divices);
        CircularImageVIew avatar_img_group = ViewHolder.get(convertView, R.id.avatar_img_group);
        ImageView avatarImg = ViewHolder.get(convertView, R.id.avatar_img);
        HeadView headView = ViewHolder.get(convertView, R.id.avatar_imgS);
        TextView nameTv = ViewHolder.get(convertView, R.id.nick_name_tv);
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
        final Friend friend = mSortFriends.get(position).getBean();
        avatar_img_group.setVisibility(View.GONE);
        headView.setVisibility(View.VISIBLE);
        // The avatar lookup is given the signed-in user's id together with the friend.
        AvatarHelper.getInstance().displayAvatar(CoreManager.requireSelf(mContext).getUserId(), friend, headView);
        nameTv.setText(friend.getNickName());
        // Drawables are cleared for other types because a recycled row may still carry the icon.
        if (friend.getType()!=2){
            nameTv.setCompoundDrawables(null,null,null,null);
        }else {
            Drawable drawable= mContext.getResources().getDrawable(R.mipmap.group_offic);
            // setCompoundDrawables draws nothing useful without bounds, so the icon is sized to
            // its own minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameTv.setCompoundDrawables(drawable,null,null,null);
            nameTv.setCompoundDrawablePadding(10);
        }

        if (position == selectPosition) {
            llViewshow.setBackgroundColor(Color.parseColor("#CECECE"));
        } else {
            llViewshow.setBackgroundColor(Color.WHITE);
        }

        // If both isclick and isSelect are true, the isSelect listener set below replaces this
        // one, since a view keeps only one click listener.
        if(isclick) {
            llViewshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPosition = position;
                     if (mucRoomInterface!=null){
                         mucRoomInterface.setonClickPosition(mSortFriends.get(selectPosition).getBean());
                     }
                    // Redrawing every row moves the grey background from the old selection to the
                    // tapped row.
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
        // Linear scan from the top, so it returns the first matching row; -1 when no row's
        // upper-cased letter equals the section code.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mSortFriends.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first letter as the section, so each first letter must be
        // non-empty or charAt(0) throws.
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }


    /**
     * Receives the Friend of the tapped row.
     */
    public interface MucRoomInterface{
        void setonClickPosition(Friend friend);
    }
}
