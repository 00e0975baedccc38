/*
 * Builds the recent-conversation list. It merges the system accounts, friends and rooms from
 * FriendDao, keeps those that have a send time or some content, and sorts them newest first. The
 * list is rebuilt on every onResume, so returning from a chat refreshes the order and the unread
 * counts. A tap opens MucChatActivity for a room or ChatActivity for anything else. slideToMessage
 * uses the same adapter data to jump to the next row that has unread messages.
 */
package com.dradenex.TV.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.ChatActivity;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.view.MergerStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息页：最近的会话（好友、群组、系统号），按最后一条消息时间倒序；点开进入聊天。
 */
public class MessageFragment extends EasyFragment {
    MergerStatus mergerStatus;

    private RecyclerView mRvMessage;
    private LinearLayoutManager mLayoutManager;
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        mRvMessage = findViewById(R.id.rv_message);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRvMessage.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.item_message_conversation, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Friend item) {
                helper.setText(R.id.tv_name, item.getShowName());
                helper.setText(R.id.tv_content, item.getContent() == null ? "" : item.getContent());
                TextView num = helper.getView(R.id.tv_unread);
                // The badge is hidden at zero unread, although its text is still set each time.
                num.setVisibility(item.getUnReadNum() > 0 ? View.VISIBLE : View.GONE);
                num.setText(String.valueOf(item.getUnReadNum()));
                // Only entries whose roomFlag is 0 get a user avatar. Room rows keep whatever
                // image the row layout already holds.
                if (item.getRoomFlag() == 0) {
                    AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.iv_avatar));
                }
            }
        };
        // The empty layout appears when there is no signed-in user or when no entry passes the
        // filter.
        mAdapter.setEmptyView(R.layout.layout_list_empty_view, mRvMessage);
        mRvMessage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> openChat(mAdapter.getItem(position)));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    private void loadConversations() {
        if (coreManager.getSelf() == null) {
            mAdapter.setNewData(new ArrayList<>());
            return;
        }
        String selfId = coreManager.getSelf().getUserId();
        FriendDao dao = FriendDao.getInstance();
        List<Friend> all = new ArrayList<>();
        // The insertion order of systems, friends and rooms matters. Collections.sort is stable,
        // so entries with the same timeSend keep this order.
        all.addAll(dao.getAllSystems(selfId));
        all.addAll(dao.getAllFriends(selfId));
        all.addAll(dao.getAllRooms(selfId));
        List<Friend> chats = new ArrayList<>();
        for (Friend f : all) {
            // An entry is kept if either test holds. For example, timeSend 0 with content "hi" is
            // kept, while timeSend 0 with empty content is dropped.
            if (f.getTimeSend() > 0 || !TextUtils.isEmpty(f.getContent())) {
                chats.add(f);
            }
        }
        // Sorts in descending order by comparing b with a. For example, send times 100, 300 and
        // 200 end up as 300, 200, 100.
        Collections.sort(chats, (a, b) -> Long.compare(b.getTimeSend(), a.getTimeSend()));
        mAdapter.setNewData(chats);
    }

    private void openChat(Friend friend) {
        Intent intent;
        // A nonzero roomFlag marks a room. MucChatActivity is given the room's userId, its name
        // and isGroupChat true, instead of the whole Friend.
        if (friend.getRoomFlag() != 0) {
            intent = new Intent(mContext, MucChatActivity.class);
            intent.putExtra("userId", friend.getUserId());
            intent.putExtra("nickName", friend.getNickName());
            intent.putExtra("isGroupChat", true);
        } else {
            intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("friend", friend);
        }
        startActivity(intent);
    }

    /**
     * 双击消息标签：滚到当前位置之后下一条有未读的会话，到底后从头找。
     */
    public void slideToMessage() {
        List<Friend> data = mAdapter.getData();
        int size = data.size();
        if (size == 0) {
            return;
        }
        // A position of -1, when no item is visible, is clamped to 0.
        int first = Math.max(mLayoutManager.findFirstVisibleItemPosition(), 0);
        // The loop starts after the first visible row and wraps around, checking the first visible
        // row itself last. For example, with 5 rows and first equal to 3, it checks 4, 0, 1, 2, 3.
        // If no row has unread messages, the list does not move.
        for (int i = 1; i <= size; i++) {
            int p = (first + i) % size;
            if (data.get(p).getUnReadNum() > 0) {
                mLayoutManager.scrollToPositionWithOffset(p, 0);
                return;
            }
        }
    }
}
