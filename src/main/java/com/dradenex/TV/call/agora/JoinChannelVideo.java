/*
 * Runs a video call in a fragment hosted by AgoraActivity, reading that activity's appId and
 * channelName. Setup runs in a fixed order: onActivityCreated wires the buttons, then creates the
 * RtcEngine and local preview, then asks the server for an RTC token, and the channel is joined
 * only when that request succeeds. Engine callbacks in mRtcEventHandler add the remote view, swap
 * in an avatar when the peer stops video, and end the call; their UI work is posted through the
 * main-thread handler. A once-per-second timer broadcasts the elapsed time, and onPause opens a
 * floating window unless the call was closed on purpose.
 */
package com.dradenex.TV.call.agora;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.RtcToken;
import com.dradenex.TV.call.JitsiFloatService;
import com.dradenex.TV.call.JitsistateMachine;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.SelectionFrame;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

public class JoinChannelVideo extends EasyFragment {
    private static String TAG = "JoinChannelVideo";
    @BindView(R.id.rotating_tv)
    TextView rotating_tv;
    @BindView(R.id.loudspeaker_tv)
    TextView loudspeaker_tv;
    @BindView(R.id.voice_tv)
    TextView voice_tv;
    @BindView(R.id.close_tv)
    TextView close_tv;
    @BindView(R.id.video_tv)
    TextView video_tv;
    @BindView(R.id.remote_video_view_container_img)
    RoundedImageView remote_video_view_container_img;
    @BindView(R.id.remote_video_view_container)
    FrameLayout remote_video_view_container;
    @BindView(R.id.local_video_view_container)
    FrameLayout local_video_view_container;
    @BindView(R.id.rl_video_view_container_img)
    RelativeLayout rl_video_view_container_img;
    @BindView(R.id.open_floating)
    ImageView open_floating;
    /**
     * Created in initializeAndJoinChannel and used by every button and callback afterwards;
     * onDestroy frees it through the static RtcEngine.destroy.
     */
    private RtcEngine mRtcEngine;
    /**
     * Filled only by the token request in GetToken, and the channel is joined right after, so it
     * stays empty if that request fails.
     */
    private String token = "";
    private int voice_status = 0;
    private int loudspeaker_status = 0;
    /**
     * true means the local video stream is muted, because sendMuteLocalVideoStream passes it
     * straight to muteLocalVideoStream; it starts false, so video is sent at first.
     */
    private boolean enableVideo = false;
    private int cameraDirection = 1;
    private CameraCapturerConfiguration cameraCapturerConfiguration;
    /**
     * Bound to the main looper in initializeAndJoinChannel, before the channel is joined, so
     * engine callbacks can post view changes to the UI thread.
     */
    protected Handler handler;
    /**
     * Taken when the fragment object is constructed, not when the peer joins, so the shown
     * duration includes the time spent before the peer joins.
     */
    private long startTime = System.currentTimeMillis();
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm:ss");
    public static String now_time;
    /**
     * Stays true while the call is live; the close button and the remote hang-up set it false
     * before finishing, so onPause does not open the floating window on the way out.
     */
    private boolean finishType = true;

