/*
 * Shows the avatars at the bottom of a chat screen in one of two modes: a fixed pair of left and
 * right avatars for a one-to-one chat, or a horizontal list of at most ten group members. Both
 * modes load images through ImageLoadHelper with the stored avatar update time, and both end in
 * setHeadImg. setHeadImg sizes the view by the image's shape and draws a bitmap from the name when
 * the load fails. updateGroupHeadSort reorders the group list off the UI thread from recent
 * messages, using the member list saved by setBottomHeadGroup, so it only has an effect after that
 * call; clean drops that list. Taps open BasicInfoActivity, or post a ToOfficial event for the
 * member whose id is "-1".
 */
package com.dradenex.TV.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.ToOfficial;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.db.dao.UserAvatarDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.AvatarUtil;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SkinUtils;
import com.dradenex.TV.util.UiUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部头像
 */

public class ChatHeadView extends FrameLayout implements View.OnClickListener {
    /**
     * Holds the two fixed avatars; it is visible in one-to-one mode and hidden in group mode,
     * always the opposite of mRvHeadGroup.
     */
    private ConstraintLayout mFlHeadContent;
    private RoundedImageView mLeftHeadImg, mRightHeadImg;
    private Context mContext;
    /**
     * Last friend passed to setBottomHeadImg; while it is null, left-avatar taps are ignored and
     * clickHeadIcon never passes a room id.
     */
    private Friend mFriend;
    private RecyclerView mRvHeadGroup;
    /**
     * Created on the first setBottomHeadGroup call that has data and reused after that; while it
     * is null, updateGroupHeadSort changes nothing on screen.
     */
    private BaseQuickAdapter mHeadAdapter;
    /**
     * The full member list from the last setBottomHeadGroup call, not just the ten shown;
     * updateGroupHeadSort reads it and clean clears it, both while holding this view's lock.
     */
    private List<RoomMember> mRoomMemberList;

