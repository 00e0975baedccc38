/*
 * Lists the room entries FriendDao returns for the current user, reloads them on every resume, and
 * opens MucChatActivity for a tapped room.
 */
package com.dradenex.TV.ui.contacts;

import android.content.Context;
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
import com.dradenex.TV.ui.message.MucChatActivity;

import java.util.ArrayList;

/**
 * 我的群组：加入过的群；点开进入群聊。
 */
public class RoomActivity extends BaseActivity {
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;

    public static void start(Context ctx) {
        // Launches with no extras; the list is read from the database, not from the intent.
        ctx.startActivity(new Intent(ctx, RoomActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setWhiteTitleBar(getString(R.string.room_title));
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Binds rows the same way as the blacklist and system-account lists; a room's describe
        // shows as its subtitle, or empty text when null.
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.item_message_conversation, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Friend item) {
                helper.setText(R.id.tv_name, item.getShowName());
                helper.setText(R.id.tv_content, item.getDescribe() == null ? "" : item.getDescribe());
                helper.setGone(R.id.tv_unread, false);
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.iv_avatar));
            }
        };
        // With no rooms stored, the shared empty layout shows.
        mAdapter.setEmptyView(R.layout.empty_view, rv);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Friend friend = mAdapter.getItem(position);
            Intent intent = new Intent(mContext, MucChatActivity.class);
            // Unlike the system-account list, the chat opens with the room's id and nickname as
            // separate extras plus isGroupChat set to true, not with a Friend object.
            intent.putExtra("userId", friend.getUserId());
            intent.putExtra("nickName", friend.getNickName());
            intent.putExtra("isGroupChat", true);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh read on each resume means rooms joined or left while another screen was on top
        // show on return; setNewData replaces the old list.
        mAdapter.setNewData(FriendDao.getInstance().getAllRooms(coreManager.getSelf().getUserId()));
    }
}
