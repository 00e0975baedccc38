/*
 * Shows a room's details for the signed-in user and copies what the server returns into local
 * storage. onCreate finds the local room record from the "userId" extra, or makes a blank one,
 * then sets up the join button and the member-limit row and calls loadRoom. loadRoom fetches the
 * room, works out the user's role, stores the room, its flags, member rows and group key, rebuilds
 * the member grid and fills the header. joinRoom and updateSingleAttribute send changes and then
 * reload or patch the values on screen. mucRoom is assigned only in loadRoom, so the limit edit
 * and updateSingleAttribute rely on a finished load.
 */
package com.dradenex.TV.ui.message.multi;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.event.EventAddGroup;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.broadcast.MsgBroadcast;
import com.dradenex.TV.broadcast.MucgroupUpdateUtil;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.OnCompleteListener2;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.Base64;
import com.dradenex.TV.util.Constants;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.secure.RSA;
import com.dradenex.TV.util.secure.chat.SecureChatUtil;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.VerifyDialog;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * 群组信息：成员宫格、群名、群简介、人数上限（群主可改）；围观者可加入群组。
 * extras: userId (room jid), roomId, isWatch (watching, not a member).
 */
public class RoomInfoActivity extends BaseActivity {
    @BindView(R.id.merger_status)
    MergerStatus mergerStatus;
    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.btn_add_group)
    Button btn_add_group;

    GridView mGridView;
    TextView tvMemberLimit;
    View picture_rl;
    private TextView tvRoomName;
    private TextView tvRoomDesc;

    /**
     * Local record of the room; its room id is what loadRoom and joinRoom send.
     */
    Friend mRoom;
    /**
     * The server's room from the most recent successful load.
     */
    MucRoom mucRoom;
    /**
     * The caller's own member record as returned by the server; loadRoom stops early when it is
     * null for a non-watcher.
     */
    MucRoomMember myself;
    /**
     * Owner entry that loadRoom moves to the front of the grid list.
     */
    MucRoomMember mGroupOwner;
    /**
     * Source list of the grid: linked rooms, then visible members, then two null entries; it is
     * cleared and rebuilt on each load.
     */
    List<MucRoomMember> tempList = new ArrayList<>();
    List<MucRoomMember> tempLists = new ArrayList<>();
    /**
     * Replaced by a new adapter on every successful load.
     */
    GridViewAdapter mAdapter;
    /**
     * Passed to FriendDao.addRooms when the room is saved.
     */
    Handler mHandler = new Handler();
    String mLoginUserId;
    /**
     * Stays 0 until loadRoom sets it, so the member-limit row ignores taps made before the first
     * load finishes; role 1 is the only value that can edit the limit, and watchers get 3.
     */
    int role;
    /**
     * Read from the extra; joinRoom clears it after a successful join so the next load takes the
     * role from the member record.
     */
    boolean isWatch;
    /**
     * Read from the "GroupInGroup" extra; like isWatch, it makes loadRoom copy the jid, id and
     * name from the server.
     */
    boolean GroupInGroup;

    /**
     * Keeps the member join time the next member page starts from; without reset only a later
     * time replaces the saved one.
     */
    public static void saveMucLastRoamingTime(String ownerId, String roomId, long time, boolean reset) {
        // The prefix, owner id and room id are joined, so each user and room pair has its own
        // stored value.
        String key = Constants.MUC_MEMBER_LAST_JOIN_TIME + ownerId + roomId;
        // A missing key reads as 0, so the first positive time is saved; with 500 stored, a time
        // of 400 is ignored without reset and written with reset.
        if (reset || time > PreferenceUtils.getLong(MyApplication.getContext(), key, 0)) {
            PreferenceUtils.putLong(MyApplication.getContext(), key, time);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_info);
        ButterKnife.bind(this);
        mLoginUserId = coreManager.getSelf().getUserId();
        // The "userId" extra carries the room jid, used to look up the local room record.
        String roomJid = getIntent().getStringExtra("userId");
        isWatch = getIntent().getBooleanExtra("isWatch", false);
        GroupInGroup = getIntent().getBooleanExtra("GroupInGroup", false);
        mRoom = FriendDao.getInstance().getFriend(mLoginUserId, roomJid);
        // With no local record, a blank Friend holding only the jid is used so the rest of the
        // screen has an object to read and update.
        if (mRoom == null) {
            mRoom = new Friend();
            mRoom.setUserId(roomJid);
        }
        // An empty or missing "roomId" extra leaves the stored room id as it was.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roomId"))) {
            mRoom.setRoomId(getIntent().getStringExtra("roomId"));
        }
        mGridView = findViewById(R.id.room_info_grid);
        tvMemberLimit = findViewById(R.id.tv_member_limit);
        picture_rl = findViewById(R.id.picture_rl);
        tvRoomName = findViewById(R.id.tv_room_name);
        tvRoomDesc = findViewById(R.id.tv_room_desc);
        tbTitle.setTitle(mRoom.getNickName());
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
        // Only watchers see the join button; loadRoom may hide it again.
        btn_add_group.setVisibility(isWatch ? View.VISIBLE : View.GONE);
        btn_add_group.setOnClickListener(v -> joinRoom());
        // The VerifyDialog's input goes through send, which calls updateSingleAttribute with the
        // "maxUserSize" key.
        findViewById(R.id.rl_member_limit).setOnClickListener(v -> {
            // 只有群主可以修改群人数上限
            if (role != 1) {
                return;
            }
            VerifyDialog dialog = new VerifyDialog(mContext);
            dialog.setVerifyClickListener(getString(R.string.room_info_max_member_hint), new VerifyDialog.VerifyClickListener() {
                @Override
                public void send(String content) {
                    // Only digits-only input is sent as the new maxUserSize; any other input shows a
                    // number-format toast. Cancel does nothing.
                    if (TextUtils.isDigitsOnly(content)) {
                        updateSingleAttribute("maxUserSize", content);
                        return;
                    }
                    ToastUtil.showToast(mContext, getString(R.string.the_number_format_is_incorrect));
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show();
        });
        loadRoom();
    }

    private void loadRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoom.getRoomId());
        // The request asks for members in pages sized by the constant.
        params.put("pageSize", Constants.MUC_MEMBER_PAGE_SIZE);
        HttpUtils.get().url(coreManager.getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(final ObjectResult<MucRoom> result) {
                        // A result code other than 1, or no data, counts as failure, and only the server's message
                        // is shown.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            ToastUtils.showShort(result.getResultMsg());
                        } else {
                            // When watching or viewing a group inside a group, the local room takes its jid, id
                            // and name from the server record.
                            if (isWatch || GroupInGroup) {
                                mRoom.setUserId(result.getData().getJid());
                                mRoom.setRoomId(result.getData().getId());
                                mRoom.setNickName(result.getData().getName());
                            }
                            mucRoom = result.getData();
                            // Type 2 rooms hide the add-group button.
                            if (mucRoom.getType() == 2) {
                                btn_add_group.setVisibility(View.GONE);
                            }
                            setGroupNameTitle();
                            myself = mucRoom.getMember();
                            // Watchers always get role 3. A non-watcher with no member record stops here, so none
                            // of the saving or grid building below runs.
                            if (isWatch) {
                                role = 3;
                            } else if (myself == null) {
                                return;
                            } else {
                                role = myself.getRole();
                                // Only roles 1 and 2 see the picture row.
                                if (role == 1 || role == 2) {
                                    picture_rl.setVisibility(View.VISIBLE);
                                } else {
                                    picture_rl.setVisibility(View.GONE);
                                }
                            }
                            // addRooms takes a list, so the single room is wrapped in one.
                            List<MucRoom> list = new ArrayList<>();
                            list.add(mucRoom);
                            // The room is saved off the UI thread; a failure is reported and a data error toast is
                            // shown on the UI thread.
                            AsyncUtils.doAsync(mContext, e -> {
                                Reporter.post("保存群组失败，", e);
                                AsyncUtils.runOnUiThread(mContext,
                                        it -> ToastUtil.showToast(it, R.string.data_exception));
                            }, asyncContext -> FriendDao.getInstance().addRooms(mHandler, mLoginUserId, list, new OnCompleteListener2() {
                                // Completion only posts an empty task to the UI thread, and progress is ignored.
                                @Override
                                public void onCompleted() {
                                    asyncContext.uiThread(it -> {});
                                }

                                @Override
                                public void onLoading(int count, int current) {
                                }
                            }));
                            // The limit row shows the server value until updateSingleAttribute
                            // changes it.
                            tvMemberLimit.setText(String.valueOf(mucRoom.getMaxUserSize()));
                            // The room's permission flags and talk time are kept in application
                            // state under the room jid.
                            MyApplication.getInstance().saveGroupPartStatus(mucRoom.getJid(), mucRoom.getShowRead(), mucRoom.getAllowSendCard(), mucRoom.getAllowConference(), mucRoom.getAllowSpeakCourse(), mucRoom.getTalkTime());
                            // The local room record, found by its jid, gets the room's creator id
                            // from the server.
                            FriendDao.getInstance().updateRoomCreateUserId(mLoginUserId, mRoom.getUserId(), mucRoom.getUserId());
                            // Per-room flags are stored under the key prefix plus the jid, true only when the
                            // server value is 1.
                            PreferenceUtils.putBoolean(MyApplication.getContext(), "is_need_owner_allow_normal_invite_friend" + mucRoom.getJid(), mucRoom.getIsNeedVerify() == 1);
                            PreferenceUtils.putBoolean(MyApplication.getContext(), "is_allow_normal_send_upload" + mucRoom.getJid(), mucRoom.getAllowUploadFile() == 1);
                            // Both lists are emptied so a repeated response does not append to the previous
                            // entries.
                            tempList.clear();
                            tempLists.clear();
                            // Each linked room becomes a group entry built from its first member's from-room
                            // fields, so every linked room must carry at least one member.
                            if (!(result.getData().getRoomList() == null || result.getData().getRoomList().size() <= 0)) {
                                for (int i = 0; i < result.getData().getRoomList().size(); i++) {
                                    MucRoomMember temp = new MucRoomMember();
                                    // Only the first member of each linked room is read, for its
                                    // from-room id and name.
                                    MucRoomMember roomMember = result.getData().getRoomList().get(i).getMembers().get(0);
                                    temp.setJid(result.getData().getRoomList().get(i).getJid());
                                    temp.setId(result.getData().getRoomList().get(i).getId());
                                    temp.setFromRoomId(roomMember.getFromRoomId());
                                    temp.setFromRoomName(roomMember.getFromRoomName());
                                    // The entry's user id is the linked room's from-room id, the
                                    // same id used for its stored member row below.
                                    temp.setUserId(roomMember.getFromRoomId());
                                    temp.setFromRoomId(roomMember.getFromRoomId());
                                    temp.setNickname(result.getData().getRoomList().get(i).getName());
                                    temp.setNickName(result.getData().getRoomList().get(i).getName());
                                    temp.setGroup(true);
                                    tempList.add(temp);
                                }
                            }
                            if (!(result.getData().getMembers() == null || result.getData().getMembers().size() <= 0)) {
                                for (int i2 = 0; i2 < result.getData().getMembers().size(); i2++) {
                                    MucRoomMember user = new MucRoomMember();
                                    // Roles 1 and 2 see every member; other roles do not see role-4 members.
                                    // mucRoom is result.getData(), so both member lists share indexes.
                                    if (role == 1 || role == 2) {
                                        user.setUserId(result.getData().getMembers().get(i2).getUserId());
                                        user.setNickname(result.getData().getMembers().get(i2).getNickname());
                                        user.setNickName(result.getData().getMembers().get(i2).getNickname());
                                        user.setRemarkName(result.getData().getMembers().get(i2).getRemarkName());
                                        user.setFollowStatus(result.getData().getMembers().get(i2).getFollowStatus());
                                        user.setGroup(false);
                                        // The role and create time are read through mucRoom, which
                                        // is the same object as result.getData().
                                        user.setRole(mucRoom.getMembers().get(i2).getRole());
                                        user.setCreateTime(mucRoom.getMembers().get(i2).getCreateTime());
                                        tempList.add(user);
                                    } else if (result.getData().getMembers().get(i2).getRole() != 4) {
                                        user.setUserId(result.getData().getMembers().get(i2).getUserId());
                                        user.setNickname(result.getData().getMembers().get(i2).getNickname());
                                        user.setNickName(result.getData().getMembers().get(i2).getNickname());
                                        user.setRemarkName(result.getData().getMembers().get(i2).getRemarkName());
                                        user.setFollowStatus(result.getData().getMembers().get(i2).getFollowStatus());
                                        user.setGroup(false);
                                        user.setRole(mucRoom.getMembers().get(i2).getRole());
                                        user.setCreateTime(mucRoom.getMembers().get(i2).getCreateTime());
                                        tempList.add(user);
                                    }
                                }
                            }
                            // The last entry with role 1 is taken as owner and moved to position 0.
                            if (tempList != null) {
                                for (int i3 = 0; i3 < tempList.size(); i3++) {
                                    if (tempList.get(i3).getRole() == 1) {
                                        mGroupOwner = tempList.get(i3);
                                    }
                                }
                                if (mGroupOwner != null) {
                                    tempList.remove(mGroupOwner);
                                    tempList.add(0, mGroupOwner);
                                }
                            }
                            // In the background, every member is written to the room member table, role 4
                            // included, unlike the grid. Linked rooms with a from-room id are stored as members
                            // whose user id is that room id.
                            AsyncUtils.doAsync(this, asyncContext -> {
                                for (int i = 0; i < result.getData().getMembers().size(); i++) {
                                    RoomMember roomMember = new RoomMember();
                                    roomMember.setRoomId(result.getData().getId());
                                    roomMember.setUserId(result.getData().getMembers().get(i).getUserId());
                                    roomMember.setUserName(result.getData().getMembers().get(i).getNickname());
                                    // The card name falls back to the nickname when there is no
                                    // remark name.
                                    if (TextUtils.isEmpty(result.getData().getMembers().get(i).getRemarkName())) {
                                        roomMember.setCardName(result.getData().getMembers().get(i).getNickname());
                                    } else {
                                        roomMember.setCardName(result.getData().getMembers().get(i).getRemarkName());
                                    }
                                    roomMember.setRole(result.getData().getMembers().get(i).getRole());
                                    roomMember.setCreateTime(result.getData().getMembers().get(i).getCreateTime());
                                    RoomMemberDao.getInstance().saveSingleRoomMember(mucRoom.getId(), roomMember);
                                }
                                if (!(result.getData().getRoomList() == null || result.getData().getRoomList().size() <= 0)) {
                                    for (int i2 = 0; i2 < result.getData().getRoomList().size(); i2++) {
                                        RoomMember roomMember2 = new RoomMember();
                                        // Linked rooms whose first member has no from-room id get
                                        // no stored row.
                                        if (result.getData().getRoomList().get(i2).getMembers().get(0).getFromRoomId() != null) {
                                            MucRoomMember mucRoomMember2 = result.getData().getRoomList().get(i2).getMembers().get(0);
                                            // This sets the jid on the server's own member object,
                                            // not on a copy.
                                            mucRoomMember2.setJid(result.getData().getRoomList().get(i2).getJid());
                                            roomMember2.setRoomId(mucRoomMember2.getFromRoomId());
                                            roomMember2.setFromRoomId(mucRoomMember2.getFromRoomId());
                                            roomMember2.setUserName(mucRoomMember2.getFromRoomName());
                                            roomMember2.setUserId(mucRoomMember2.getFromRoomId());
                                            roomMember2.setFromRoomId(mucRoomMember2.getFromRoomId());
                                            RoomMemberDao.getInstance().saveSingleRoomMember(mucRoom.getId(), roomMember2);
                                        }
                                    }
                                }
                            });
                            // Two null entries follow the real ones and are passed to the adapter with the list,
                            // so code reading tempList must expect nulls at its end.
                            tempList.add(null);
                            tempList.add(null);
                            // The adapter keeps a reference to tempList itself, so the next load's
                            // clear and refill change the old adapter's data until it is replaced
                            // here.
                            mAdapter = new GridViewAdapter(result.getData(), tempList);
                            mGridView.setAdapter(mAdapter);
                            // The room's encrypt type is stored against the local room jid.
                            FriendDao.getInstance().updateEncryptType(mRoom.getUserId(), mucRoom.getEncryptType());
                            // Only for secret groups with a member record: the group chat key is decrypted with
                            // the user's RSA private key and re-encrypted for this jid before storing. Any failure
                            // marks the key as lost (1) instead of throwing.
                            if (!(myself == null || mucRoom.getIsSecretGroup() != 1)) {
                                try {
                                    // The stored private key is Base64-decoded, the member's group
                                    // chat key is decrypted with it, and the bytes become a String
                                    // in the platform's default charset.
                                    String content = new String(RSA.decryptFromBase64(myself.getChatKeyGroup(), Base64.decode(SecureChatUtil.getRSAPrivateKey(mLoginUserId))));
                                    // The plain key is then encrypted again for this room jid with
                                    // SecureChatUtil and stored.
                                    FriendDao.getInstance().updateChatKeyGroup(mucRoom.getJid(), SecureChatUtil.encryptChatKey(mucRoom.getJid(), content));
                                    Log.e("msg", "设置chatKey成功");
                                } catch (Exception e) {
                                    Log.e("msg", "设置chatKey失败");
                                    FriendDao.getInstance().updateIsLostChatKeyGroup(mucRoom.getJid(), 1);
                                }
                            }
                            // The roaming time is taken from the create time of the last member in the list, so
                            // the member list must not be empty here.
                            saveMucLastRoamingTime(mLoginUserId, mucRoom.getId(), mucRoom.getMembers().get(mucRoom.getMembers().size() - 1).getCreateTime(), false);
                            // Other screens are told to refresh before this screen's own UI update. The background
                            // writes started above may still be running.
                            MsgBroadcast.broadcastMsgUiUpdate(mContext);
                            MucgroupUpdateUtil.broadcastUpdateUi(mContext);
                            // updateUI gets the server's room, so the header shows the name,
                            // description and avatar from this response.
                            updateUI(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    void setGroupNameTitle() {
        // The title becomes the name followed by the user count in brackets: a room named "Team"
        // with 12 users shows "Team(12)".
        tbTitle.setTitle(mucRoom.getName() + "(" + mucRoom.getUserSize() + ")");
    }

    void updateUI(MucRoom room) {
        tvRoomName.setText(room.getName());
        tvRoomDesc.setText(room.getDesc());
        // The avatar URL is derived from the room jid, not taken from a field of the room.
        AvatarHelper.getInstance().displayUrl(AvatarHelper.getGroupAvatarUrl(room.getJid(), true), findViewById(R.id.iv_room_avatar));
    }

    /** Sends one room setting; on success the screen keeps the new value. */
    void updateSingleAttribute(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // The request is built from mucRoom, so calling this before a load has finished would fail
        // on a null room.
        params.put("roomId", mucRoom.getId());
        params.put(key, value);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().ROOM_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // Any result code other than 1 shows the server's message and leaves
                        // mucRoom and the label as they were.
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            return;
                        }
                        // Only maxUserSize is mirrored in the local room and the label; any other
                        // key just gets the success toast.
                        if ("maxUserSize".equals(key)) {
                            mucRoom.setMaxUserSize(Integer.parseInt(value));
                            tvMemberLimit.setText(value);
                        }
                        ToastUtil.showToast(mContext, R.string.update_success);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 围观者加入群组
    private void joinRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoom.getRoomId());
        // The request sends the fixed type value "2" with the room id.
        params.put("type", "2");
        HttpUtils.get().url(coreManager.getConfig().ROOM_JOIN)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                            return;
                        }
                        // The button is hidden at once, other listeners get an EventAddGroup, and
                        // loadRoom reruns with isWatch false so the role comes from the new member
                        // record.
                        isWatch = false;
                        btn_add_group.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EventAddGroup());
                        loadRoom();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /** Member grid: members (linked rooms first, owner at 0); the two trailing null entries stay blank. */
    class GridViewAdapter extends BaseAdapter {
        private final MucRoom room;
        private final List<MucRoomMember> members;

        /**
         * The list is kept by reference, and its null entries are expected.
         */
        GridViewAdapter(MucRoom room, List<MucRoomMember> members) {
            this.room = room;
            this.members = members;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_info_view, parent, false);
            }
            ImageView ivAvatar = convertView.findViewById(R.id.content);
            TextView tvName = convertView.findViewById(R.id.member_name);
            MucRoomMember member = members.get(position);
            // A null entry is made invisible rather than removed, so it still takes its grid cell;
            // its click listener is cleared because the view may be recycled from a member cell.
            if (member == null) {
                convertView.setVisibility(View.INVISIBLE);
                convertView.setOnClickListener(null);
                return convertView;
            }
            // A recycled view may have been hidden for a null entry, so it is made visible again.
            convertView.setVisibility(View.VISIBLE);
            // Linked-room entries are built without a remark name, so they always show their room
            // name.
            tvName.setText(TextUtils.isEmpty(member.getRemarkName()) ? member.getNickName() : member.getRemarkName());
            if (member.isGroup()) {
                // Linked-room entries show the group avatar taken from their jid, and clearing the
                // listener keeps a recycled view from opening a user's profile.
                AvatarHelper.getInstance().displayUrl(AvatarHelper.getGroupAvatarUrl(member.getJid(), true), ivAvatar);
                convertView.setOnClickListener(null);
            } else {
                AvatarHelper.getInstance().displayAvatar(member.getUserId(), ivAvatar, true);
                // The member is captured per position, so each cell opens the profile of the user
                // it shows.
                convertView.setOnClickListener(v -> BasicInfoActivity.start(mContext, member.getUserId()));
            }
            return convertView;
        }
    }
}
