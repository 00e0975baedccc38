/*
 * Binds sorted group rooms to the same hierarchy row layout as MucRoomHierarchyAdapter, but with
 * no click handling. The watch button shows only when inside is 1 and is styled by whether the
 * room's watch time is still current. Rooms whose customer value is 1 or 2 show a fixed icon in
 * place of the member avatar. All others get a composite of up to five member avatars, or the
 * default group image when there are no members. Letter headers come from getSectionForPosition
 * and getPositionForSection, so rows must be grouped by first letter.
 */
package com.dradenex.TV.zx.adapter;

import android.content.Context;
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
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ViewHolder;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.view.HeadView;

import java.util.ArrayList;
import java.util.List;

public class MucRoomHierarchyTwoAdapter extends BaseAdapter implements SectionIndexer
{

	private Context mContext;
	private List<BaseSortModel<MucRoom>> mSortFriends;
	private boolean isShowCheckBox;
	/**
	 * Only the value 1 makes the watch button visible.
	 */
	private int inside;
	private boolean isWg;

	public MucRoomHierarchyTwoAdapter(Context mContext, List<BaseSortModel<MucRoom>> mSortFriends,int inside,boolean isWg)
	{
		this.mContext = mContext;
		this.mSortFriends = mSortFriends;
		this.inside = inside;
		this.isWg = isWg;
	}

	public void setData(List<BaseSortModel<MucRoom>> mSortFriends)
	{
		this.mSortFriends = mSortFriends;
		notifyDataSetChanged();
	}

	public void showCheckBox()
	{
		isShowCheckBox = true;
	}

	@Override
	public int getCount()
	{
		return mSortFriends.size();
	}

	/**
	 * Returns the boxed index, not the room.
	 */
	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_room_seacher_hierarchy, parent, false);
		}
		TextView tv = ViewHolder.get(convertView, R.id.catagory_title);
		View vFriendBg = ViewHolder.get(convertView, R.id.v_friend_bg);
		HeadView mHeadImage = ViewHolder.get(convertView, R.id.avatar_imgS);
		RoundedImageView ivAvatar = ViewHolder.get(convertView, R.id.avatar_img);
		TextView groupNameTv = ViewHolder.get(convertView, R.id.tv_group_name);
		TextView desTv = ViewHolder.get(convertView, R.id.tv_group_des);
		TextView tvWg = ViewHolder.get(convertView, R.id.tv_wg);
		// Reset on every bind: the fixed-icon branch below shows ivAvatar and hides mHeadImage,
		// and a recycled row would otherwise keep that state.
		ivAvatar.setVisibility(View.INVISIBLE);
		// 获取当前位置的首字母
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section))
		{ // 有字母开头
			tv.setVisibility(View.VISIBLE);
			vFriendBg.setVisibility(View.GONE);
			tv.setText(mSortFriends.get(position).getFirstLetter());
		}
		else
		{// 非字母开头
			tv.setVisibility(View.GONE);
			vFriendBg.setVisibility(View.VISIBLE);
		}
		BaseSortModel<MucRoom> item = mSortFriends.get(position);
		MucRoom friend = mSortFriends.get(position).getBean();
		mHeadImage.setVisibility(View.VISIBLE);
		List<MucRoomMember> members = friend.getMembers();
		List<String> imageUrls = new ArrayList<>();

		groupNameTv.setText(friend.getName());
		if (friend.getType() == 2)
		{
			Drawable drawable = mContext.getResources().getDrawable(R.mipmap.group_offic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 设置边界
			groupNameTv.setCompoundDrawables(drawable, null, null, null);
			groupNameTv.setCompoundDrawablePadding(10);
		}
		else
		{
			groupNameTv.setCompoundDrawables(null, null, null, null);
		}

		// Empty text and the text "null" clear the description, the latter through the equals
		// check below; any other text is shown as is.
		if (TextUtils.isEmpty(friend.getDesc()) || friend.getDesc() == "null")
		{ // 数据库没存该字段或者没有值都为null
			desTv.setText("");
		}
		else if (friend.getDesc().equals("null"))
		{// 数据库有存但没有设值，所以字段值为null
			desTv.setText("");
		}
		else
		{
			desTv.setText(TextUtils.isEmpty(friend.getDesc()) ? "" : friend.getDesc()); // 数据库有存而且有值，不是null
		}
		if (inside == 1)
		{
			tvWg.setVisibility(View.VISIBLE);
		}
		else
		{
			tvWg.setVisibility(View.GONE);
		}

		// Only the background changes with the watch time; no click listener is set on the button
		// here.
		if (friend.getWatchTime() >= (TimeUtils.sk_time_current_time() / 1000))
		{
			tvWg.setBackgroundResource(R.mipmap.group_squre_bg);
		}
		else
		{
			tvWg.setBackgroundResource(R.drawable.bg_color_bbbbbb_radius_20);
		}

		// customer 1 and 2 pick fixed icons shown in ivAvatar in place of the composite header.
		// Any other value builds the composite from member avatars.
		int customer = item.getBean().getCustomer();
		if (customer == 1)
		{
			ivAvatar.setVisibility(View.VISIBLE);
			mHeadImage.setVisibility(View.GONE);
			ivAvatar.setImageResource(R.mipmap.icon_kefu);
		}
		else if (customer == 2)
		{
			ivAvatar.setVisibility(View.VISIBLE);
			mHeadImage.setVisibility(View.GONE);
			ivAvatar.setImageResource(R.mipmap.icon_xiaoshou);
		}
		else
		{
		
			// At most five member URLs are used, e.g. 7 members give 5. A null or empty member
			// list falls back to the default group image.
			if (members != null && members.size() > 0)
			{
				
				if (members.size() > 5)
				{
					for (int i = 0; i < 5; i++)
					{
						imageUrls.add(AvatarHelper.getAvatarUrl(members.get(i).getUserId(), true));
					}
				}
				else
				{
					for (int i = 0; i < members.size(); i++)
					{
						imageUrls.add(AvatarHelper.getAvatarUrl(members.get(i).getUserId(), true));
					}
				}
				AvatarHelper.getInstance().displayRoomHeader(CoreManager.requireSelf(mContext).getUserId(), friend.getUserId(), mHeadImage, imageUrls);
			}
			else
			{
				mHeadImage.getHeadImage().setImageResource(R.mipmap.groupdefault);
			}
			// The cartoon avatar loads into ivAvatar, which in this branch stays INVISIBLE from
			// the reset above.
			AvatarHelper.getInstance().displayCartoonAvatar(friend.getName(), friend.getUserId(), ivAvatar, false);
		}

		return convertView;
	}

	@Override
	public Object[] getSections()
	{
		return null;
	}

	/**
	 * Returns the first index whose uppercased first letter equals the given char code, or -1.
	 */
	@Override
	public int getPositionForSection(int sectionIndex)
	{
		for (int i = 0; i < getCount(); i++)
		{
			String sortStr = mSortFriends.get(i).getFirstLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex)
			{
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return mSortFriends.get(position).getFirstLetter().charAt(0);
	}
}
