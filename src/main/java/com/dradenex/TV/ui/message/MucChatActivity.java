/*
 * Group chat screen built on ChatActivity's hooks. initTarget resolves the room jid, room id and
 * title from the extras and the local friend table. initRoomViews joins the room and registers for
 * room events, and sendToServer and the call methods send messages and meetings to that room. Room
 * events arrive through MucListener and are filtered by comparing their room id with the jid held
 * in mToUserId; the listener is removed in onDestroy.
 */
package com.dradenex.TV.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.call.agora.AgoraActivity;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.xmpp.ListenerManager;
import com.dradenex.TV.xmpp.listener.MucListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊界面。extras：userId = 房间 jid，nickName = 群名，isWatch = 围观（只看不能发言），
 * watchRoom = 围观的 MucRoom，roomId。消息发到 MUC 房间；语音/视频通话是群里的语音/视频会议
 * （AgoraActivity 类型 3/4，群里发邀请），对讲也是群语音会议，邀请为对讲。
 */
public class MucChatActivity extends ChatActivity implements MucListener {
    /**
     * True for an onlooker, who gets a read-only view; a ban event never shows the input for an
     * onlooker.
     */
    protected boolean mIsWatch;
    /**
     * Server-side room id, used for member lookups and meetings; it stays null when no record or
     * extra supplies it.
     */
    protected String mRoomId;

    @Override
    protected boolean initTarget() {
        Intent intent = getIntent();
        mIsWatch = intent.getBooleanExtra("isWatch", false);
        MucRoom watchRoom = (MucRoom) intent.getSerializableExtra("watchRoom");
        mToUserId = intent.getStringExtra("userId");
        mTitle = intent.getStringExtra("nickName");
        // The watchRoom's jid is used only when no userId extra was given; with neither,
        // initTarget returns false.
        if (TextUtils.isEmpty(mToUserId) && watchRoom != null) {
            mToUserId = watchRoom.getJid();
        }
        if (TextUtils.isEmpty(mToUserId)) {
            return false;
        }
        // The lookup first treats the extra as a jid. The fallback below handles a room id
        // instead, and it rewrites mToUserId to the stored jid so that sending and event filtering
        // both use the jid.
        mFriend = FriendDao.getInstance().getFriend(mLoginUserId, mToUserId);
        if (mFriend == null) {
            // some callers pass the room's id instead of its jid
            Friend byId = FriendDao.getInstance().getMucFriendByRoomId(mLoginUserId, mToUserId);
            if (byId != null) {
                mFriend = byId;
                mToUserId = byId.getUserId();
            }
        }
        // The room id, and a title that is missing, come from the stored friend record first, then
        // from watchRoom; otherwise only the roomId extra is read and the title stays as passed.
        if (mFriend != null) {
            mRoomId = mFriend.getRoomId();
            if (TextUtils.isEmpty(mTitle)) mTitle = mFriend.getNickName();
        } else if (watchRoom != null) {
            mRoomId = watchRoom.getId();
            if (TextUtils.isEmpty(mTitle)) mTitle = watchRoom.getName();
        } else {
            mRoomId = intent.getStringExtra("roomId");
        }
        return true;
    }

    @Override
    protected boolean isGroupChat() {
        return true;
    }

    @Override
    protected String roomId() {
        return mRoomId;
    }

    @Override
    protected void initRoomViews() {
        findViewById(R.id.chat_talk_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.chat_talk_tv).setOnClickListener(v -> checkWalkieTalkie());
        mChatContentView.setWatch(mIsWatch);
        // An onlooker starts with the input hidden; a member starts with it shown.
        hideInput(mIsWatch);
        // members are in their rooms since login; an onlooker joins to follow it
        coreManager.joinMucChat(mToUserId, 0L);
        // Registered here and removed in onDestroy, so events stop reaching a closed screen.
        ListenerManager.getInstance().addMucListener(this);
    }

    @Override
    protected void onDestroy() {
        ListenerManager.getInstance().removeMucListener(this);
        super.onDestroy();
    }

