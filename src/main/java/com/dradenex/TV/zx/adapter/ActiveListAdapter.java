/*
 * Binds activity summaries into list rows: title, a free or paid label, address, end time, cover
 * image and a status badge. The badge is decided at bind time by comparing the end time with the
 * current clock, so a row only switches to ended when it is bound again.
 */
package com.dradenex.TV.zx.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.TimeUtils;

import java.util.List;

/**
 * 活动列表
 */

public class ActiveListAdapter extends BaseQuickAdapter<ActivityList, BaseViewHolder> {
    /**
     * When this is "1", rows get no long-click listener. Any other value, including null,
     * registers one on R.id.main.
     */
    String activityType;

    public ActiveListAdapter(int layoutResId, String type, @Nullable List<ActivityList> data) {
        super(R.layout.adapter_free_active_item, data);
        this.activityType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityList item) {
        helper.setText(R.id.tv_active_name,item.getTitle());
        TextView tvFree = helper.getView(R.id.tv_free_paid);
        // Only a charge of 1 counts as free; every other value is shown as paid.
        if (item.getCharge() == 1)  {
            tvFree.setText(mContext.getString(R.string.free));
            tvFree.setTextColor(mContext.getResources().getColor(R.color.color_occe63));
        }else{
            tvFree.setText(mContext.getString(R.string.paid));
            tvFree.setTextColor(mContext.getResources().getColor(R.color.color_FF4646));
        }
        helper.setText(R.id.tv_active_address,mContext.getString(R.string.activity_address)+item.getAddress());
        // The end time is compared with System.currentTimeMillis below, so it is used as epoch
        // milliseconds both here and in the status check.
        helper.setText(R.id.tv_end_time,mContext.getString(R.string.end_time)+ TimeUtils.f_long_2_str(item.getEndTime()));
        // An empty or null cover sets the default activity icon directly, without calling the
        // loader.
        if (!TextUtils.isEmpty(item.getCover())){
            AvatarHelper.getInstance().displayUrl(item.getCover(),(ImageView)helper.getView(R.id.iv_active_img),R.mipmap.icon_activity_defalut);
        }else{
            ((RoundedImageView)helper.getView(R.id.iv_active_img)).setImageResource(R.mipmap.icon_activity_defalut);
        }
        if(!"1".equals(activityType)){
            helper.addOnLongClickListener(R.id.main);
        }
        // An end time equal to the current time still counts as in progress; only a strictly later
        // clock marks the activity as ended.
        if (System.currentTimeMillis() > item.getEndTime()){
            helper.setText(R.id.tv_active_status,mContext.getString(R.string.activity_end));
            helper.setBackgroundRes(R.id.tv_active_status,R.mipmap.icon_end_time);
        }else{
            helper.setText(R.id.tv_active_status,mContext.getString(R.string.activity_ing));
            helper.setBackgroundRes(R.id.tv_active_status,R.mipmap.icon_in_progress);
        }

    }
}
