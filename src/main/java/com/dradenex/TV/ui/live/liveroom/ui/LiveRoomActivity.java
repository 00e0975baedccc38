/*
 * Joins the room from the RoomInfo extra through the shared MLVBLiveRoom instance. It logs the
 * current user in, then starts a camera preview and creates the room if the user is the room's
 * creator, or enters it as a viewer otherwise. Each room call runs inside the login success
 * callback, so nothing starts before login succeeds. Every error path goes to failed, and
 * onDestroy clears the listener, stops the preview and exits the room.
 */
package com.dradenex.TV.ui.live.liveroom.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradenex.TV.R;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.live.liveroom.IMLVBLiveRoomListener;
import com.dradenex.TV.ui.live.liveroom.MLVBLiveRoom;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.LoginInfo;
import com.dradenex.TV.ui.live.liveroom.roomutil.commondef.RoomInfo;
import com.dradenex.TV.util.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播间（MLVB）：房间的创建者开播推流，其他人进入观看；离开时退出房间。extra "roomInfo" 为 RoomInfo
 * （roomName 房间名，roomInfo 公告）。
 */
public class LiveRoomActivity extends BaseActivity {
    private MLVBLiveRoom mLiveRoom;
    private TextView mStateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // The extra is read without a null check, so callers must put a RoomInfo under "roomInfo";
        // the list fragment passes the tapped row.
        RoomInfo roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
        ((TextView) findViewById(R.id.live_room_name_tv)).setText(roomInfo.roomName);
        ((TextView) findViewById(R.id.live_anchor_tv)).setText(getString(R.string.live_anchor, roomInfo.anchorName));
        ((TextView) findViewById(R.id.live_notice_tv)).setText(getString(R.string.live_notice, roomInfo.roomInfo));
        AvatarHelper.getInstance().displayAvatar(roomInfo.roomCreator, (ImageView) findViewById(R.id.live_avatar_iv), true);
        mStateTv = findViewById(R.id.live_state_tv);
        TXCloudVideoView videoView = findViewById(R.id.video_view);

        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        mLiveRoom.setListener(new IMLVBLiveRoomListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                failed(errMsg);
            }
        });
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.userID = coreManager.getSelf().getUserId();
        loginInfo.userName = coreManager.getSelf().getNickName();
        loginInfo.userAvatar = AvatarHelper.getAvatarUrl(loginInfo.userID, true);
        // Chooses the role: for example, a user id equal to roomCreator takes the createRoom path,
        // and any other id takes the enterRoom path.
        boolean anchor = loginInfo.userID.equals(roomInfo.roomCreator);
        mLiveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                failed(errInfo);
            }

            @Override
            public void onSuccess() {
                // Login completes asynchronously; if the activity closed in the meantime, no room
                // is created or entered.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (anchor) {
                    // Preview starts before createRoom, so the creator sees the camera while the
                    // room is set up; the whole RoomInfo is serialized to JSON as the room's info
                    // string.
                    mLiveRoom.startLocalPreview(true, videoView);
                    mLiveRoom.createRoom(roomInfo.roomID, JSON.toJSONString(roomInfo), new IMLVBLiveRoomListener.CreateRoomCallback() {
                        @Override
                        public void onError(int errCode, String errInfo) {
                            failed(errInfo);
                        }

                        @Override
                        public void onSuccess(String roomID) {
                            // If the user left while the room call was pending, the room is exited
                            // here, on top of the exit in onDestroy.
                            if (isFinishing()) {
                                mLiveRoom.exitRoom(null);
                            }
                            mStateTv.setText(R.string.live_state_living);
                        }
                    });
                } else {
                    mLiveRoom.enterRoom(roomInfo.roomID, videoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
                        @Override
                        public void onError(int errCode, String errInfo) {
                            failed(errInfo);
                        }

                        @Override
                        public void onSuccess() {
                            if (isFinishing()) {
                                mLiveRoom.exitRoom(null);
                            }
                            mStateTv.setText(R.string.live_state_watching);
                        }
                    });
                }
            }
        });
    }

    /**
     * Errors are dropped once the activity is finishing, so late callbacks show no toast.
     */
    private void failed(String msg) {
        if (!isFinishing()) {
            mStateTv.setText(R.string.live_state_failed);
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared first so teardown callbacks do not reach this activity; stopping
        // the preview and exiting run for both creator and viewer.
        mLiveRoom.setListener(null);
        mLiveRoom.stopLocalPreview();
        mLiveRoom.exitRoom(null);
        super.onDestroy();
    }
}