    @Override
    protected void sendToServer(ChatMessage m) {
        coreManager.sendMucChatMessage(mToUserId, m);
    }

    // ---- tools ----

    @Override
    protected void checkTakePhoto() {
        // Each check method goes through the generated permissions dispatcher, which runs the
        // matching action, such as takePhoto, once permissions are granted.
        // dispatchPermissionsResult hands the results back to that same dispatcher.
        MucChatActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this);
    }

    @Override
    protected void checkSelectPhoto() {
        MucChatActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
    }

    @Override
    protected void checkSendAudio() {
        MucChatActivityPermissionsDispatcher.sendAudioWithPermissionCheck(this);
    }

    @Override
    protected void checkLocation() {
        MucChatActivityPermissionsDispatcher.locationWithPermissionCheck(this);
    }

    @Override
    protected void checkAudioCall() {
        MucChatActivityPermissionsDispatcher.audioCallWithPermissionCheck(this);
    }

    @Override
    protected void checkVideoCall() {
        MucChatActivityPermissionsDispatcher.videoCallWithPermissionCheck(this);
    }

    protected void checkWalkieTalkie() {
        MucChatActivityPermissionsDispatcher.walkieTalkieWithPermissionCheck(this);
    }

    @Override
    protected void dispatchPermissionsResult(int requestCode, int[] grantResults) {
        MucChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void audioCall() {
        // Voice and walkie-talkie both open call type 3 and differ only in the invite's message
        // type and text; video uses type 4.
        meeting(3, ChatMessage.TYPE_VOICE_MEETING_INVITE, R.string.tip_invite_voice_meeting);
    }

    @Override
    public void videoCall() {
        meeting(4, ChatMessage.TYPE_VIDEO_MEETING_INVITE, R.string.tip_invite_video_meeting);
    }

    public void walkieTalkie() {
        meeting(3, ChatMessage.TYPE_TALK_MEETING_INVITE, R.string.tip_invite_talk_meeting);
    }

    /** Opens the room's meeting (channel = the user's id) and invites the room to it. */
    private void meeting(int callType, int inviteType, int inviteText) {
        // Member user ids come from the local member table. With no room id the list stays empty
        // and the meeting still starts.
        List<String> members = new ArrayList<>();
        if (mRoomId != null) {
            for (RoomMember member : RoomMemberDao.getInstance().getRoomMember(mRoomId)) {
                members.add(member.getUserId());
            }
        }
        ChatMessage invite = newMessage(inviteType);
        invite.setContent(getString(inviteText));
        // The object id carries the caller's own id, which is the same value passed to
        // AgoraActivity as the channel.
        invite.setObjectId(mLoginUserId);
        // The invite is shown locally, then sent to the room, and only then does the meeting
        // screen open.
        show(invite);
        send(invite);
        AgoraActivity.start(this, mLoginUserId, mLoginUserId, callType, mRoomId, members);
    }

    // ---- room events ----

    /** content: the member's user id; its rows show the new nickname. */
    @Override
    public void onNickNameChange(String roomId, String nickName, String content) {
        // Events for other rooms are ignored. content is the member's user id, so every cached
        // message from that id takes the new name before the list redraws.
        if (!mToUserId.equals(roomId)) return;
        for (ChatMessage m : mChatMessages) {
            if (TextUtils.equals(content, m.getFromUserId())) m.setFromUserName(nickName);
        }
        mChatContentView.notifyDataSetInvalidated(false);
    }

    @Override
    public void onMyBeDelete(String roomId) {
        // Being removed from this room closes the screen, as does the room's deletion below.
        if (mToUserId.equals(roomId)) finish();
    }

    @Override
    public void onMyVoiceBanned(String roomId, int isBan) {
        // isBan 1 hides the input and any other value shows it; onlookers are skipped, so their
        // input stays hidden.
        if (mToUserId.equals(roomId) && !mIsWatch) hideInput(isBan == 1);
    }

    @Override
    public void onDeleteMucRoom(String roomId) {
        if (mToUserId.equals(roomId)) finish();
    }
}
