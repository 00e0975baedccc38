/*
 * Broadcasts the camera to a live room. onCreate starts the camera preview and pushes to the push
 * URL extra, and if the push starts, setRoomStatus("1") marks the room live on the server. The
 * reply to that call sets mLive and the state text, and stops the push if the server refuses.
 * onDestroy stops push and preview and sends status 0 only when mLive is true. A status-1 reply
 * that arrives after the screen began finishing sends status 0 itself, so the room is not left
 * marked live.
 */
package com.dradenex.TV.ui.live;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.ToastUtil;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 主播推流：摄像头预览推到直播间的推流地址，房间在推流时为开播状态（status 1），离开时关播（status 0）。
 */
public class PushFlowActivity extends BaseActivity {
    private TXLivePusher mLivePusher;
    /**
     * Room id from the extras, sent with every status call.
     */
    private String mRoomId;
    private TextView mStateTv;
    /**
     * True only after the server accepted status 1 while the screen was still open; onDestroy
     * sends status 0 only then.
     */
    private boolean mLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_flow);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        mRoomId = getIntent().getStringExtra(LiveConstants.LIVE_ROOM_ID);
        String personId = getIntent().getStringExtra(LiveConstants.LIVE_ROOM_PERSON_ID);
        ((TextView) findViewById(R.id.live_room_name_tv)).setText(getIntent().getStringExtra(LiveConstants.LIVE_ROOM_NAME));
        ((TextView) findViewById(R.id.live_anchor_tv)).setText(getString(R.string.live_anchor, coreManager.getSelf().getNickName()));
        ((TextView) findViewById(R.id.live_notice_tv)).setText(getString(R.string.live_notice, getIntent().getStringExtra(LiveConstants.LIVE_ROOM_NOTICE)));
        AvatarHelper.getInstance().displayAvatar(personId, (ImageView) findViewById(R.id.live_avatar_iv), true);
        mStateTv = findViewById(R.id.live_state_tv);

        mLivePusher = new TXLivePusher(this);
        mLivePusher.startCameraPreview((TXCloudVideoView) findViewById(R.id.video_view));
        // 0 means the pusher accepted the URL; only then is the room reported live.
        if (mLivePusher.startPusher(getIntent().getStringExtra(LiveConstants.LIVE_PUSH_FLOW_URL)) == 0) {
            setRoomStatus("1");
        } else {
            mStateTv.setText(R.string.live_state_failed);
            ToastUtil.showToast(this, R.string.live_state_failed);
        }
    }

    /** 开播（1）或关播（0）。 */
    private void setRoomStatus(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", mRoomId);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("status", status);
        HttpUtils.get().url(coreManager.getConfig().JOIN_LIVE_ROOM).params(params).build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // Replies to status 0 are ignored; only the live request needs follow-up.
                        if (!"1".equals(status)) {
                            return;
                        }
                        // When the screen is closing as status 1 is confirmed, onDestroy may
                        // already have run with mLive still false, so the room is set back to 0
                        // here; a refused status 1 needs no undo.
                        if (isFinishing()) {
                            if (result.getResultCode() == 1) {
                                setRoomStatus("0");
                            }
                            return;
                        }
                        if (result.getResultCode() == 1) {
                            mLive = true;
                            mStateTv.setText(R.string.live_state_living);
                        } else {
                            // The server refused, so the push stops and nothing streams for a room
                            // that is not live.
                            mLivePusher.stopPusher();
                            mStateTv.setText(R.string.live_state_failed);
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network errors are shown only while the screen stays open.
                        if (!isFinishing()) {
                            ToastUtil.showErrorNet(mContext);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Push and preview stop before any status call, whatever happened earlier.
        mLivePusher.stopPusher();
        mLivePusher.stopCameraPreview(true);
        if (mLive) {
            setRoomStatus("0");
        }
        super.onDestroy();
    }
}
