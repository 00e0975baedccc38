/*
 * Plays a live room's stream. onCreate fills the room name, notice and host avatar from the
 * extras, attaches a TXLivePlayer to the video view, and starts RTMP playback only when the status
 * extra is 1, setting the state text from the outcome. onDestroy stops playback and reports status
 * 0 for this user and room to the join endpoint, ignoring the reply.
 */
package com.dradenex.TV.ui.live;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 观看直播：播放直播间的拉流地址（列表已加入房间），离开时退出房间（status 0）。
 */
public class LivePlayingActivity extends BaseActivity {
    /**
     * Created in onCreate and stopped in onDestroy, whether or not playback started.
     */
    private TXLivePlayer mLivePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_playing);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        String personId = getIntent().getStringExtra(LiveConstants.LIVE_ROOM_PERSON_ID);
        ((TextView) findViewById(R.id.live_room_name_tv)).setText(getIntent().getStringExtra(LiveConstants.LIVE_ROOM_NAME));
        ((TextView) findViewById(R.id.live_notice_tv)).setText(getString(R.string.live_notice, getIntent().getStringExtra(LiveConstants.LIVE_ROOM_NOTICE)));
        AvatarHelper.getInstance().displayAvatar(personId, (ImageView) findViewById(R.id.live_avatar_iv), true);
        TextView stateTv = findViewById(R.id.live_state_tv);

        mLivePlayer = new TXLivePlayer(this);
        // The player is attached to the view before the status check; a missing status extra
        // counts as 1, so playback is tried unless the extra says otherwise.
        mLivePlayer.setPlayerView((TXCloudVideoView) findViewById(R.id.video_view));
        // 房间状态 1 为开播
        if (getIntent().getIntExtra(LiveConstants.LIVE_STATUS, 1) != 1) {
            stateTv.setText(R.string.live_state_offline);
        } else if (mLivePlayer.startPlay(getIntent().getStringExtra(LiveConstants.LIVE_GET_FLOW_URL), TXLivePlayer.PLAY_TYPE_LIVE_RTMP) == 0) {
            stateTv.setText(R.string.live_state_watching);
        } else {
            stateTv.setText(R.string.live_state_failed);
        }
    }

    @Override
    protected void onDestroy() {
        mLivePlayer.stopPlay(true);
        // 状态 0（退出房间）
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", getIntent().getStringExtra(LiveConstants.LIVE_ROOM_ID));
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("status", "0");
        // The leave report has empty callbacks, so a failure is neither shown nor retried.
        HttpUtils.get().url(coreManager.getConfig().JOIN_LIVE_ROOM).params(params).build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
        super.onDestroy();
    }
}
