/*
 * Shows posts as rows: onBindViewHolder fills in the avatar, nickname, friendly time, text, first
 * image thumbnail, file name and comment count. It hides the text, image and file views when they
 * have nothing to show. The list is held by reference and replaced whole by setData, which redraws
 * every row. Row taps go to the OnItemClickListener with the row's current position. Taps on the
 * comment count are posted on the EventBus as MessageEventComment for whichever screen listens.
 */
package com.dradenex.TV.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.circle.MessageEventComment;
import com.dradenex.TV.util.TimeUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 动态/收藏列表：头像、昵称、文字、首张图片、文件名、时间与评论数；点评论发 MessageEventComment，由页面弹出输入框
 */
public class PublicMessageRecyclerAdapter extends RecyclerView.Adapter<PublicMessageRecyclerAdapter.ViewHolder> {
    private final Activity mContext;
    /**
     * Held by reference, not copied, so a change the caller makes to this list shows only after
     * setData or another notify call.
     */
    private List<PublicMessage> mMessages;
    // 0 生活圈，其他为收藏列表（显示文件名）
    private int mCollectionType;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public PublicMessageRecyclerAdapter(Activity context, CoreManager coreManager, List<PublicMessage> messages) {
        this.mContext = context;
        this.mMessages = messages;
    }

    public void setCollectionType(int collectionType) {
        this.mCollectionType = collectionType;
    }

    public void setData(List<PublicMessage> messages) {
        this.mMessages = messages;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_public_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PublicMessage message = mMessages.get(position);
        AvatarHelper.getInstance().displayAvatar(message.getUserId(), holder.avatarIv);
        holder.nickNameTv.setText(message.getNickName());
        holder.timeTv.setText(TimeUtils.getFriendlyTimeDesc(mContext, message.getTime()));
        // A post with no body yields null text, which hides the text view two lines below.
        String text = message.getBody() == null ? null : message.getBody().getText();
        holder.bodyTv.setText(text);
        holder.bodyTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        String image = message.getFirstImageThumbnail();
        holder.imageIv.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(image)) {
            // Loaded at 120 by 120; an empty or null thumbnail leaves the image view hidden and
            // loads nothing.
            ImageLoadHelper.showImageWithSize(mContext, image, 120, 120, holder.imageIv);
        }
        // Shown only when the type is not 0 and the name is non-empty, e.g. type 0 with a file
        // name still hides it.
        boolean showFile = mCollectionType != 0 && !TextUtils.isEmpty(message.getFileName());
        holder.fileTv.setVisibility(showFile ? View.VISIBLE : View.GONE);
        holder.fileTv.setText(message.getFileName());
        holder.commentTv.setText(mContext.getString(R.string.comment_count, message.getCommnet()));
        // The lambda keeps the message bound here, so a tap refers to the post this row showed
        // when it was last bound.
        holder.commentTv.setOnClickListener(v -> EventBus.getDefault().post(new MessageEventComment(message.getMessageId(), message)));
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is read at tap time rather than using position, so the index
            // stays right after rows move without a rebind; it can be NO_POSITION (-1) while the
            // row is being removed.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data arrives.
        return mMessages == null ? 0 : mMessages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarIv;
        final TextView nickNameTv;
        final TextView bodyTv;
        final ImageView imageIv;
        final TextView fileTv;
        final TextView timeTv;
        final TextView commentTv;

        ViewHolder(View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.pm_avatar_iv);
            nickNameTv = itemView.findViewById(R.id.pm_nick_name_tv);
            bodyTv = itemView.findViewById(R.id.pm_body_tv);
            imageIv = itemView.findViewById(R.id.pm_image_iv);
            fileTv = itemView.findViewById(R.id.pm_file_tv);
            timeTv = itemView.findViewById(R.id.pm_time_tv);
            commentTv = itemView.findViewById(R.id.pm_comment_tv);
        }
    }
}
