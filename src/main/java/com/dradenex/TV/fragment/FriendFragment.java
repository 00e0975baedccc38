/*
 * Shows the signed-in user's friends from FriendDao and opens ChatActivity when a friend row is
 * tapped. A tap on tv_address_list goes through FriendFragmentPermissionsDispatcher, which also
 * receives the permission result. When the contacts permission is granted, addressList replaces
 * the friend rows with the phone's contacts in the same adapter. Phone contacts have no userId, so
 * their rows show no avatar and do nothing when tapped. Both the denied and never-ask callbacks
 * open the same settings dialog.
 */
package com.dradenex.TV.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.dradenex.TV.util.permission.JumpPermissionManagement;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：我的好友（点开聊天）；"手机通讯录"在有通讯录权限后列出手机里的联系人。
 */
public class FriendFragment extends EasyFragment {
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;
    private TextView mTvAddressList;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean createView) {
        RecyclerView rv = findViewById(R.id.rv_friend);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The conversation row layout is reused here. It shows the describe text in place of a
        // last message and always hides the unread badge.
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.item_message_conversation, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Friend item) {
                helper.setText(R.id.tv_name, item.getShowName());
                helper.setText(R.id.tv_content, item.getDescribe() == null ? "" : item.getDescribe());
                helper.setGone(R.id.tv_unread, false);
                // Phone contacts built by addressList have no userId, so the avatar load is
                // skipped for them.
                if (item.getUserId() != null) {
                    AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.iv_avatar));
                }
            }
        };
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Friend friend = mAdapter.getItem(position);
            // Rows without a userId, which are the phone contacts, do not open a chat.
            if (friend.getUserId() != null) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("friend", friend);
                startActivity(intent);
            }
        });
        mTvAddressList = findViewById(R.id.tv_address_list);
        mTvAddressList.setOnClickListener(v -> FriendFragmentPermissionsDispatcher.addressListWithPermissionCheck(this));
        // With no signed-in user the list stays empty. The address-list button still works.
        if (coreManager.getSelf() != null) {
            mAdapter.setNewData(FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId()));
        }
    }

    /** 列出手机通讯录里的联系人（名字、号码）。 */
    void addressList() {
        // Each contact becomes a bare Friend. The display name goes into nickName and the number
        // into describe, so the shared row layout shows the name above the number.
        List<Friend> contacts = new ArrayList<>();
        // The projection fixes the column order, so index 0 is the name and index 1 is the number.
        // Try-with-resources closes the cursor, and a null cursor simply gives an empty list.
        try (Cursor c = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (c != null && c.moveToNext()) {
                Friend f = new Friend();
                f.setNickName(c.getString(0));
                f.setDescribe(c.getString(1));
                contacts.add(f);
            }
        }
        // Marks the address-list button as selected, then swaps the adapter data. The friend list
        // is replaced rather than merged.
        mTvAddressList.setSelected(true);
        mAdapter.setNewData(contacts);
    }

    void showDeniedForAddressList() {
        new JumpPermissionManagement().showTOSettingDialog(requireContext(), "通讯录", "手机通讯录");
    }

    /**
     * Never-ask is handled the same way as a denial, by sending the user to the settings dialog.
     */
    void showNeverAskForAddressList() {
        showDeniedForAddressList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can decide which of the callbacks above to run.
        FriendFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
