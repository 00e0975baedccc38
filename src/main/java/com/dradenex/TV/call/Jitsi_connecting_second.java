/*
 * Pass-through screen: onCreate shows the connecting layout, starts AgoraActivity with the same
 * channel and user, and then finishes itself. start adds FLAG_ACTIVITY_NEW_TASK when it is called
 * from a context that is not an activity, such as the application context.
 */
package com.dradenex.TV.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.call.agora.AgoraActivity;
import com.dradenex.TV.ui.base.BaseActivity;

/**
 * 进入会议前的"正在连接"界面：带着 fromUserId（频道）、toUserId 和类型（3 语音会议、4 视频会议，
 * 其余为对讲，走语音会议）打开通话界面 AgoraActivity。
 */
public class Jitsi_connecting_second extends BaseActivity {

    public static void start(Context ctx, String fromUserId, String toUserId, int type) {
        Intent intent = new Intent(ctx, Jitsi_connecting_second.class);
        intent.putExtra("fromuserid", fromUserId);
        intent.putExtra("touserid", toUserId);
        intent.putExtra("type", type);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jitsi_connecting);
        int type = getIntent().getIntExtra("type", 3);
        // Any type other than 4, including a missing one, is passed on as 3.
        AgoraActivity.start(this, getIntent().getStringExtra("fromuserid"), getIntent().getStringExtra("touserid"),
                type == 4 ? 4 : 3);
        // Finishing at once keeps this screen out of the back stack behind the call.
        finish();
    }
}
