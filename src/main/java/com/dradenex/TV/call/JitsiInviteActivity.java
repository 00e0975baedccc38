/*
 * Builds a multiple-choice list from the room members stored locally and sends each chosen member
 * a meeting invite chat message through CoreManager. start packs its arguments into extras, and
 * onCreate and invite read them back, so the meeting channel and the type stay in the intent until
 * the invites go out. mMembers and the adapter's names are filled in the same loop, so list
 * position i always matches mMembers index i; invite relies on this to turn checked rows back into
 * user ids.
 */
package com.dradenex.TV.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.RoomMember;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.RoomMemberDao;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 会议中邀请群成员：列出房间 roomId 里还不在会议中（不在 uids 里）的成员，选中的人各收到一条会议
 * 邀请（type 3 语音会议邀请，4 视频会议邀请），objectId 是会议频道 fromUserId。
 */
public class JitsiInviteActivity extends BaseActivity {
    private final List<RoomMember> mMembers = new ArrayList<>();

    public static void start(Context ctx, int type, String fromUserId, String roomId, List<String> uids) {
        Intent intent = new Intent(ctx, JitsiInviteActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fromuserid", fromUserId);
        intent.putExtra("roomid", roomId);
        // putStringArrayListExtra takes an ArrayList, so any list is copied into one, and a null
        // list is sent as an empty one.
        intent.putStringArrayListExtra("uids", uids == null ? new ArrayList<>() : new ArrayList<>(uids));
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (coreManager.getSelf() == null) {
            return;
        }
        setContentView(R.layout.activity_jitsi_invite);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.msg_invite_title);
        String self = coreManager.getSelf().getUserId();
        List<String> inMeeting = getIntent().getStringArrayListExtra("uids");
        String roomId = getIntent().getStringExtra("roomid");
        List<String> names = new ArrayList<>();
        if (!TextUtils.isEmpty(roomId)) {
            for (RoomMember m : RoomMemberDao.getInstance().getRoomMember(roomId)) {
                // Skips the user and anyone already in the meeting; with no room id the list stays
                // empty.
                if (self.equals(m.getUserId()) || (inMeeting != null && inMeeting.contains(m.getUserId()))) continue;
                mMembers.add(m);
                names.add(m.getShowName());
            }
        }
        ListView list = findViewById(R.id.invite_lv);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        findViewById(R.id.invite_ok_btn).setOnClickListener(v -> invite(list));
    }

    private void invite(ListView list) {
        // The checked-positions array holds only rows that were touched, and get returns false for
        // every other position.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < mMembers.size(); i++) {
            if (checked.get(i)) chosen.add(mMembers.get(i).getUserId());
        }
        if (chosen.isEmpty()) {
            ToastUtil.showToast(this, R.string.msg_invite_none);
            return;
        }
        // Only type 4 means video; any other type, including a missing extra (which defaults to
        // 3), sends voice meeting invites.
        boolean video = getIntent().getIntExtra("type", 3) == 4;
        for (String userId : chosen) {
            ChatMessage m = new ChatMessage();
            m.setType(video ? ChatMessage.TYPE_VIDEO_MEETING_INVITE : ChatMessage.TYPE_VOICE_MEETING_INVITE);
            m.setContent(getString(video ? R.string.tip_invite_video_meeting : R.string.tip_invite_voice_meeting));
            m.setFromUserId(coreManager.getSelf().getUserId());
            m.setFromUserName(coreManager.getSelf().getNickName());
            m.setToUserId(userId);
            m.setObjectId(getIntent().getStringExtra("fromuserid"));
            // Each invite gets its own packet id: a random UUID with its dashes removed, which
            // leaves 32 hex characters.
            m.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            m.setTimeSend(TimeUtils.sk_time_current_time());
            coreManager.sendChatMessage(userId, m);
        }
        // The screen closes right after the last sendChatMessage call.
        finish();
    }
}
