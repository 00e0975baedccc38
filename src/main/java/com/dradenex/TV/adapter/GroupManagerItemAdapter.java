package com.dradenex.TV.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.util.sortlist.BaseSortModel;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.zx.util.MovementInfoDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room list grouped by first letter. Both constructors inflate R.layout.item_group_mananger.
 */
public class GroupManagerItemAdapter extends BaseQuickAdapter<BaseSortModel<MucRoom>, BaseViewHolder> {
    private boolean isManager = false;

    public GroupManagerItemAdapter(int layoutResId, @Nullable List<BaseSortModel<MucRoom>> data) {
        super(R.layout.item_group_mananger, data);
    }

    public GroupManagerItemAdapter(int layoutResId, @Nullable List<BaseSortModel<MucRoom>> data, boolean isManager) {
        super(R.layout.item_group_mananger, data);
        this.isManager = isManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseSortModel<MucRoom> item) {
        MucRoom room = item.getBean();
        // Only type 2 rooms show the iv_manager icon. setGone with false hides it.
        if (room.getType() == 2) {
            helper.setVisible(R.id.iv_manager, true);
        } else {
            helper.setGone(R.id.iv_manager, false);
        }
        helper.setText(R.id.nick_name_tv, room.getName());
        View mFriendBg = helper.getView(R.id.v_friend_bg);
        TextView catagoryTitle = helper.getView(R.id.catagory_title);
        // The section is the uppercased first letter, the same comparison getPositionForSection
        // uses.
        int section = item.getFirstLetter().toUpperCase().charAt(0);
        Log.i(TAG, "getAdapterPosition == " + helper.getAdapterPosition() + " section == " + section + " getPositionForSection == " + getPositionForSection(section));
        // 每个字母分组的第一项显示分组标题
        if (helper.getAdapterPosition() == getPositionForSection(section)) {
            catagoryTitle.setVisibility(View.VISIBLE);
            mFriendBg.setVisibility(View.GONE);
            catagoryTitle.setText(item.getFirstLetter());
        } else {
            catagoryTitle.setVisibility(View.GONE);
            mFriendBg.setVisibility(View.GONE);
        }
        helper.setText(R.id.nick_name_tv, room.getName());
        String declaration = "";

        if (room.getBusinessinfo() != null) {
            if (!UiUtils.isEmpty(room.getBusinessinfo()
                    .getName())) {
                declaration = room.getBusinessinfo()
                        .getName();
            }
        }

        HeadView headView = helper.getView(R.id.head_avatar);
        ImageView riv_heads = helper.getView(R.id.riv_heads);
        headView.setRound(true);// 设置是否为圆形

        List<MucRoomMember> members = room.getMembers();
        ArrayList<String> mImagId = new ArrayList<>();
        ArrayList<String> mNameList = new ArrayList<>();
        // At most five members feed the composite header. For example, a room with 8 members
        // passes only the first 5 avatar URLs and names.
        if (members != null && members.size() > 0) {
            if (members.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    String url = AvatarHelper.getAvatarUrl(members.get(i)
                            .getUserId(), true);
                    mNameList.add(members.get(i)
                            .getNickName());
                    mImagId.add(url);
                }
            } else {
                for (int i = 0; i < members.size(); i++) {
                    String url = AvatarHelper.getAvatarUrl(members.get(i)
                            .getUserId(), true);
                    mNameList.add(members.get(i)
                            .getNickName());
                    mImagId.add(url);
                }
            }
        }
        // A non-empty logo takes precedence over the member collage. Double quotes are stripped
        // from the URL before loading.
        if (!TextUtils.isEmpty(room.getLogo())) {
            headView.setVisibility(View.GONE);
            riv_heads.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(room.getLogo().replace("\"", "")).into(riv_heads);
        } else {
            headView.setVisibility(View.VISIBLE);
            riv_heads.setVisibility(View.GONE);
            AvatarHelper.getInstance()
                    .displayRoomHeader(room.getId(), room.getJid(), headView, mImagId, mNameList);
        }

