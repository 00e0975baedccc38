package com.dradenex.TV.view.chatHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.view.HeadView;

/**
 * 聊天列表中一条消息的 Holder 基类。ChatContentView 按消息类型用 create() 取得子类，
 * inflate() 生成条目（自己发的用 chat_from_* 布局，收到的用 chat_to_*），bind() 填充每条消息。
 * 公共部分：时间条、头像、群聊昵称、多选框、气泡的点击/长按、已读回执。
 */
public abstract class AChatHolderInterface implements View.OnClickListener, View.OnLongClickListener {
    /** Group solitaire (接龙) message; its objectId carries the GroupSolitaire JSON. */
    public static final int TYPE_SOLITAIRE = 951;

    private static final int KIND_TEXT = 0, KIND_ACTIVITY = 1, KIND_CARD = 2, KIND_NOTICE = 3, KIND_SOLITAIRE = 4;
    public static final int KIND_COUNT = 5;

    public Context mContext;
    /** The bubble: clicks and long presses on it are the message's. */
    public View mRootView;
    /** The blank part of the row beside the bubble. */
    public View mEmptyView;
    public HeadView mIvHead;
    public TextView mTvName;
    public TextView mTvTime;
    public ProgressBar mSendingBar;
    public CheckBox mCheckBox;

    public ChatMessage mdata;
    public String mLoginUserId;
    public String mToUserId;
    public boolean isGounp;
    public boolean isMysend;
    /** Watching a group as an onlooker: files and media can't be opened. */
    public boolean isWg;
    /** Avatars and names are filled by the list itself (synchronised rows). */
    public boolean isSyn;
    public boolean isMultiple;
    /** Last touch position inside the bubble, for placing the long-press menu. */
    public int mouseX;
    public int mouseY;

    private ChatHolderListener mHolderListener;

    /**
     * Which holder kind shows a message type; equal kinds can reuse each other's rows.
     */
    public static int kindOf(int type) {
        switch (type) {
            case 950:
                return KIND_ACTIVITY;
            case 11:
                return KIND_CARD;
            case 957:
            case 958:
            case 987:
            case 990:
            case 991:
            case 992:
                return KIND_NOTICE;
            case TYPE_SOLITAIRE:
                return KIND_SOLITAIRE;
            default:
                return KIND_TEXT;
        }
    }

    /**
     * The holder for a message type.
     */
    public static AChatHolderInterface create(int type) {
        switch (kindOf(type)) {
            case KIND_ACTIVITY:
                return new ActivityViewHolder();
            case KIND_CARD:
                return new CardForwardViewHolder();
            case KIND_NOTICE:
                return new TextImgNoticeHolder();
            case KIND_SOLITAIRE:
                return new TextViewSolitaireHolder();
            default:
                return new TextViewHolder();
        }
    }

    protected abstract int itemLayoutId(boolean isMysend);

    protected abstract void initView(View view);

    protected abstract void fillData(ChatMessage message);

    protected abstract void onRootClick(View view);

    /** A read receipt is sent as soon as a received message is shown. */
    public boolean enableSendRead() {
        return false;
    }

    /** Read-and-delete messages stay hidden until tapped. */
    public boolean enableFire() {
        return false;
    }

    /** The holder keeps its own unread mark. */
    public boolean enableUnRead() {
        return false;
    }

    public void setHolderListener(ChatHolderListener listener) {
        mHolderListener = listener;
    }

    /**
     * Inflates and binds the row. isMysend, isGounp and mContext must be set first: initView of
     * some holders looks at isMysend.
     */
    public View inflate(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId(isMysend), parent, false);
        mIvHead = view.findViewById(R.id.chat_head_view);
        mTvName = view.findViewById(R.id.nick_name);
        mTvTime = view.findViewById(R.id.chat_time_tv);
        mSendingBar = view.findViewById(R.id.chat_sending_bar);
        mCheckBox = view.findViewById(R.id.chat_msc);
        initView(view);
        if (mTvName == null) {
            // Holders use the name view without a check; an unattached one keeps them working.
            mTvName = new TextView(mContext);
        }
        if (mRootView == null) {
            mRootView = view;
        }
        mRootView.setOnClickListener(this);
        setLongClick();
        if (mCheckBox != null) {
            mCheckBox.setClickable(false);
            view.setOnClickListener(v -> {
                if (isMultiple) {
                    onCootClick(mRootView);
                }
            });
        }
        return view;
    }

    /**
     * @param timeText the time bar above the message, or null for none
     */
    public void bind(ChatMessage message, boolean selected, String timeText) {
        mdata = message;
        showTime(timeText);
        if (mCheckBox != null) {
            mCheckBox.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
            mCheckBox.setChecked(selected);
        }
        if (mSendingBar != null) {
            mSendingBar.setVisibility(View.GONE);
        }
        mTvName.setVisibility(isGounp && !isMysend ? View.VISIBLE : View.GONE);
        mTvName.setText(message.getFromUserName());
        fillData(message);
        if (enableSendRead() && !isMysend && !isGounp && !message.isSendRead() && !message.getIsReadDel()) {
            sendReadMessage(message);
        }
    }

    public void showTime(String time) {
        if (mTvTime != null) {
            mTvTime.setText(time);
            mTvTime.setVisibility(time == null ? View.GONE : View.VISIBLE);
        }
    }

    protected void setLongClick() {
        mRootView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onCootClick(v);
    }

    /**
     * A tap on the message: toggles its selection while multi-selecting; otherwise opens a hidden
     * read-and-delete message, then lets the holder and the list handle the tap.
     */
    protected void onCootClick(View v) {
        if (mdata == null) {
            return;
        }
        if (isMultiple) {
            if (mHolderListener != null) {
                mHolderListener.onToggleSelect(mdata);
            }
            return;
        }
        if (enableFire() && mdata.getIsReadDel() && !isMysend && !mdata.isSendRead()) {
            sendReadMessage(mdata);
            fillData(mdata);
            return;
        }
        onRootClick(v);
        if (mHolderListener != null) {
            mHolderListener.onItemClick(v, this, mdata);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (isMultiple || mdata == null) {
            return false;
        }
        if (mHolderListener != null) {
            mHolderListener.onItemLongClick(v, this, mdata);
        }
        return true;
    }

    /**
     * Marks a received message read and asks the list to send the read receipt once.
     */
    protected void sendReadMessage(ChatMessage message) {
        if (message == null || message.isMySend() || message.isSendRead()) {
            return;
        }
        message.setSendRead(true);
        if (mHolderListener != null) {
            mHolderListener.onSendRead(message);
        }
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    public interface ChatHolderListener {
        void onItemClick(View v, AChatHolderInterface holder, ChatMessage message);

        void onItemLongClick(View v, AChatHolderInterface holder, ChatMessage message);

        void onToggleSelect(ChatMessage message);

        void onSendRead(ChatMessage message);
    }
}