    /**
     * Ticks once a second for at most five hours (5 * 60 * 60 * 1000 = 18,000,000 ms); it is
     * started in onUserJoined and cancelled in onDestroy, and onFinish does nothing.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(5 * 60 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            now_time = formatTime();
            // Broadcasts the formatted duration under the "time" extra to any receiver of this
            // action.
            getContext().sendBroadcast(new Intent("com.dradenex.TVRefresh_Floating").putExtra("time", now_time));
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Receives engine events; most are only logged, and it acts only on remote video state, user
     * join and remote video mute.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onWarning(int warn) {
            Log.w(TAG, String.format("onWarning code %d message %s", warn, RtcEngine.getErrorDescription(warn)));
        }

        @Override
        public void onError(int err) {
            Log.e(TAG, String.format("onError code %d message %s", err, RtcEngine.getErrorDescription(err)));
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            Log.i(TAG, String.format("onJoinChannelSuccess channel %s uid %d", channel, uid));
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            Log.i(TAG, "onRemoteAudioStateChanged->" + uid + ", state->" + state + ", reason->" + reason);

        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            Log.i(TAG, "onRemoteVideoStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
            // A reason of 7 ends the call the same way as the close button: finishType is cleared
            // first so the pause during finish does not start the floating service, then the
            // channel is left and the activity finished.
            if (reason == 7) {
                //挂断
                finishType = false;
                release();
                getActivity().finish();
            }
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i(TAG, "onUserJoined->" + uid);
            //防止对方直接挂断，报空指针，可能是这里进行相关操作时，页面已经销毁了，或者发现到后台了也会调用这里，在这里解决一下空指针问题吧
            if (getContext() == null) {
                return;
            }
            mCountDownTimer.start();
            // The renderer view is created and added on the main thread through handler, since
            // views may only be changed there; the engine then draws that uid's stream into it,
            // scaled to fill the container (RENDER_MODE_HIDDEN).
            handler.post(() -> {
                SurfaceView surfaceView = RtcEngine.CreateRendererView(getContext());
                remote_video_view_container.addView(surfaceView);
                mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Log.i(TAG, String.format("user %d offline! reason:%d", uid, reason));

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.i(TAG, String.format("local user %s leaveChannel!", coreManager.getSelf().getUserId()));
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            Log.i(TAG, "onUserMuteVideo: " + uid + " " + muted);
            // When the peer stops sending video, the remote container is hidden and the peer's
            // avatar, looked up by the uid as a string, is shown in the rounded image instead;
            // unmuting swaps them back.
            if (muted) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rl_video_view_container_img.setVisibility(View.VISIBLE);
                        remote_video_view_container.setVisibility(View.GONE);
                        AvatarHelper.getInstance().displayAvatar(uid + "", remote_video_view_container_img, true);
                    }
                });
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rl_video_view_container_img.setVisibility(View.GONE);
                        remote_video_view_container.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    };

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isReLoad) {
        rotating_tv.setOnClickListener(this);
        loudspeaker_tv.setOnClickListener(this);
        voice_tv.setOnClickListener(this);
        close_tv.setOnClickListener(this);
        video_tv.setOnClickListener(this);
        open_floating.setOnClickListener(this);
        // The engine must exist before GetToken runs, because the token callback joins the channel
        // through mRtcEngine.
        initializeAndJoinChannel();
        GetToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotating_tv:
                setCameraDirection();
                break;
            case R.id.loudspeaker_tv:
                // Each toggle flips its 0/1 flag before calling the method that applies the new
                // state to the engine and the button icon; for the speaker, 0 means speakerphone
                // and 1 the earpiece, and for the voice, 1 means muted.
                if (loudspeaker_status == 0) {
                    loudspeaker_status = 1;
                } else {
                    loudspeaker_status = 0;
                }
                setLoudspeaker();
                break;
            case R.id.voice_tv:
                if (voice_status == 0) {
                    voice_status = 1;
                } else {
                    voice_status = 0;
                }
                setVoiceStatus();
                break;
            case R.id.close_tv:
                finishType = false;
                release();
                getActivity().finish();
                break;
            case R.id.video_tv: //捕获本地视讯流
                sendMuteLocalVideoStream();
                break;
            case R.id.open_floating:
                startFloatService();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while a call is live, for example with the Home key, moves the call
        // into the floating window unless one is already showing.
        if (!JitsistateMachine.isFloating && finishType) {
            startFloatService();
        }
    }

    public void startFloatService() {
        if (AppUtils.checkAlertWindowsPermission(getContext())) {
            // With overlay permission the whole task goes to the background and JitsiFloatService
            // is started with type 2; without it, a dialog offers to open the app's settings page,
            // and either choice hides the navigation bar again.
            getActivity().moveTaskToBack(true);
            Intent intent1 = new Intent(getContext(), JitsiFloatService.class);
            intent1.putExtra("type", 2);
            getActivity().startService(intent1);
        } else {
            SelectionFrame mSelectionFrame = new SelectionFrame(getActivity());
            mSelectionFrame.setSomething(null, getString(R.string.av_no_float), new SelectionFrame.OnSelectionFrameClickListener() {
                @Override
                public void cancelClick() {
                    hideBottomUIMenu();
                }

                @Override
                public void confirmClick() {
                    PermissionUtil.startApplicationDetailsSettings(getActivity(), 1);
                    hideBottomUIMenu();
                }
            });
            mSelectionFrame.show();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.joic_video_layout;
    }

    private void initializeAndJoinChannel() {
        try {
            // appId comes from the hosting AgoraActivity, so this fragment works only inside that
            // activity; any creation failure is rethrown unchecked, ending the app rather than
            // continuing without an engine.
            mRtcEngine = RtcEngine.create(getContext(), ((AgoraActivity) getActivity()).appId, mRtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("Check the error.");
        }
        handler = new Handler(Looper.getMainLooper());
        // Capture starts on the front camera, matching the initial cameraDirection of 1.
        cameraCapturerConfiguration = new CameraCapturerConfiguration(0, 0, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        mRtcEngine.setCameraCapturerConfiguration(cameraCapturerConfiguration);
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getContext());
        local_video_view_container.addView(surfaceView);
        // Places the local preview surface above the remote video surface so it is drawn on top
        // rather than hidden behind it.
        surfaceView.setZOrderMediaOverlay(true);
        // The user id string is parsed as the numeric uid, so it must hold a decimal integer or
        // this throws NumberFormatException.
        mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, new Integer(coreManager.getSelf().getUserId())));
    }

    /**
     * Joins the channel as a broadcaster, with audio on the speakerphone and video enabled; it is
     * called from the token callback, so token is already filled.
     */
    private void setupRemoteVideo() {
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        mRtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        mRtcEngine.enableVideo();
        mRtcEngine.joinChannel(token, ((AgoraActivity) getActivity()).channelName, "", new Integer(coreManager.getSelf().getUserId()));
    }


