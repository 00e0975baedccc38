/*
 * Renders a chat message that carries an activity card, whose details arrive as JSON in the
 * message's "other" field. initView binds the card's views, and fillData must run after it to fill
 * them. fillData reads the JSON twice: as a generic object for the displayed fields, and as an
 * ActivityList kept on the holder. A tap on the root view then opens the detail screen for that
 * ActivityList's id. itemLayoutId picks the sent or received layout.
 */
package com.dradenex.TV.view.chatHolder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.zx.activity.room.ActiveDetailActivity;

import java.text.SimpleDateFormat;

class ActivityViewHolder extends AChatHolderInterface {
    private TextView tvGroupTime;
    private View clGroupContent;
    TextView tvFreePaid;
    TextView tv_active_address;
    /**
     * Set by fillData and read by onRootClick, so a click acts on the most recently parsed
     * activity. It stays null until a message parses.
     */
    ActivityList activityList;
    private TextView tv_end_time;
    private TextView tv_active_status;
    private RoundedImageView iv_active_img;
    private TextView tv_active_name;
    private TextView tv_type;
    String mDownloadUrl;
    String mIntentUrl;
    String webUrl;

    @Override
    public void initView(View convertView) {
        tvFreePaid = convertView.findViewById(R.id.tv_free_paid);
        tv_active_address = convertView.findViewById(R.id.tv_active_address);
        tv_end_time = convertView.findViewById(R.id.tv_end_time);
        tv_active_status = convertView.findViewById(R.id.tv_active_status);
        iv_active_img = convertView.findViewById(R.id.iv_active_img);
        tv_active_name = convertView.findViewById(R.id.tv_active_name);
        mEmptyView = convertView.findViewById(R.id.empty);
        mRootView = convertView.findViewById(R.id.chat_warp_view);
        tv_type = convertView.findViewById(R.id.tv_type);
        // The view with id chat_head_iv is kept as the group content view whose visibility
        // fillData sets.
        clGroupContent = convertView.findViewById(R.id.chat_head_iv);
    }

    @Override
    public void showTime(String str) {

    }

    @Override
    public void fillData(ChatMessage message) {

        if (isGounp) {
            clGroupContent.setVisibility(View.VISIBLE);
        } else {
            clGroupContent.setVisibility(View.VISIBLE);
        }
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(message.getTimeSend());
        try {
            // When the "other" text yields no JSON object, fillData returns here and every card
            // view keeps whatever it showed before.
            JSONObject jsonObject = JSONObject.parseObject(message.getOther());
            if (jsonObject == null) {
                return;
            }
            activityList = JSON.parseObject(message.getOther(), ActivityList.class);
            int charge = jsonObject.getIntValue("charge");//免费：1收费：2

            webUrl = jsonObject.getString("webUrl");
            String address = jsonObject.getString("address");
            String title = jsonObject.getString("title");
            if(!TextUtils.isEmpty(title)){
                // A non-empty title gets a fixed padding prefix before it is shown. An empty or
                // missing title clears the text.
                tv_active_name.setText("\u3000\u3000\u3000\u2000"+title);
            } else {
                tv_active_name.setText("");
            }

            // getIntValue gives 0 for a missing charge, so every value but 1 takes the paid label
            // and red styling.
            if (charge == 1) {
                tvFreePaid.setText(mContext.getString(R.string.free));
                tvFreePaid.setTextColor(mContext.getResources().getColor(R.color.color_occe63));
                tvFreePaid.setBackgroundResource(R.drawable.bg_color_occe63_stroke_connner_4);
            } else {
                tvFreePaid.setText(mContext.getString(R.string.paid));
                tvFreePaid.setTextColor(mContext.getResources().getColor(R.color.color_FF4646));
                tvFreePaid.setBackgroundResource(R.drawable.bg_color_red_stroke_connner_4);
            }
            if (!TextUtils.isEmpty(address)) {
                tv_active_address.setText(address);
            } else {
                tv_active_address.setText("");
            }
            // A missing endTime reads as 0 through getLongValue.
            long endTime = jsonObject.getLongValue("endTime");//活动结束时间
            // A zero or negative end time shows no end time.
            if (endTime > 0) {
                tv_end_time.setText(TimeUtils.f_long_2_str(endTime));
            } else {
                tv_end_time.setText("");
            }
            String cover = jsonObject.getString("cover");
            if (!TextUtils.isEmpty(cover)) {
                // A cover URL is loaded through AvatarHelper, with the default activity image as
                // fallback. Without a URL, Glide loads that default image directly.
                AvatarHelper.getInstance().displayDefualtUrl(cover,iv_active_img,R.mipmap.icon_activity_defalut);
            } else {
                Glide.with(iv_active_img).load(R.mipmap.icon_activity_defalut).into(iv_active_img);
            }

            // The status compares the current clock in milliseconds with endTime, so a missing end
            // time of 0 always shows the ended label and icon.
            if (System.currentTimeMillis() > endTime) {
                tv_active_status.setText(mContext.getString(R.string.activity_end));
                tv_active_status.setBackgroundResource(R.mipmap.icon_end_time);
            } else {
                tv_active_status.setText(mContext.getString(R.string.activity_ing));
                tv_active_status.setBackgroundResource(R.mipmap.icon_in_progress);
            }
            // The type text comes from the typed ActivityList rather than the generic JSON object.
            tv_type.setText(activityList.getType());
        } catch (Resources.NotFoundException e) {
        }
    }

    @Override
    @RequiresApi(api = 23)
    protected void onRootClick(View view) {
        if (activityList != null) {
            Log.e("actId======", activityList.getId());
            // Opens the detail screen with the id of the activity stored by the last fillData.
            // Nothing happens before any message has parsed.
            ActiveDetailActivity.start(mContext, activityList.getId());
        }
    }

    @Override
    public int itemLayoutId(boolean isFrom) {
        // Messages from the other party use the "from" layout, and the user's own messages use the
        // "to" layout.
        return (isFrom ? R.layout.chat_from_item_activity : R.layout.chat_to_item_activity);
    }

    @Override
    public boolean enableSendRead() {
        return true;
    }
}
