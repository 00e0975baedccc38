/*
 * Shows a chat row for a forwarded contact card. initView binds the row's widgets once, and
 * fillData then fills them from each message: group chats add a time, sender avatar and name, and
 * the card JSON is read from the message's other field or else its content. Tapping the row calls
 * sendReadMessage, hides the unread dot and starts UserCardActivity with the message's object id.
 */
package com.dradenex.TV.view.chatHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.me.UserCardActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 名片转发消息
 * */
public class CardForwardViewHolder extends AChatHolderInterface {

    TextView tvCardName;
    TextView tvCardSum;
    ImageView ivUnRead;
    ImageView ivUserImage;
    TextView tvCode;
    ImageView ivCode;
    private TextView tvGroupTime;
    private View clGroupContent;


    @Override
    protected void initView(View mChatView) {
        ivUserImage = mChatView.findViewById(R.id.iv_user_head);
        ivUnRead = mChatView.findViewById(R.id.unread_img_view);
        // mRootView and mEmptyView are inherited fields, set here along with this class's own
        // views.
        mRootView = mChatView.findViewById(R.id.chat_warp_view);
        tvCardName = mChatView.findViewById(R.id.item_card_name);
        tvCardSum = mChatView.findViewById(R.id.item_card_sum);
        tvCode = mChatView.findViewById(R.id.zaixu_code);
        ivCode = mChatView.findViewById(R.id.img_code);
        mEmptyView = mChatView.findViewById(R.id.empty);
        clGroupContent = mChatView.findViewById(R.id.cl_group_content);
        tvGroupTime = mChatView.findViewById(R.id.tv_group_time);
    }

    @Override
    protected void fillData(ChatMessage message) {
        if (isGounp){
            // The send time is read as epoch milliseconds and shown as 24-hour hours and minutes
            // in the device's time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String sd = sdf.format(
                    new Date(Long.parseLong(String.valueOf(message.getTimeSend()))));
            tvGroupTime.setText(sd);
            AvatarHelper.getInstance().displayCartoonAvatar(
                    message.getFromUserName(), message.getFromUserId(), mIvHead.getHeadImage(), true);
            mTvName.setText(message.getFromUserName());
            // In a group, your own messages keep the avatar but hide the sender name.
            if (isMysend){
                mTvName.setVisibility(View.GONE);
            }
        }else {
            mTvName.setVisibility(View.GONE);
        }
        // The group header above is filled before this early return, so a message with no card
        // data still shows its time and sender.
        if (TextUtils.isEmpty(message.getOther()) && TextUtils.isEmpty(message.getContent())) {
            return;
        }

        String jsonStr = message.getContent();
        // If the other field is not empty, it takes the place of the content.
        if (!TextUtils.isEmpty(message.getOther())) {
            jsonStr = message.getOther();
        }

        Object json = null;
        JSONObject cardJson = null;
        try {
            // nextValue checks the top-level type first, so only an object is handed to fastjson.
            // An array or plain string leaves cardJson null, as does malformed text, which throws
            // JSONException and is caught.
            json = new JSONTokener(jsonStr).nextValue();
            if (json instanceof org.json.JSONObject) {
                cardJson = JSONObject.parseObject(jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (cardJson == null) {
            return;
        }
        String userName = cardJson.getString("userName");
        String title = cardJson.getString("title");
        String account = cardJson.getString("account");
        String head = cardJson.getString("head");
        ivUserImage.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(head).into(ivUserImage);
        tvCardName.setText(userName);
        tvCardSum.setText(title);
        tvCode.setText(mContext.getResources().getString(R.string.communication) + account);

        // Only received cards show the unread dot, and only until isSendRead is true.
        if (!isMysend){
            ivUnRead.setVisibility(message.isSendRead() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onRootClick(View v) {
        sendReadMessage(mdata);
        ivUnRead.setVisibility(View.GONE);
        UserCardActivity.start(mContext, mdata.getObjectId());
    }

    @Override
    protected int itemLayoutId(boolean isSend) {
        // A sent message uses the from layout and a received one uses the to layout.
        return isSend ? R.layout.chat_forward_from_item_card : R.layout.chat_forward_to_item_card;
    }

    @Override
    public boolean enableUnRead() {
        return true;
    }
}
