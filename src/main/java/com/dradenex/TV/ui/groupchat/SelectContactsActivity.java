/*
 * Lets the user tick friends and then either creates a group or starts a meeting with them.
 * initView reads meetType (0 when missing), loads all friends of the signed-in user from FriendDao
 * into a checkbox list, and each tap toggles that friend's id in mSelected while updateSure shows
 * the count on the title button. onSure hands the selected ids to AgoraActivity when meetType is 3
 * or 4. Otherwise createGroup builds a name from nicknames, creates the chat room through
 * coreManager, registers it with the server, stores it locally and opens the group chat.
 */
package com.dradenex.TV.ui.groupchat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.call.agora.AgoraActivity;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.message.MucChatActivity;
import com.dradenex.TV.util.ToastUtil;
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

import okhttp3.Call;

/**
 * 选择联系人：勾选好友后建群（群名由成员昵称组成，建好后进入群聊）；
 * 从"音频会议/视频会议"进来时（meetType 3/4），勾选的人就是参会的人。
 */
public class SelectContactsActivity extends BaseActivity {
    /**
     * 0 when the extra is missing; 3 and 4 make onSure start a meeting, and any other value
     * creates a group.
     */
    private int mMeetType;
    /**
     * Ids of ticked friends; the LinkedHashSet keeps tap order for the ids sent on and holds each
     * id once.
     */
    private final Set<String> mSelected = new LinkedHashSet<>();
    private BaseQuickAdapter<Friend, BaseViewHolder> mAdapter;
    /**
     * Title-bar confirm button; its label carries the selection count.
     */
    private TextView mTvSure;

    /** 快速发起会议：3 音频会议，4 视频会议。 */
    public static void startQuicklyInitiateMeeting(Context ctx, int type) {
        Intent intent = new Intent(ctx, SelectContactsActivity.class);
        intent.putExtra("meetType", type);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMeetType = getIntent().getIntExtra("meetType", 0);
        setWhiteTitleBar(getString(mMeetType == 0 ? R.string.select_contacts_group : R.string.select_contacts_meeting));
        mTvSure = findViewById(R.id.tv_title_right);
        mTvSure.setVisibility(View.VISIBLE);
        mTvSure.setOnClickListener(v -> onSure());
        // Runs before the list is filled, so the button starts with the plain sure text.
        updateSure();

        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.item_select_contacts, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, Friend item) {
                helper.setText(R.id.tv_name, item.getShowName());
                // Check state comes from mSelected, not from the view, so recycled rows show the
                // right state.
                helper.setChecked(R.id.cb_select, mSelected.contains(item.getUserId()));
                AvatarHelper.getInstance().displayAvatar(item.getUserId(), helper.getView(R.id.iv_avatar));
            }
        };
        mAdapter.setEmptyView(R.layout.empty_view, rv);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String id = mAdapter.getItem(position).getUserId();
            // remove returns false when the id was not selected, and the id is then added, so one
            // tap toggles.
            if (!mSelected.remove(id)) {
                mSelected.add(id);
            }
            // Only the tapped row is rebound to refresh its checkbox.
            mAdapter.notifyItemChanged(position);
            updateSure();
        });
        mAdapter.setNewData(FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId()));
    }

    private void updateSure() {
        // With two friends ticked the label is sure followed by "(2)"; with none it is just sure.
        mTvSure.setText(mSelected.isEmpty() ? getString(R.string.sure) : getString(R.string.sure) + "(" + mSelected.size() + ")");
    }

    private void onSure() {
        // An empty selection shows a toast and does nothing else.
        if (mSelected.isEmpty()) {
            ToastUtil.showToast(mContext, R.string.select_contacts_none);
            return;
        }
        List<String> ids = new ArrayList<>(mSelected);
        if (mMeetType == 3 || mMeetType == 4) {
            String selfId = coreManager.getSelf().getUserId();
            // The signed-in user's id is passed twice, followed by meetType, an empty string and
            // the selected ids; this screen then closes.
            AgoraActivity.start(mContext, selfId, selfId, mMeetType, "", ids);
            finish();
        } else {
            createGroup(ids);
        }
    }

    private void createGroup(List<String> ids) {
        // 群名：自己和所选成员的昵称
        List<String> names = new ArrayList<>(Collections.singletonList(coreManager.getSelf().getNickName()));
        // Names are collected in friend-list order, not tap order, and come after the signed-in
        // user's nickname.
        for (Friend f : mAdapter.getData()) {
            if (mSelected.contains(f.getUserId())) {
                names.add(f.getShowName());
            }
        }
        // Joined with the enumeration comma, for example self、A、B.
        String name = TextUtils.join("、", names);
        // Cut to 20 characters: a joined name of 26 characters keeps only its first 20, possibly
        // ending inside a nickname.
        if (name.length() > 20) {
            name = name.substring(0, 20);
        }
        // The chat room is created first through coreManager; an empty jid shows a toast and
        // nothing is sent to the server.
        String jid = coreManager.createMucRoom(name);
        if (TextUtils.isEmpty(jid)) {
            ToastUtil.showToast(mContext, getString(R.string.create_room_failed));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("jid", jid);
        params.put("name", name);
        params.put("desc", "");
        // Selected ids are sent as a JSON array string, for example ["a","b"].
        params.put("text", JSON.toJSONString(ids));
        // Final copy for the callback, since name may have been reassigned by the truncation.
        String roomName = name;
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().ROOM_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result) && result.getData() != null) {
                            MucRoom room = result.getData();
                            // The new room is saved locally for the signed-in user before the chat
                            // opens.
                            FriendDao.getInstance().addRooms(null, coreManager.getSelf().getUserId(),
                                    Collections.singletonList(room), null);
                            // Opens the group chat keyed by the room's jid, with the trimmed name
                            // as title and the group flag set.
                            Intent intent = new Intent(mContext, MucChatActivity.class);
                            intent.putExtra("userId", room.getJid());
                            intent.putExtra("nickName", roomName);
                            intent.putExtra("isGroupChat", true);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }
}
