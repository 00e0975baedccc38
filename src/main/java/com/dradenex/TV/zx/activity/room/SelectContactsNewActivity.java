/*
 * Lets the user tick friends from the local friend store and then creates a group room with them.
 * onCreate loads every friend of the current user into mFriends, and each tap on a row toggles
 * that friend's user id in mSelected. The button calls createGroup, which first gets a jid from
 * coreManager.createMucRoom, then registers the room with the server's ROOM_ADD call together with
 * the selected ids. On success it saves the room locally and opens the group chat. Intent extras
 * from the caller choose the variant: iscommunity sends communityType and type, otherwise parentId
 * and inside are sent.
 */
package com.dradenex.TV.zx.activity.room;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.zx.bean.GroupSubclassList;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * 选择好友并建群：社群/粉丝群（iscommunity，带名称、简介、分类）或公众号下的子群（parentId、inside），
 * 建好后进入群聊。
 */
public class SelectContactsNewActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; they are not private so the binding can assign them.
     */
    MergerStatus ms_title;
    TitleBar tbTitle;
    Button btn_create_group;

    private final List<Friend> mFriends = new ArrayList<>();
    /**
     * Selected user ids; a LinkedHashSet drops duplicates and keeps tap order, so the ids reach
     * the server in the order they were picked.
     */
    private final Set<String> mSelected = new LinkedHashSet<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts_new);
        // Must run before the fields below are touched, or they are still null.
        ButterKnife.bind(this);
        ms_title.setBackgroundResource(R.mipmap.me_top_bg);
        tbTitle.setTitle(getString(R.string.select_contacts));
        tbTitle.setBackgroundColor(Color.TRANSPARENT);
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
        // Loaded once; friends added elsewhere later do not show until the activity is reopened.
        mFriends.addAll(FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId()));
        ListView listView = findViewById(R.id.list_view);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mFriends.size();
            }

            @Override
            public Object getItem(int position) {
                return mFriends.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts_new, parent, false);
                }
                Friend friend = mFriends.get(position);
                // The category header in the row layout is hidden on every row because this list
                // is not grouped.
                view.findViewById(R.id.catagory_title).setVisibility(View.GONE);
                AvatarHelper.getInstance().displayAvatar(friend.getUserId(), view.findViewById(R.id.avatar_img), true);
                ((TextView) view.findViewById(R.id.user_name_tv)).setText(friend.getShowName());
                CheckBox checkBox = view.findViewById(R.id.check_box);
                // The checkbox does not take taps itself, so a tap reaches the list's item
                // listener. Its state is redrawn from mSelected on each bind, so recycled rows
                // show the right state.
                checkBox.setClickable(false);
                checkBox.setChecked(mSelected.contains(friend.getUserId()));
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String userId = mFriends.get(position).getUserId();
            // remove returns false when the id was absent, so this one test toggles: the first tap
            // adds the id and the second tap removes it.
            if (!mSelected.remove(userId)) {
                mSelected.add(userId);
            }
            // Redraws the rows so the checkboxes follow mSelected.
            mAdapter.notifyDataSetChanged();
        });
        // The same iscommunity extra picks both the button label here and the request parameters
        // in createGroup.
        btn_create_group.setText(getIntent().getBooleanExtra("iscommunity", false)
                ? R.string.create_community : R.string.create_master_zqgroup);
        btn_create_group.setOnClickListener(v -> createGroup());
    }

    /**
     * Order matters: the jid from createMucRoom is needed before the server request. A null jid
     * stops here with a toast, and no request is sent.
     */
    private void createGroup() {
        Intent intent = getIntent();
        String roomName = intent.getStringExtra("roomName");
        String jid = coreManager.createMucRoom(roomName);
        if (jid == null) {
            ToastUtil.showToast(mContext, getString(R.string.create_room_failed));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("jid", jid);
        params.put("name", roomName);
        // An absent roomDesc extra is sent as an empty string.
        params.put("desc", intent.getStringExtra("roomDesc") == null ? "" : intent.getStringExtra("roomDesc"));
        // The selected ids go as a JSON array string, for example ["u1","u2"]; with nothing
        // selected the value is "[]".
        params.put("text", JSON.toJSONString(new ArrayList<>(mSelected)));
        if (intent.getBooleanExtra("iscommunity", false)) {
            GroupSubclassList groupType = (GroupSubclassList) intent.getSerializableExtra("groupType");
            if (groupType != null) {
                // Only the sub category's cid is sent, and only when a groupType extra was passed.
                params.put("communityType", groupType.getCid());
            }
            // A GroudType of 0, or no GroudType extra at all, leaves the type parameter out.
            if (intent.getIntExtra("GroudType", 0) != 0) {
                params.put("type", String.valueOf(intent.getIntExtra("GroudType", 0)));
            }
        } else {
            // parentId is put as read, even when the extra is missing and the value is null.
            params.put("parentId", intent.getStringExtra("parentId"));
            params.put("inside", String.valueOf(intent.getIntExtra("inside", 0)));
        }
        // Both callbacks dismiss this dialog, so it closes on success, on a failed result and on a
        // network error alike.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().ROOM_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only a successful result with room data moves on; otherwise the dialog
                        // closes and the activity stays open.
                        if (Result.checkSuccess(mContext, result) && result.getData() != null) {
                            MucRoom room = result.getData();
                            // Saves the new room for the current user, then opens MucChatActivity
                            // with the room jid as userId and finishes, so Back does not return to
                            // the picker.
                            FriendDao.getInstance().addRooms(null, coreManager.getSelf().getUserId(),
                                    Collections.singletonList(room), null);
                            Intent chat = new Intent(mContext, MucChatActivity.class);
                            chat.putExtra("userId", room.getJid());
                            chat.putExtra("nickName", room.getName());
                            chat.putExtra("isGroupChat", true);
                            startActivity(chat);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        // The error case only shows a network error toast; the selection is kept,
                        // so the user can tap again.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
