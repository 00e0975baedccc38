/*
 * The default chat row for message types without a holder of their own. It uses the bubble as the
 * click target and draws the avatar unless the list fills avatars itself. Types 2 and 6 with a
 * path or content show an image loaded with Glide. Other types show text: the content, or a short
 * label for types 3, 4 and 9. A received, unopened read-and-delete message in a one-to-one chat
 * shows a tap-to-read hint until the base class opens it.
 */
package com.dradenex.TV.view.chatHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.helper.AvatarHelper;

/**
 * 其余类型消息的通用 Holder：文字直接显示，图片/视频显示缩略图，其它类型显示"[语音]"这样的说明。
 */
class TextViewHolder extends AChatHolderInterface {
    private TextView mTvContent;
    private ImageView mIvImage;

    @Override
    protected int itemLayoutId(boolean isMysend) {
        // Own messages use chat_from_item_text and received ones use chat_to_item_text.
        return isMysend ? R.layout.chat_from_item_text : R.layout.chat_to_item_text;
    }

    @Override
    protected void initView(View view) {
        // Making the bubble mRootView makes the base class attach click and long-press to the
        // bubble, not to the whole row.
        mRootView = view.findViewById(R.id.chat_warp_view);
        mEmptyView = view.findViewById(R.id.empty);
        mTvContent = view.findViewById(R.id.chat_text);
        mIvImage = view.findViewById(R.id.chat_image);
    }

    @Override
    protected void fillData(ChatMessage message) {
        // When isSyn is true the list fills avatars itself, so none is loaded here.
        if (mIvHead != null && !isSyn) {
            AvatarHelper.getInstance().displayCartoonAvatar(message.getFromUserName(), message.getFromUserId(),
                    mIvHead.getHeadImage(), true);
        }
        // A local file path wins over the content as the image source.
        String media = !TextUtils.isEmpty(message.getFilePath()) ? message.getFilePath() : message.getContent();
        // Even an image message shows as text while it is a received, unopened read-and-delete
        // message outside a group.
        boolean isPicture = (message.getType() == 2 || message.getType() == 6) && !TextUtils.isEmpty(media)
                && !(message.getIsReadDel() && !isMysend && !isGounp && !message.isSendRead());
        mIvImage.setVisibility(isPicture ? View.VISIBLE : View.GONE);
        mTvContent.setVisibility(isPicture ? View.GONE : View.VISIBLE);
        if (isPicture) {
            Glide.with(mContext).load(media).into(mIvImage);
        } else if (message.getIsReadDel() && !isMysend && !isGounp && !message.isSendRead()) {
            // After a tap, the base class marks the message read and calls fillData again, which
            // then reaches the image or describe branch.
            mTvContent.setText(R.string.tip_click_to_read);
        } else {
            mTvContent.setText(describe(message));
        }
    }

    private String describe(ChatMessage message) {
        switch (message.getType()) {
            case 3:
                return getString(R.string.chat_msg_voice);
            case 4:
                // A null location content adds nothing after the label.
                return getString(R.string.chat_msg_location) + " " + (message.getContent() == null ? "" : message.getContent());
            case 9:
                String name = !TextUtils.isEmpty(message.getOther()) ? message.getOther() : message.getFilePath();
                // Only the last path segment is shown: "/sdcard/a/b.pdf" becomes "b.pdf", and a
                // name without '/' (lastIndexOf gives -1) is shown whole.
                return getString(R.string.chat_msg_file) + " " + (name == null ? "" : name.substring(name.lastIndexOf('/') + 1));
            default:
                return message.getContent() == null ? "" : message.getContent();
        }
    }

    /**
     * Nothing extra is done here; the base class still passes the tap to the list's listener.
     */
    @Override
    protected void onRootClick(View view) {
    }

    @Override
    public boolean enableFire() {
        // Turns on the tap-to-open handling for read-and-delete messages in the base class.
        return true;
    }
}
