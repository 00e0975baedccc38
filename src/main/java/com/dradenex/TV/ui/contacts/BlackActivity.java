/*
 * Lists the current user's blacklisted users from FriendDao in a recycler, reloads them on each
 * resume, and opens BasicInfoActivity for a tapped entry.
 */
package com.dradenex.TV.ui.contacts;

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
import com.dradenex.TV.ui.other.BasicInfoActivity;

import java.util.ArrayList;

/**
 * 黑名单：被我拉黑的用户；点开看其资料。
 */
public class BlackActivity extends BaseActivity {
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.black_title));
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Reuses the conversation row layout: name, description (empty text when null), avatar by
        // user id, and a hidden unread badge.
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.item_message_conversation, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Friend item) {
                helper.setText(R.id.tv_name, item.getShowName());
                helper.setText(R.id.tv_content, item.getDescribe() == null ? "" : item.getDescribe());
                helper.setGone(R.id.tv_unread, false);
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.iv_avatar));
            }
        };
        // The empty layout shows when the loaded list has no entries.
        mAdapter.setEmptyView(R.layout.empty_view, rv);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the user id is passed to the info page.
            Friend friend = mAdapter.getItem(position);
            BasicInfoActivity.start(mContext, friend.getUserId());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, not once, so changes made while another screen was
        // on top show when the user comes back. setNewData replaces the whole list.
        mAdapter.setNewData(FriendDao.getInstance().getAllBlacklists(coreManager.getSelf().getUserId()));
    }
}
