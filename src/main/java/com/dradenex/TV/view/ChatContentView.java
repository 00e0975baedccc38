package com.dradenex.TV.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.view.chatHolder.AChatHolderInterface;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 聊天消息列表。每条 ChatMessage 由 AChatHolderInterface.create(type) 取得的 Holder 显示
 * （活动、名片、通知、接龙各有 Holder，其余类型用通用 Holder）；自己发的在右，收到的在左。
 * 相隔超过 5 分钟的消息上方显示时间。支持多选。
 */
public class ChatContentView extends ListView implements AChatHolderInterface.ChatHolderListener {
    private static final long TIME_GAP = 5 * 60 * 1000L;

    public Context mContext;
    public String mRoomId;
    private String mLoginUserId;
    private String mToUserId;
    private boolean isGroupChat;
    private boolean isWatch;
    private boolean isMultiple;
    private List<ChatMessage> mChatMessages = new ArrayList<>();
    private final Set<ChatMessage> mSelected = new LinkedHashSet<>();
    private final ChatContentAdapter mAdapter = new ChatContentAdapter();
    private MessageEventListener mMessageEventListener;

    public ChatContentView(Context context) {
        this(context, null);
    }

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setDivider(null);
        setSelector(android.R.color.transparent);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        setAdapter(mAdapter);
    }

    public void setLoginUserId(String loginUserId) {
        mLoginUserId = loginUserId;
    }

    public void setToUserId(String toUserId) {
        mToUserId = toUserId;
    }

    /**
     * @param roomId the room's id for a group chat
     */
    public void setCurGroup(boolean isGroup, String roomId) {
        isGroupChat = isGroup;
        mRoomId = roomId;
    }

    /**
     * Onlookers of a group can't open its files or media.
     */
    public void setWatch(boolean watch) {
        isWatch = watch;
    }

    /**
     * The list is shown as given (oldest first) and kept, so the caller may add to it and then
     * call notifyDataSetInvalidated.
     */
    public void setData(List<ChatMessage> messages) {
        mChatMessages = messages == null ? new ArrayList<>() : messages;
        mSelected.retainAll(mChatMessages);
        mAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetInvalidated(boolean scrollToBottom) {
        mAdapter.notifyDataSetChanged();
        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    public void scrollToBottom() {
        if (!mChatMessages.isEmpty()) {
            setSelection(mChatMessages.size() - 1);
        }
    }

    public void setMessageEventListener(MessageEventListener listener) {
        mMessageEventListener = listener;
    }

    /**
     * Turns multi-select on or off; turning it off drops the selection.
     */
    public void setMultiSelect(boolean multiple) {
        isMultiple = multiple;
        if (!multiple) {
            mSelected.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The "emoji" parameter of a collection request for these messages: a JSON array with one
     * entry per message (type 1 image, 2 video, 3 file, 4 voice, 5 text).
     *
     * @param isAddImg the messages are added as pictures: their content URL goes in "url" too
     * @param isGroup  the messages come from a group chat (toUserId is then the room)
     */
    public static String collectionParam(List<ChatMessage> messages, boolean isAddImg, boolean isGroup, String toUserId) {
        JSONArray array = new JSONArray();
        for (ChatMessage message : messages) {
            JSONObject json = new JSONObject();
            json.put("type", String.valueOf(collectionType(message.getType())));
            json.put("msg", message.getContent());
            json.put("msgId", message.getPacketId());
            json.put("collectType", isGroup ? "1" : "0");
            json.put("toUserId", toUserId);
            if (isAddImg) {
                json.put("url", message.getContent());
            }
            array.add(json);
        }
        return JSON.toJSONString(array);
    }

    /**
     * Copies the messages into a folder of this group: lists the group's folders (events, or
     * files), lets the user pick one and uploads them there.
     */
    public void moveToGroupFolder(List<ChatMessage> messages, boolean events) {
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "0");
        params.put("type", events ? "5" : "1");
        params.put("roomId", mRoomId);
        HttpUtils.get().url(events ? CoreManager.getInstance(mContext).getConfig().GETALLACTIVITYLIST_V2
                        : CoreManager.getInstance(mContext).getConfig().GETGROUPSHAREV2)
                .params(params)
                .build()
                .execute(events ? new ActivityMoveCallback(this, GroupNoticeV2.class, messages)
                        : new FileMoveCallback(this, GroupNoticeV2.class, messages));
    }

    private static int collectionType(int messageType) {
        switch (messageType) {
            case 2:
                return 1;
            case 6:
                return 2;
            case 9:
                return 3;
            case 3:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * The time bar text above a message, or null when it follows the previous one closely.
     */
    private String timeText(int position) {
        long time = millis(mChatMessages.get(position).getTimeSend());
        if (position > 0 && time - millis(mChatMessages.get(position - 1).getTimeSend()) < TIME_GAP) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = now.get(Calendar.YEAR) != then.get(Calendar.YEAR) ? "yyyy-MM-dd HH:mm"
                : now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) ? "MM-dd HH:mm" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Send times are milliseconds; a value that can only be seconds is converted.
     */
    private static long millis(long timeSend) {
        return timeSend < 100000000000L ? timeSend * 1000 : timeSend;
    }

    private boolean isMySend(ChatMessage message) {
        return message.isMySend() || (mLoginUserId != null && mLoginUserId.equals(message.getFromUserId()));
    }

    @Override
    public void onItemClick(View v, AChatHolderInterface holder, ChatMessage message) {
        if (mMessageEventListener != null) {
            mMessageEventListener.onMessageClick(message);
        }
    }

    @Override
    public void onItemLongClick(View v, AChatHolderInterface holder, ChatMessage message) {
        if (mMessageEventListener != null) {
            mMessageEventListener.onMessageLongClick(v, message);
        }
    }

    @Override
    public void onToggleSelect(ChatMessage message) {
        if (!mSelected.remove(message)) {
            mSelected.add(message);
        }
        mAdapter.notifyDataSetChanged();
        if (mMessageEventListener != null) {
            mMessageEventListener.onSelectChanged(mSelected.size());
        }
    }

    @Override
    public void onSendRead(ChatMessage message) {
        if (mMessageEventListener != null) {
            mMessageEventListener.onSendReadReceipt(message);
        }
    }

    private class ChatContentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mChatMessages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return mChatMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return AChatHolderInterface.KIND_COUNT * 2;
        }

        @Override
        public int getItemViewType(int position) {
            ChatMessage message = mChatMessages.get(position);
            return AChatHolderInterface.kindOf(message.getType()) * 2 + (isMySend(message) ? 1 : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessage message = mChatMessages.get(position);
            AChatHolderInterface holder;
            if (convertView == null) {
                holder = AChatHolderInterface.create(message.getType());
                holder.mContext = mContext;
                holder.isMysend = isMySend(message);
                holder.isGounp = isGroupChat;
                holder.mLoginUserId = mLoginUserId;
                holder.mToUserId = mToUserId;
                holder.setHolderListener(ChatContentView.this);
                convertView = holder.inflate(parent);
                convertView.setTag(holder);
            } else {
                holder = (AChatHolderInterface) convertView.getTag();
            }
            holder.isGounp = isGroupChat;
            holder.isWg = isWatch;
            holder.isMultiple = isMultiple;
            holder.bind(message, mSelected.contains(message), timeText(position));
            return convertView;
        }
    }

    /**
     * What the chat screen hears from the list. Every method has an empty default.
     */
    public interface MessageEventListener {
        default void onMessageClick(ChatMessage message) {
        }

        /**
         * @param view the message's bubble, to anchor a menu (copy, forward, delete ...)
         */
        default void onMessageLongClick(View view, ChatMessage message) {
        }

        /**
         * A received message was shown or opened: send its read receipt.
         */
        default void onSendReadReceipt(ChatMessage message) {
        }

        default void onSelectChanged(int selectedCount) {
        }
    }
}
