/*
 * Lists the current user's system accounts from FriendDao, reloads them on every resume, and opens
 * ChatActivity with the tapped Friend for a conversation.
 */
package com.dradenex.TV.ui.contacts;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.message.ChatActivity;

import java.util.ArrayList;

/**
 * 公众号：我关注的公众号（系统号）；点开进入会话。
 */
public class PublishNumberActivity extends BaseActivity {
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_number;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.publish_number_title));
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same conversation row as the other contact lists: name, description or empty
        // text, avatar, and a hidden unread badge.
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.item_message_conversation, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Friend item) {
                helper.setText(R.id.tv_name, item.getShowName());
                helper.setText(R.id.tv_content, item.getDescribe() == null ? "" : item.getDescribe());
                helper.setGone(R.id.tv_unread, false);
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.iv_avatar));
            }
        };
        // An empty result shows the shared empty layout instead of rows.
        mAdapter.setEmptyView(R.layout.empty_view, rv);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Friend friend = mAdapter.getItem(position);
            Intent intent = new Intent(mContext, ChatActivity.class);
            // The whole Friend object goes into the friend extra, and putExtra accepts it only as
            // a Serializable or Parcelable value.
            intent.putExtra("friend", friend);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reads the accounts again and replaces the list, so changes
        // stored while the user was away show at once.
        mAdapter.setNewData(FriendDao.getInstance().getAllSystems(coreManager.getSelf().getUserId()));
    }
}