    /**
     * 获取音视频token
     */
    private void GetToken() {
        // Sends the session access token, the channel name and the user id; the reply's token is
        // stored and the join follows at once.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("channelName", ((AgoraActivity) getActivity()).channelName);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().RTC_GET_TOKEN)
                .params(params)
                .build()
                .execute(new BaseCallback<RtcToken>(RtcToken.class) {
                    @Override
                    public void onResponse(ObjectResult<RtcToken> rtcTokenObjectResult) {
                        token = rtcTokenObjectResult.getData().token;
                        Log.e("*********", "返回的声网token");
                        setupRemoteVideo();
                    }

                    // On failure only a network error toast is shown, and the channel is never
                    // joined.
                    @Override
                    public void onError(Call call, Exception e) {
                        // 失败
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void setLoudspeaker() {
        Drawable top;
        if (loudspeaker_status == 0) {
            top = getResources().getDrawable(R.mipmap.ic_loudspeaker_1);
        } else {
            top = getResources().getDrawable(R.mipmap.ic_loudspeaker_2);
        }
        //判断是否在使⽤⽤听筒模式
        mRtcEngine.setEnableSpeakerphone(loudspeaker_status == 0);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        loudspeaker_tv.setCompoundDrawables(null, top, null, null);

    }

    private void setVoiceStatus() {
        Drawable top;
        if (voice_status == 0) {
            voice_tv.setText("语音");
            top = getResources().getDrawable(R.mipmap.ic_voice_1);
        } else {
            voice_tv.setText("静音");
            top = getResources().getDrawable(R.mipmap.ic_voice_2);
        }
        mRtcEngine.muteLocalAudioStream(voice_status == 1);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        voice_tv.setCompoundDrawables(null, top, null, null);
    }

    public void sendMuteLocalVideoStream() {
        Drawable top;
        if (!enableVideo) {
            top = getResources().getDrawable(R.mipmap.ic_video_2);
            enableVideo = true;
        } else {
            top = getResources().getDrawable(R.mipmap.ic_video_1);
            enableVideo = false;
        }

        // After the flip, enableVideo true stops sending local video and shows ic_video_2; false
        // resumes it with ic_video_1.
        mRtcEngine.muteLocalVideoStream(enableVideo);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        video_tv.setCompoundDrawables(null, top, null, null);
    }

    public void setCameraDirection() {
        Drawable top;
        if (cameraDirection == 1) {
            cameraDirection = 0;
            top = getResources().getDrawable(R.mipmap.ic_rotating_2);
            // Switching cameras builds a fresh configuration and hands it to the engine:
            // cameraDirection 1 → 0 selects the rear camera, and 0 → 1 the front.
            cameraCapturerConfiguration = new CameraCapturerConfiguration(0, 0, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR);
        } else {
            top = getResources().getDrawable(R.mipmap.ic_rotating);
            cameraDirection = 1;
            cameraCapturerConfiguration = new CameraCapturerConfiguration(0, 0, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        }
        mRtcEngine.setCameraCapturerConfiguration(cameraCapturerConfiguration);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        rotating_tv.setCompoundDrawables(null, top, null, null);
    }

    private void hideBottomUIMenu() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Formats the time since startTime as minutes and seconds; for example, 125,000 ms elapsed
     * gives Date(125000), which formats as "02:05".
     */
    private String formatTime() {
        Date date = new Date(new Date().getTime() - startTime);
        // UTC is set so the epoch-based Date is not shifted by the device's zone offset; in a
        // +05:30 zone the minutes would otherwise read 30 too high.
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return mSimpleDateFormat.format(date);
    }

    /**
     * Stops video and leaves the channel but keeps the engine; it is called on hang-up and again
     * from onDestroy, which then destroys the engine.
     */
    public void release() {
        mRtcEngine.disableVideo();
        mRtcEngine.leaveChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        // RtcEngine.destroy is static and frees the engine created in initializeAndJoinChannel; it
        // comes after release so the channel is left first.
        RtcEngine.destroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (JitsistateMachine.isFloating) {
            getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
        }
    }
}