    public ChatHeadView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ChatHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ChatHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors call this, so the layout and click wiring are the same however the
     * view is created.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_head, this);

        mLeftHeadImg = findViewById(R.id.chat_head_left_iv);
        mRightHeadImg = findViewById(R.id.chat_head_right_iv);
        mFlHeadContent = findViewById(R.id.fl_head_content);

        // Both images share one listener, and onClick tells them apart by view id.
        mRightHeadImg.setOnClickListener(this);
        mLeftHeadImg.setOnClickListener(this);

        mRvHeadGroup = findViewById(R.id.rv_head_group);
    }

    /**
     * 设置是 两个人的聊天的底部头像View
     */
    public void setBottomHeadImg(Friend friend) {
        // A null friend leaves the view as it was; otherwise the friend goes on the left and the
        // logged-in user, read from CoreManager, goes on the right.
        if (friend == null) {
            return;
        }
        this.mFriend = friend;
        mFlHeadContent.setVisibility(VISIBLE);
        mRvHeadGroup.setVisibility(GONE);

        // Falls back to the to-nickname when the nickname is empty; this name is what the
        // generated bitmap shows if the load fails.
        String friendName = TextUtils.isEmpty(friend.getNickName()) ? friend.getToNickname() : friend.getNickName();
        // 加载好友头像
        String url = AvatarHelper.getAvatarUrl(friend.getUserId(), true);
        // The tag is a URL string, and setHeadImg only rejects results when the tag is a
        // RoomMember, so load results for these two views are always applied.
        mLeftHeadImg.setTag(url);
        setHeadStyle(url, mLeftHeadImg, friendName, friend.getUserId());

        String callUrl = AvatarHelper.getAvatarUrl(CoreManager.getInstance(mContext).getSelf().getUserId(), true);
        mRightHeadImg.setTag(callUrl);
        setHeadStyle(callUrl, mRightHeadImg, CoreManager.getInstance(mContext).getSelf().getNickName(), CoreManager.getInstance(mContext).getSelf().getUserId());
    }


    /**
     * 设置好友头像和指定用户的头像
     */
    public void setBottomHeadImg(Friend friend, String userId, String nickName) {
        // Works like the one-argument version, except the right avatar shows the given user
        // instead of the logged-in one; a null friend is ignored.
        if (friend == null) {
            return;
        }
        this.mFriend = friend;
        mFlHeadContent.setVisibility(VISIBLE);
        mRvHeadGroup.setVisibility(GONE);

        String friendName = TextUtils.isEmpty(friend.getNickName()) ? friend.getToNickname() : friend.getNickName();
        // 加载好友头像
        String url = AvatarHelper.getAvatarUrl(friend.getUserId(), true);
        mLeftHeadImg.setTag(url);
        setHeadStyle(url, mLeftHeadImg, friendName, friend.getUserId());

        String callUrl = AvatarHelper.getAvatarUrl(userId, true);
        mRightHeadImg.setTag(callUrl);
        setHeadStyle(callUrl, mRightHeadImg, nickName, userId);
    }

    private void setHeadStyle(String url, RoundedImageView img, String name, String userId) {
        // The stored update time is passed to the loader as its signature along with the URL.
        // Position 0 is passed for both fixed avatars, so they get the first-item sizes in
        // setHeadImg.
        String time = UserAvatarDao.getInstance().getUpdateTime(userId);
        ImageLoadHelper.loadImageSignatureDontAnimateWithPlaceHolder(MyApplication.getContext(), url,
                R.mipmap.avatar_near_normal,
                time,
                resource -> setHeadImg(resource, img, name, 0, null),
                e -> setHeadImg(null, img, name, 0, null));
    }

    /**
     * 设置数据
     */
    public void setMucRoomMemberList(List<MucRoomMember> memberList) {
        // Only user id and nickname are copied into each RoomMember; the room id is not. Null or
        // empty input leaves the view unchanged.
        if (memberList != null && !memberList.isEmpty()) {
            List<RoomMember> list = new ArrayList<>();
            for (MucRoomMember mucRoomMember : memberList) {
                RoomMember member = new RoomMember();
                member.setUserId(mucRoomMember.getUserId());
                member.setUserName(mucRoomMember.getNickName());
                list.add(member);
            }
            setBottomHeadGroup(list);
        }
    }


    /**
     * 底部头像 Group
     */
    public void setBottomHeadGroup(List<RoomMember> memberList) {
        // Null or empty input leaves the current mode and list untouched. The full list is kept,
        // but only the first ten are shown; for example, 25 members give an adapter list of
        // members 0 to 9.
        if (memberList != null && !memberList.isEmpty()) {
            this.mRoomMemberList = memberList;
            // 默认展示前10条数据
            List<RoomMember> list = new ArrayList<>();
            if (memberList.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    list.add(memberList.get(i));
                }
            } else {
                list.addAll(memberList);
            }
            mFlHeadContent.setVisibility(GONE);
            mRvHeadGroup.setVisibility(VISIBLE);
            // A new horizontal layout manager is set on every call.
            mRvHeadGroup.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            // The adapter gets its own copy of the shown slice, so later changes to memberList do
            // not reach the screen directly.
            if (mHeadAdapter == null) {
                mHeadAdapter = new BaseQuickAdapter<RoomMember, BaseViewHolder>(R.layout.item_head_group, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, RoomMember data) {
                        RoundedImageView imageView = holder.getView(R.id.chat_head_iv);
                        // Tagging the view with the bound member lets setHeadImg drop load results
                        // that arrive after a recycled view has been rebound to another member.
                        imageView.setTag(data);
                        // The "-1" member gets a fixed drawable, with no avatar load and no plate
                        // image.
                        if (data.getUserId().equals("-1")) {
                            imageView.setImageResource(R.mipmap.icon_chat_gq_head);
                        } else {
                            ImageView imgHeadBottom = holder.getView(R.id.img_head_bottom);
                            String url = AvatarHelper.getAvatarUrl(data.getUserId(), true);
                            String time = UserAvatarDao.getInstance().getUpdateTime(data.getUserId());
                            // The placeholder and a 100dp square size are shown until the load
                            // callback resizes the view.
                            imageView.setImageResource(R.mipmap.avatar_near_normal);
                            imageView.setOval(true);
                            imageView.setBorderWidth(R.dimen.dp_2);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = ScreenUtil.dip2px(mContext, 100);
                            layoutParams.height = ScreenUtil.dip2px(mContext, 100);
                            imageView.setLayoutParams(layoutParams);
                            // The position is read when the callback runs, not when the load
                            // starts, so it reflects where the holder sits at that moment.
                            ImageLoadHelper.loadImageSignatureDontAnimateWithPlaceHolder(MyApplication.getContext(), url,
                                    R.mipmap.avatar_near_normal,
                                    time,
                                    resource -> setHeadImg(resource, imageView, data.getUserName(), holder.getAdapterPosition(), data),
                                    e -> setHeadImg(null, imageView, data.getUserName(), holder.getAdapterPosition(), data));
                            // The first item gets the large plate, which matches the larger sizes
                            // setHeadImg gives to position 0.
                            if (holder.getAdapterPosition() == 0) {
                                imgHeadBottom.setImageResource(R.mipmap.ic_head_big_plate);
                            } else {
                                imgHeadBottom.setImageResource(R.mipmap.ic_head_base_plate);
                            }
                        }
                        holder.addOnClickListener(R.id.chat_head_iv);
                    }
                };
            } else {
                mHeadAdapter.setNewData(list);
            }
            // The listener is replaced on every call; a tap on the "-1" member posts an event
            // instead of opening a profile.
            mHeadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The member is looked up in the adapter's current data, so after
                    // updateGroupHeadSort reorders the list, a tapped position still maps to the
                    // member shown there.
                    RoomMember mRoomMember = (RoomMember) adapter.getData().get(position);
                    if (mRoomMember.getUserId().equals("-1")) {
                        EventBus.getDefault().post(new ToOfficial());
                    } else {
                        clickHeadIcon(mRoomMember.getUserId(), mRoomMember.getRoomId());
                    }
                }
            });
            mRvHeadGroup.setAdapter(mHeadAdapter);
        }
    }

    /**
     * Every avatar load ends here: with the drawable on success, or with null on failure.
     */
    private void setHeadImg(Drawable drawable, RoundedImageView imageView, String name, int position, RoomMember data) {
        // A blank name becomes a single space, so the generated bitmap always has text to draw.
        if (UiUtils.isEmpty(name)) {
            name = " ";
        }

        // A result is dropped only when the view is tagged with a different RoomMember object; the
        // comparison is by reference.
        Object tag = imageView.getTag();
        if (tag != null && tag instanceof RoomMember) {
            if (tag != data) {
                return;
            }
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Images taller than wide by more than 20 pixels, such as 100x150, are drawn unclipped
        // with wrap-content width and a height of 100dp for the first item or 78dp otherwise.
        // Square, wide or nearly square images such as 100x110, and failed loads, use the bordered
        // rounded style.
        if (drawable != null && (drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight())
                && Math.abs(drawable.getIntrinsicWidth() - drawable.getIntrinsicHeight()) > 20 && drawable.getIntrinsicWidth() <= drawable.getIntrinsicHeight()) {
            imageView.setOval(false);
            imageView.setBorderWidth(R.dimen.dp_0);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
            if (position == 0) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ScreenUtil.dip2px(mContext, 100);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ScreenUtil.dip2px(mContext, 78);
            }
        } else {
            imageView.setOval(false);
            imageView.setBorderWidth(R.dimen.dp_2);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBorderColor(ContextCompat.getColor(mContext, R.color.white));
            if (position == 0) {
                // The corner radius is half the side (28 of 56, 21 of 42), so the rounded square
                // is drawn as a circle.
                imageView.setCornerRadius(ScreenUtil.dip2px(mContext, 28));
                layoutParams.width = ScreenUtil.dip2px(mContext, 56);
                layoutParams.height = ScreenUtil.dip2px(mContext, 56);
            } else {
                imageView.setCornerRadius(ScreenUtil.dip2px(mContext, 21));
                layoutParams.width = ScreenUtil.dip2px(mContext, 42);
                layoutParams.height = ScreenUtil.dip2px(mContext, 42);
            }
        }
        imageView.setLayoutParams(layoutParams);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            // On failure, a 240dp square bitmap with the name on the skin's accent color replaces
            // the placeholder.
            List<Object> mGroupAvatar = new ArrayList<>();
            mGroupAvatar.add(name);
            Bitmap bitmap = AvatarUtil.getBuilder(mContext)
                    .setShape(51)
                    .setList(mGroupAvatar)
                    .setTextSize(DisplayUtil.dip2px(mContext, 40))
                    .setTextColor(R.color.white)
                    .setTextBgColor(SkinUtils.getSkin(mContext).getAccentColor())
                    .setBitmapSize(DisplayUtil.dip2px(mContext, 240), DisplayUtil.dip2px(mContext, 240))
                    .create();
            BitmapDrawable avatarDrawable = new BitmapDrawable(bitmap);
            avatarDrawable.setAntiAlias(true);
            imageView.setImageDrawable(avatarDrawable);
        }
    }

    private boolean isOffice(int sYs) {
        if (sYs >= 11 || sYs == 2) {
            return true;
        }
        return false;
    }

    /**
     * 更新群头像展示顺序
     */
    public void updateGroupHeadSort(List<ChatMessage> chatMessages) {
        // The reorder runs in the background, and only the finished list is handed to the UI
        // thread.
        AsyncUtils.doAsync(mContext, new AsyncUtils.Function<AsyncUtils.AsyncContext<Context>>() {
            @Override
            public void apply(AsyncUtils.AsyncContext<Context> contextAsyncContext) throws Exception {
                // Holds the same lock as the synchronized clean, so mRoomMemberList cannot be
                // cleared while this loop reads it.
                synchronized (ChatHeadView.this) {
                // Does nothing when there are no messages or when setBottomHeadGroup has not
                // stored any members.
                if (chatMessages != null && !chatMessages.isEmpty() && mRoomMemberList != null && !mRoomMemberList.isEmpty()) {
                    List<RoomMember> list = new ArrayList<>();
                    // 倒序遍历获最近取10个发言
                    for (int i = chatMessages.size() - 1; i >= 0; i--) {
                        if (list.size() >= 10 || list.size()>=mRoomMemberList.size()) {
                            break;
                        }
                        ChatMessage message = chatMessages.get(i);
                        for (RoomMember member : mRoomMemberList) {
                            if (TextUtils.equals(member.getUserId(), message.getFromUserId()) && !list.contains(member)) {
                                list.add(member);
                                break;
                            }else if (message.getOther()!=null&&message.getOther().contains("businessinfo")&& !list.contains(member)){
                                list.add(member);
                                break;
                            }
                        }
                    }
                    // 没满10条再去默认 10条
                    for (int i = 0; i < mRoomMemberList.size(); i++) {
                        if (list.size() >= 10 || list.size()>=mRoomMemberList.size()) {
                            break;
                        }
                        RoomMember member = mRoomMemberList.get(i);
                        if (!list.contains(member)) {
                            list.add(member);
                        }
                    }
                    AsyncUtils.runOnUiThread(mContext,
                            context -> {
                                // The adapter is checked on the UI thread, where
                                // setBottomHeadGroup creates it.
                                if (mHeadAdapter == null) {
                                    return;
                                }
                                mHeadAdapter.setNewData(list);
                            });
                }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_head_left_iv:
                // Left-avatar taps are ignored until setBottomHeadImg has stored a friend.
                if (mFriend == null) {
                    return;
                }
                clickHeadIcon(mFriend.getUserId(), "");
                break;
            case R.id.chat_head_right_iv:
                // The right avatar opens the profile of the user read from CoreManager at tap
                // time.
                clickHeadIcon(CoreManager.getInstance(getContext()).getSelf().getUserId(), "");
                break;
        }
    }

    /**
     * 点击了头像
     */
    public void clickHeadIcon(String userId, String roomId) {
        // Without a room id or a friend, only the user id is passed; otherwise the friend's
        // in-room nickname and the room id are passed too. The two fixed avatars always pass an
        // empty room id.
        if (UiUtils.isEmpty(roomId) || mFriend == null) {
            BasicInfoActivity.start(mContext, userId, 3);
        } else {
            BasicInfoActivity.start(mContext, userId, mFriend.getRoomMyNickName(), 3, roomId);
        }
    }

    /**
     * Shares its lock with updateGroupHeadSort's worker. Clearing empties the same list object
     * that was given to setBottomHeadGroup, which the caller still holds, and reordering does
     * nothing until a new list is set.
     */
    public synchronized void clean() {
        if (mRoomMemberList != null) {
            mRoomMemberList.clear();
            mRoomMemberList = null;
        }
    }
}
