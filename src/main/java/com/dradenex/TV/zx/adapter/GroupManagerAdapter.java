package com.dradenex.TV.zx.adapter;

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
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.view.HeadView;
import com.dradenex.TV.zx.util.MovementInfoDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群聊列表适配器
 *
 */
public class GroupManagerAdapter extends BaseQuickAdapter<MucRoom, BaseViewHolder> {
    private boolean isManager;

    /**
     * The page argument is not used, and this constructor leaves isManager false.
     */
    public GroupManagerAdapter(int page, @Nullable List<MucRoom> data) {
        super(R.layout.adapter_group_mananger, data);
        this.isManager = false;
    }

    public GroupManagerAdapter(int page, @Nullable List<MucRoom> data, boolean ismanager) {
        super(R.layout.adapter_group_mananger, data);
        isManager = ismanager;
    }

    @Override
    protected void convert(BaseViewHolder helper, MucRoom group) {

        // Both branches are set because rows are recycled.
        if (group.getType() == 2) {
            helper.setVisible(R.id.iv_manager, true);
        } else {
            helper.setGone(R.id.iv_manager, false);
        }
        if (group.getBusinessinfo() != null && !UiUtils.isEmpty(group.getBusinessinfo().getName())) {
            // The nickname is written only when the business info carries a non-empty name.
            helper.setText(R.id.nick_name_tv, "111" + group.getBusinessinfo().getName());
        }

        HeadView circularImageVIew = helper.getView(R.id.riv_head);
        ImageView riv_head = helper.getView(R.id.riv_heads);
        circularImageVIew.setRound(true);
        List<MucRoomMember> member = group.getMembers();
        List<String> urls = new ArrayList<>();
        // Avatar URLs come from at most the first five members, and displayAvatar runs only when
        // the member list is non-empty.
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
            AvatarHelper.getInstance().displayAvatar(CoreManager.requireSelf(mContext).getUserId(), group, circularImageVIew, urls);
        }
        Log.e("mucRoom.getLogo()----", (group.getBusinessinfo() != null ? group.getBusinessinfo().getName() : null) + "    " + group.getLogo());
        // A non-empty logo hides the composed HeadView and loads the logo into riv_heads with
        // Glide instead.
        if (!TextUtils.isEmpty(group.getLogo())) {
            circularImageVIew.setVisibility(View.GONE);
            riv_head.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(group.getLogo()).into(riv_head);
        }
        // This compares the layout position, which counts any header views, with the last data
        // index.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setVisible(R.id.iv_line, false);
        } else {
            helper.setGone(R.id.iv_line, true);
        }
        // The eventCorw view is shown only for a positive count; its click listener is registered
        // on every bind either way.
        if (group.eventCorw > 0) {
            helper.setGone(R.id.eventCorw, true);
        } else {
            helper.setGone(R.id.eventCorw, false);
        }
        helper.addOnClickListener(R.id.eventCorw);
        List list = MovementInfoDao.getInstance().
                getMovementInfo(group.getId(), 1, 960);
        if (list != null && list.size() > 0) {
            helper.setVisible(R.id.main_tab_one_tv, true);
            helper.setText(R.id.main_tab_one_tv, list.size() + "");
        } else {
            helper.setGone(R.id.main_tab_one_tv, false);
        }
        helper.addOnClickListener(R.id.main_tab_one_tv);
        helper.addOnClickListener(R.id.main_tab_one_tv2);

        //暂存群 倒计时
        if (group.getType() == 4) {
            // The end time can arrive in milliseconds or in seconds, and it is told apart by its
            // digit count.
            long life = group.getEndTime();
            helper.getView(R.id.djs).setVisibility(View.VISIBLE);
            if (String.valueOf(life).length() > 10) {  //长度和JS时间戳一样
                //如果暂存群结束时间晚于当前时间
                if (life > System.currentTimeMillis()) {
                    // getTimeDifference also sets the visibility of main_tab_one_tv2 as a side
                    // effect.
                    helper.setText(R.id.djs, getTimeDifference(life, System.currentTimeMillis(), helper.getView(R.id.main_tab_one_tv2)));
                } else {
                    helper.setText(R.id.djs, "此群已到自动解散时间");
                }
            } else {
                // A 10-digit seconds value such as 1700000000 becomes 1700000000000 ms.
                life = life * 1000;
                if (life > System.currentTimeMillis()) {
                    helper.setText(R.id.djs, getTimeDifference(life, System.currentTimeMillis(), helper.getView(R.id.main_tab_one_tv2)));
                } else {
                    helper.setText(R.id.djs, "此群已到自动解散时间");
                }
            }
        } else {
            // Groups that are not type 4 hide both countdown views so recycled rows drop an
            // earlier countdown.
            helper.getView(R.id.main_tab_one_tv2).setVisibility(View.GONE);
            helper.getView(R.id.djs).setVisibility(View.GONE);
        }

    }

    /**
     * 计算倒计时
     */
    private String getTimeDifference(long destTime, long currentTime, TextView textView) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {

            // Formatting and parsing back with the same pattern drops the milliseconds, so diff is
            // a whole number of seconds. Both directions use the default time zone.
            Date d1 = sdf.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(destTime));
            Date d2 = sdf.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTime));
            Long diff = d1.getTime() - d2.getTime();
            Long days = diff / (1000 * 60 * 60 * 24);
            Long hours = ((diff / (1000 * 60 * 60)) - (days * 24));
            Long mine = (diff / (60 * 1000)) - (days * 24 * 60);
            Long minutes = mine - (hours * 60);
            // Example: diff 90061000 ms gives days 1, hours 1, minutes 1, seconds 1. diff 3905000
            // gives "1:5:5", because the fields are not zero-padded.
            Long seconds = (diff / 1000) - ((days * 24 * 60 * 60) + (hours * 60 * 60) + (minutes * 60));
            if (days > 0) {
                textView.setVisibility(View.GONE);
                return "(此群" + days + "天自动后解散)";
            } else if (hours > 0) {
                textView.setVisibility(View.VISIBLE);
                return "(此群" + hours + ":" + minutes + ":" + seconds + "后自动解散)";
            } else {
                textView.setVisibility(View.VISIBLE);
                return "(此群已到自动解散时间)";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is returned only when parsing throws.
        return "00:00:00";
    }

}
