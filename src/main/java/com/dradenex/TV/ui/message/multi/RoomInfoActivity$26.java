package com.dradenex.TV.ui.message.multi;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.broadcast.MsgBroadcast;
import com.dradenex.TV.broadcast.MucgroupUpdateUtil;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.Base64;
import com.dradenex.TV.util.PreferenceUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.secure.RSA;
import com.dradenex.TV.util.secure.chat.SecureChatUtil;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Response handler for a room's details; on success it refreshes the activity's fields, cached
 * room data, member grid and local tables.
 */
class RoomInfoActivity$26 extends BaseCallback<MucRoom> {
    final RoomInfoActivity roomInfoActivity;

    RoomInfoActivity$26(RoomInfoActivity activity, Class cls) {
        super(cls);
        this.roomInfoActivity = activity;
    }

    @Override
    public void onResponse(final ObjectResult<MucRoom> result) {
        // A result code other than 1, or no data, counts as failure, and only the server's message
        // is shown.
        if (result.getResultCode() != 1 || result.getData() == null) {
            ToastUtils.showShort(result.getResultMsg());
        } else {
            // When watching or viewing a group inside a group, the local room takes its jid, id
            // and name from the server record.
            if (this.roomInfoActivity.isWatch || this.roomInfoActivity.GroupInGroup) {
                this.roomInfoActivity.mRoom.setUserId(result.getData().getJid());
                this.roomInfoActivity.mRoom.setRoomId(result.getData().getId());
                this.roomInfoActivity.mRoom.setNickName(result.getData().getName());
            }
            this.roomInfoActivity.mucRoom = result.getData();
            // Type 2 rooms hide the add-group button (8 is View.GONE).
            if (this.roomInfoActivity.mucRoom.getType() == 2) {
                this.roomInfoActivity.btn_add_group.setVisibility(8);
            }
            this.roomInfoActivity.setGroupNameTitle();
            this.roomInfoActivity.myself = this.roomInfoActivity.mucRoom.getMember();
            // Watchers always get role 3. A non-watcher with no member record stops here, so none
            // of the saving or grid building below runs.
            if (this.roomInfoActivity.isWatch) {
                this.roomInfoActivity.role = 3;
            } else if (this.roomInfoActivity.myself == null) {
                return;
            } else {
                this.roomInfoActivity.role = this.roomInfoActivity.myself.getRole();
                // Only roles 1 and 2 see the picture row (0 is View.VISIBLE).
                if (this.roomInfoActivity.role == 1 || this.roomInfoActivity.role == 2) {
                    this.roomInfoActivity.picture_rl.setVisibility(0);
                } else {
                    this.roomInfoActivity.picture_rl.setVisibility(8);
                }
            }
            List<MucRoom> list = new ArrayList<>();
            list.add(this.roomInfoActivity.mucRoom);
            // The room is saved off the UI thread; a failure is reported and a data error toast is
            // shown on the UI thread.
            AsyncUtils.doAsync(this.roomInfoActivity.mContext, e -> {
                Reporter.post("保存群组失败，", e);
                AsyncUtils.runOnUiThread(this.roomInfoActivity.mContext,
                        it -> ToastUtil.showToast(it, R.string.data_exception));
            }, asyncContext -> FriendDao.getInstance().addRooms(this.roomInfoActivity.mHandler, this.roomInfoActivity.mLoginUserId, list, new RoomInfoActivity$26$1(this, asyncContext)));
            this.roomInfoActivity.tvMemberLimit.setText(String.valueOf(this.roomInfoActivity.mucRoom.getMaxUserSize()));
            MyApplication.getInstance().saveGroupPartStatus(this.roomInfoActivity.mucRoom.getJid(), this.roomInfoActivity.mucRoom.getShowRead(), this.roomInfoActivity.mucRoom.getAllowSendCard(), this.roomInfoActivity.mucRoom.getAllowConference(), this.roomInfoActivity.mucRoom.getAllowSpeakCourse(), this.roomInfoActivity.mucRoom.getTalkTime());
            FriendDao.getInstance().updateRoomCreateUserId(this.roomInfoActivity.mLoginUserId, this.roomInfoActivity.mRoom.getUserId(), this.roomInfoActivity.mucRoom.getUserId());
            // Per-room flags are stored under the key prefix plus the jid, true only when the
            // server value is 1.
            PreferenceUtils.putBoolean(MyApplication.getContext(), "is_need_owner_allow_normal_invite_friend" + this.roomInfoActivity.mucRoom.getJid(), this.roomInfoActivity.mucRoom.getIsNeedVerify() == 1);
            PreferenceUtils.putBoolean(MyApplication.getContext(), "is_allow_normal_send_upload" + this.roomInfoActivity.mucRoom.getJid(), this.roomInfoActivity.mucRoom.getAllowUploadFile() == 1);
            // Both lists are emptied so a repeated response does not append to the previous
            // entries.
            this.roomInfoActivity.tempList.clear();
            this.roomInfoActivity.tempLists.clear();
            // Each linked room becomes a group entry built from its first member's from-room
            // fields, so every linked room must carry at least one member.
            if (!(result.getData().getRoomList() == null || result.getData().getRoomList().size() <= 0)) {
                for (int i = 0; i < result.getData().getRoomList().size(); i++) {
                    MucRoomMember temp = new MucRoomMember();
                    MucRoomMember roomMember = result.getData().getRoomList().get(i).getMembers().get(0);
                    roomMember.setJid(result.getData().getRoomList().get(i).getJid());
                    temp.setId(result.getData().getRoomList().get(i).getId());
                    temp.setFromRoomId(roomMember.getFromRoomId());
                    temp.setFromRoomName(roomMember.getFromRoomName());
                    temp.setUserId(roomMember.getFromRoomId());
                    temp.setFromRoomId(roomMember.getFromRoomId());
                    temp.setNickname(result.getData().getRoomList().get(i).getName());
                    temp.setNickName(result.getData().getRoomList().get(i).getName());
                    temp.setGroup(true);
                    this.roomInfoActivity.tempList.add(temp);
                }
            }
            if (!(result.getData().getMembers() == null || result.getData().getMembers().size() <= 0)) {
                for (int i2 = 0; i2 < result.getData().getMembers().size(); i2++) {
                    MucRoomMember user = new MucRoomMember();
                    // Roles 1 and 2 see every member; other roles do not see role-4 members.
                    // mucRoom is result.getData(), so both member lists share indexes.
                    if (this.roomInfoActivity.role == 1 || this.roomInfoActivity.role == 2) {
                        user.setUserId(result.getData().getMembers().get(i2).getUserId());
                        user.setNickname(result.getData().getMembers().get(i2).getNickname());
                        user.setNickName(result.getData().getMembers().get(i2).getNickname());
                        user.setRemarkName(result.getData().getMembers().get(i2).getRemarkName());
                        user.setFollowStatus(result.getData().getMembers().get(i2).getFollowStatus());
                        user.setGroup(false);
                        user.setRole(this.roomInfoActivity.mucRoom.getMembers().get(i2).getRole());
                        user.setCreateTime(this.roomInfoActivity.mucRoom.getMembers().get(i2).getCreateTime());
                        this.roomInfoActivity.tempList.add(user);
                    } else if (result.getData().getMembers().get(i2).getRole() != 4) {
                        user.setUserId(result.getData().getMembers().get(i2).getUserId());
                        user.setNickname(result.getData().getMembers().get(i2).getNickname());
                        user.setNickName(result.getData().getMembers().get(i2).getNickname());
                        user.setRemarkName(result.getData().getMembers().get(i2).getRemarkName());
                        user.setFollowStatus(result.getData().getMembers().get(i2).getFollowStatus());
                        user.setGroup(false);
                        user.setRole(this.roomInfoActivity.mucRoom.getMembers().get(i2).getRole());
                        user.setCreateTime(this.roomInfoActivity.mucRoom.getMembers().get(i2).getCreateTime());
                        this.roomInfoActivity.tempList.add(user);
                    }
                }
            }
            // The last entry with role 1 is taken as owner and moved to position 0.
            if (this.roomInfoActivity.tempList != null) {
                for (int i3 = 0; i3 < this.roomInfoActivity.tempList.size(); i3++) {
                    if (this.roomInfoActivity.tempList.get(i3).getRole() == 1) {
                        this.roomInfoActivity.mGroupOwner = this.roomInfoActivity.tempList.get(i3);
                    }
                }
                if (this.roomInfoActivity.mGroupOwner != null) {
                    this.roomInfoActivity.tempList.remove(this.roomInfoActivity.mGroupOwner);
                    this.roomInfoActivity.tempList.add(0, this.roomInfoActivity.mGroupOwner);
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
                    if (TextUtils.isEmpty(result.getData().getMembers().get(i).getRemarkName())) {
                        roomMember.setCardName(result.getData().getMembers().get(i).getNickname());
                    } else {
                        roomMember.setCardName(result.getData().getMembers().get(i).getRemarkName());
                    }
                    roomMember.setRole(result.getData().getMembers().get(i).getRole());
                    roomMember.setCreateTime(result.getData().getMembers().get(i).getCreateTime());
                    RoomMemberDao.getInstance().saveSingleRoomMember(this.roomInfoActivity.mucRoom.getId(), roomMember);
                }
                if (!(result.getData().getRoomList() == null || result.getData().getRoomList().size() <= 0)) {
                    for (int i2 = 0; i2 < result.getData().getRoomList().size(); i2++) {
                        RoomMember roomMember2 = new RoomMember();
                        MucRoomMember mucRoomMember = new MucRoomMember();
                        if (result.getData().getRoomList().get(i2).getMembers().get(0).getFromRoomId() != null) {
                            MucRoomMember mucRoomMember2 = result.getData().getRoomList().get(i2).getMembers().get(0);
                            mucRoomMember2.setJid(result.getData().getRoomList().get(i2).getJid());
                            roomMember2.setRoomId(mucRoomMember2.getFromRoomId());
                            roomMember2.setFromRoomId(mucRoomMember2.getFromRoomId());
                            roomMember2.setUserName(mucRoomMember2.getFromRoomName());
                            roomMember2.setUserId(mucRoomMember2.getFromRoomId());
                            roomMember2.setFromRoomId(mucRoomMember2.getFromRoomId());
                            RoomMemberDao.getInstance().saveSingleRoomMember(this.roomInfoActivity.mucRoom.getId(), roomMember2);
                        }
                    }
                }
            });
            // Two null entries follow the real ones and are passed to the adapter with the list,
            // so code reading tempList must expect nulls at its end.
            this.roomInfoActivity.tempList.add(null);
            this.roomInfoActivity.tempList.add(null);
            this.roomInfoActivity.mAdapter = this.roomInfoActivity.new GridViewAdapter(result.getData(), this.roomInfoActivity.tempList);
            this.roomInfoActivity.mGridView.setAdapter(this.roomInfoActivity.mAdapter);
            FriendDao.getInstance().updateEncryptType(this.roomInfoActivity.mRoom.getUserId(), this.roomInfoActivity.mucRoom.getEncryptType());
            // Only for secret groups with a member record: the group chat key is decrypted with
            // the user's RSA private key and re-encrypted for this jid before storing. Any failure
            // marks the key as lost (1) instead of throwing.
            if (!(this.roomInfoActivity.myself == null || this.roomInfoActivity.mucRoom.getIsSecretGroup() != 1)) {
                try {
                    String content = new String(RSA.decryptFromBase64(this.roomInfoActivity.myself.getChatKeyGroup(), Base64.decode(SecureChatUtil.getRSAPrivateKey(this.roomInfoActivity.mLoginUserId))));
                    FriendDao.getInstance().updateChatKeyGroup(this.roomInfoActivity.mucRoom.getJid(), SecureChatUtil.encryptChatKey(this.roomInfoActivity.mucRoom.getJid(), content));
                    Log.e("msg", "设置chatKey成功");
                } catch (Exception e) {
                    Log.e("msg", "设置chatKey失败");
                    FriendDao.getInstance().updateIsLostChatKeyGroup(this.roomInfoActivity.mucRoom.getJid(), 1);
                }
            }
            // The roaming time is taken from the create time of the last member in the list, so
            // the member list must not be empty here.
            RoomInfoActivity.saveMucLastRoamingTime(this.roomInfoActivity.mLoginUserId, this.roomInfoActivity.mucRoom.getId(), this.roomInfoActivity.mucRoom.getMembers().get(this.roomInfoActivity.mucRoom.getMembers().size() - 1).getCreateTime(), false);
            // Other screens are told to refresh before this screen's own UI update. The background
            // writes started above may still be running.
            MsgBroadcast.broadcastMsgUiUpdate(this.roomInfoActivity.mContext);
            MucgroupUpdateUtil.broadcastUpdateUi(this.roomInfoActivity.mContext);
            this.roomInfoActivity.updateUI(result.getData());
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        ToastUtil.showErrorNet(this.roomInfoActivity.mContext);
    }
}