        // The last row's divider is made invisible (it still takes space). Other rows show it.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setVisible(R.id.bottom_divider, false);
        } else {
            helper.setGone(R.id.bottom_divider, true);
        }
        List<?> list = null;
        list = MovementInfoDao.getInstance()
                .getMovementInfo(room.getId(), 1, 960);

        // The badge appears when there are movement records, or when watchTime is positive and
        // below TimeUtils.sk_time_current_time() / 1000. It shows the record count plus one, so 3
        // records display "4".
        if ((list != null && list.size() > 0) || (room.getWatchTime() > 0 && room.getWatchTime() < TimeUtils.sk_time_current_time() / 1000)) {
            helper.setVisible(R.id.main_tab_one_tv, true);
            helper.setText(R.id.main_tab_one_tv, "" + ((list != null ? list.size() : 0) + 1));
        } else {
            helper.setGone(R.id.main_tab_one_tv, false);
        }
        helper.addOnClickListener(R.id.main_tab_one_tv);
        helper.addOnClickListener(R.id.main_tab_one_tv2);
        if (room.eventCorw > 0) {
            helper.setGone(R.id.eventCorw, false);
        } else {
            helper.setGone(R.id.eventCorw, false);
        }
        helper.addOnClickListener(R.id.eventCorw);
        // Only type 4 rooms show the auto-dissolve countdown. Other rooms hide both the countdown
        // and main_tab_one_tv2.
        if (room.getType() == 4) {
            long endTime = room.getEndTime();
            helper.getView(R.id.djs).setVisibility(View.VISIBLE);
            // An endTime longer than 10 digits is used as milliseconds. A 10-digit value is taken
            // as seconds and multiplied by 1000.
            if (String.valueOf(endTime).length() > 10) {
                if (endTime > System.currentTimeMillis()) {
                    helper.setText(R.id.djs, getTimeDifference(endTime, System.currentTimeMillis(), helper.getView(R.id.main_tab_one_tv2)));
                } else {
                    helper.setText(R.id.djs, "此群已到自动解散时间");
                }
            } else {
                endTime = endTime * 1000;
                if (endTime > System.currentTimeMillis()) {
                    helper.setText(R.id.djs, getTimeDifference(endTime, System.currentTimeMillis(), helper.getView(R.id.main_tab_one_tv2)));
                } else {
                    helper.setText(R.id.djs, "此群已到自动解散时间");
                }
            }

        } else {
            helper.getView(R.id.main_tab_one_tv2).setVisibility(View.GONE);
            helper.getView(R.id.djs).setVisibility(View.GONE);
        }
    }

    /**
     * Both times are formatted to whole seconds and parsed back, dropping milliseconds. A diff of
     * 3,723,000 ms gives 0 days, 1 hour, 2 minutes and 3 seconds, shown unpadded as "1:2:3". With
     * one day or more only the days are shown and textView is hidden. On a parse failure it
     * returns "00:00:00" and leaves textView as it was.
     */
    private String getTimeDifference(long endDate, long date, TextView textView) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate1;
        Date endDate1;
        try {
            endDate1 = dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate));
            startDate1 = dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            Long diff = endDate1.getTime() - startDate1.getTime();//结果是毫秒

            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            Long s = diff / 1000;//秒
            Long ss = (s - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);
            if (days > 0) {
                textView.setVisibility(View.GONE);
                return "(此群" + days + "天自动后解散)";
            } else {
                textView.setVisibility(View.VISIBLE);
                return "(此群" + hours + ":" + minutes + ":" + ss + "后自动解散)";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00";
    }

    public int getPositionForSection(int sectionIndex) {
        if (getData() == null || getData().size() < 0) {
            return -1;
        }
        // Linear scan that returns the first index whose uppercased first letter equals
        // sectionIndex, or -1. An empty list also ends at -1.
        for (int i = 0; i < getData().size(); i++) {
            BaseSortModel<MucRoom> sortBeans = getData().get(i);
            String firstLetter = sortBeans.getFirstLetter();
            char firstChar = firstLetter.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        // An empty list yields 0. Otherwise the result is the raw first-letter code, without
        // uppercasing.
        if (getData() == null || getData().isEmpty()) {
            return 0;
        }
        return (getData().get(position)).getFirstLetter().charAt(0);
    }

}
