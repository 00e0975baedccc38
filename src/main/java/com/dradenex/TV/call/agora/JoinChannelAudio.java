/*
 * Runs one-to-one voice calls inside AgoraActivity. On creation it requests an RTC token from the
 * server, starts a one-second label counter and loads the other party's avatar and name. The token
 * reply creates the RtcEngine, joins the channel named by the activity's channelName using the
 * current user id as uid, and re-applies the speaker and mute choices made before the engine
 * existed. When a remote user joins, a countdown timer starts broadcasting the elapsed time to a
 * floating window. Leaving the screen without closing starts the floating-window service, while
 * onDestroy leaves the channel and destroys the engine.
 */
package com.dradenex.TV.call.agora;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.RtcToken;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.call.JitsiFloatService;
import com.dradenex.TV.call.JitsistateMachine;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.listener.GetUserInfoListener;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.GetUserInfoUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.SelectionFrame;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

public class JoinChannelAudio  extends EasyFragment {

    /**
     * Stays null until the token reply arrives, so the toggle methods check it and joinChannel
     * re-applies their state.
     */
    public RtcEngine mRtcEngine;
    private String token;
    /**
     * Set to true in onJoinChannelSuccess together with the local uid.
     */
    private boolean joined = false;
    @BindView(R.id.voice_tv)
    TextView voice_tv;
    @BindView(R.id.close_tv)
    TextView close_tv;
    @BindView(R.id.loudspeaker_tv)
    TextView loudspeaker_tv;
    @BindView(R.id.open_floating)ImageView open_floating;
    @BindView(R.id.avatar_img)ImageView avatar_img;
    @BindView(R.id.time_tv)TextView time_tv;
    @BindView(R.id.name_tv)TextView name_tv;
    private int myUid;
    /**
     * 0 means the microphone is live and 1 means muted; each tap flips it.
     */
    private int voice_status = 0;
    /**
     * 0 means the speakerphone is on and 1 means off, so calls start on speaker.
     */
    private int loudspeaker_status = 0;
    /**
     * Reset in onUserJoined, so the broadcast time counts from the moment the remote user joins,
     * not from when the screen opened.
     */
    private long startTime = System.currentTimeMillis();  //开始时间
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm:ss");//初始化Formatter的转换格式。
    /**
     * Static, so the latest mm:ss string is shared across instances and readable without a
     * fragment reference.
     */
    public static String now_time;//从开始到当前的时间间隔

    /**
     * True while leaving the screen should open the floating window; both close paths set it to
     * false first so onPause skips the float service.
     */
    private boolean finishType = true;
    /**
     * Runs for 18,000,000 ms, which is five hours, and ticks once a second; it does nothing until
     * onUserJoined starts it.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(18000000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            now_time = formatTime();
            // Sends the elapsed time to whatever listens for the refresh action, such as the
            // floating window.
            getContext().sendBroadcast(new Intent("com.dradenex.TVRefresh_Floating").putExtra("time", now_time));
        }

        @Override
        public void onFinish() {
        }
    };


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isDestroy) {
        // The token request is asynchronous, so the counter and header start before the call is
        // joined.
        GetToken();
        setTime();
        setHeader();

        voice_tv.setOnClickListener(this);
        close_tv.setOnClickListener(this);
        loudspeaker_tv.setOnClickListener(this);
        open_floating.setOnClickListener(this);
    }
    private void setHeader(){
        // Shows the other party: if the caller id is the current user, the callee is used instead,
        // so both sides see each other's avatar.
        String userId = ((AgoraActivity)getActivity()).fromuserid;
        if (userId.equals(coreManager.getSelf().getUserId())) {
            userId = ((AgoraActivity)getActivity()).touserid;
        }

        if (!getActivity().isFinishing()) {
            AvatarHelper.getInstance().displayAvatar(userId, avatar_img, true);
        }
        // Shows the user's own nickname until the lookup succeeds and replaces it with the other
        // party's name.
        name_tv.setText(coreManager.getSelf().getNickName());
        GetUserInfoUtils.getUserInfo(getActivity(), userId, new GetUserInfoListener() {
            @Override
            public void getUserInfoSuccess(User user) {
                // The lookup can finish after the screen has closed, so the label is updated only
                // while the activity is still alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    name_tv.setText(user.getNickName());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_floating:
                startFloatService();
                break;
            case R.id.loudspeaker_tv:
                loudspeaker_status = loudspeaker_status == 0 ? 1 : 0;
                setLoudspeaker();
                break;
            case R.id.voice_tv:
                voice_status = voice_status == 0 ? 1 : 0;
                setVoiceStatus();
                break;
            case R.id.close_tv:
                // Cleared before finish so the onPause that follows does not open a floating
                // window for a call being ended.
                finishType=false;
                getActivity().finish();
                break;
        }
    }

    public void startFloatService() {
        // With overlay permission, the task moves to the background and the service shows a
        // floating window with type 1. Without it, a dialog offers to open the app's settings
        // page.
        if (AppUtils.checkAlertWindowsPermission(getContext())) {
            getActivity().moveTaskToBack(true);
            Intent floatService = new Intent(getContext(), JitsiFloatService.class);
            floatService.putExtra("type", 1);
            getActivity().startService(floatService);
        } else {
            SelectionFrame mSelectionFrame = new SelectionFrame(getActivity());
            mSelectionFrame.setSomething(null, getString(R.string.av_no_float),new SelectionFrame.OnSelectionFrameClickListener() {
                @Override
                public void cancelClick() {
                    hideBottomUIMenu();
                }

                @Override
                public void confirmClick() {
                    // Opens this app's system details page so the user can grant the overlay
                    // permission.
                    PermissionUtil.startApplicationDetailsSettings(getActivity(), 1);
                    hideBottomUIMenu();
                }
            });
            mSelectionFrame.show();
        }
    }
    private void hideBottomUIMenu() {
        View decorView = getActivity().getWindow().getDecorView();
        // Setting only the hide-navigation flag also clears any other system UI flags on the decor
        // view.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private String formatTime() {
        // Turns the elapsed milliseconds into a Date so that, in UTC, the mm:ss pattern reads as a
        // duration: 125,000 ms gives "02:05". Minutes wrap each hour, so 3,725,000 ms also gives
        // "02:05".
        Date mCurrentDate = new Date(new Date().getTime() - startTime); //通话时长
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return mSimpleDateFormat.format(mCurrentDate);
    }
    /**
     * Applies to mRtcEngine only once it exists after the token response. Status 0 shows icon 1 and
     * enables the speakerphone.
     */
    private void setLoudspeaker(){
        Drawable drawable = null;
        if(loudspeaker_status == 0){
            drawable = getResources().getDrawable(R.mipmap.ic_loudspeaker_1);
        }else {
            drawable = getResources().getDrawable(R.mipmap.ic_loudspeaker_2);
        }
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(loudspeaker_status == 0);
        }
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is applied first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        loudspeaker_tv.setCompoundDrawables(null,drawable,null,null);
    }

    /**
     * Applies to mRtcEngine once it exists. Status 1 shows "静音" with icon 2 and mutes the local stream.
     */
    private void setVoiceStatus(){
        Drawable drawable = null;
        if(voice_status == 0){
            voice_tv.setText("语音");
            drawable = getResources().getDrawable(R.mipmap.ic_voice_1);
        }else {
            voice_tv.setText("静音");
            drawable = getResources().getDrawable(R.mipmap.ic_voice_2);
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(voice_status == 1);
        }
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        voice_tv.setCompoundDrawables(null,drawable,null,null);
    }

    /**
     * Counts seconds since setTime first ran, separately from startTime, so the on-screen label
     * starts before the remote user joins.
     */
    int time = 0;
    private void setTime(){
        // Re-posts itself every second. The chain ends only on an exception: once getActivity()
        // returns null, the call throws, and the catch skips the re-post.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                try {
                    time++;
                    if(!getActivity().isFinishing()){
                        if(time< 10){
                            time_tv.setText("00:0"+time);
                        }else if(time < 60){
                            time_tv.setText("00:"+time);
                        }else {
                            // Example: time 75 gives minute 1 and second 15, shown as "01:15";
                            // time 605 gives "10:05".
                            int minute = time / 60;
                            int second = time % 60;
                            if(minute < 10){
                                if(second < 10){
                                    time_tv.setText("0"+minute+":0"+second);
                                }else {
                                    time_tv.setText("0"+minute+":"+second);
                                }
                            }else {
                                if(second < 10){
                                    time_tv.setText(minute+":0"+second);
                                }else {
                                    time_tv.setText(minute+":"+second);
                                }
                            }
                        }

                    }
                    setTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }


    /*
     * 获取声网token
     */
    private void GetToken() {
        Map<String, String> params = new HashMap<>();
        // The server signs the token for this channel and user id, so both must match the values
        // used in joinChannel.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("channelName", ((AgoraActivity)getActivity()).channelName);
        params.put("userId",  coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().RTC_GET_TOKEN)
                .params(params)
                .build()
                .execute(new BaseCallback<RtcToken>(RtcToken.class) {


                    @Override
                    public void onResponse(ObjectResult<RtcToken> result) {
                        // A reply that comes after the screen closed no longer joins.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        // The token is stored before joinChannel reads it.
                        token= result.getData().token;
                        joinChannel();
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void joinChannel(){
        try {
            // Any exception from engine creation is rethrown unchecked, which ends the call screen
            // with a crash.
            mRtcEngine = RtcEngine.create(getContext(), ((AgoraActivity)getActivity()).appId, iRtcEngineEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("Check the error");
        }
        Log.e("***************","返回的频道名: "+((AgoraActivity)getActivity()).channelName);
        // The user id string is parsed as the numeric uid, so an id that is not a number throws
        // NumberFormatException here.
        mRtcEngine.joinChannel(token, ((AgoraActivity)getActivity()).channelName, "",  new Integer( coreManager.getSelf().getUserId()));
        // Applies toggles made while waiting for the token, when mRtcEngine was still null.
        mRtcEngine.setEnableSpeakerphone(loudspeaker_status == 0);
        mRtcEngine.muteLocalAudioStream(voice_status == 1);

    }
    private final IRtcEngineEventHandler iRtcEngineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onWarning(int warn) {
            Log.w("***************", String.format("onWarning code %d message %s", warn, RtcEngine.getErrorDescription(warn)));
        }
        @Override
        public void onError(int err) {
            Log.e("***************", String.format("onError code %d message %s", err, RtcEngine.getErrorDescription(err)));

        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.i("***************", String.format("local user %s leaveChannel!",coreManager.getSelf().getUserId()));

        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            Log.i("***************", "加入频道成功");
            myUid = uid;
            joined = true;
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed){
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            Log.i("***************", "onRemoteAudioStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
            // 7: 对方已离线
            if(reason == 7){
                // Cleared first so the onPause caused by finish does not open a floating window;
                // the broadcast then closes any floating window already showing.
                finishType = false;
                getActivity().finish();
                getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
            }
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i("***************", uid+"加入语音通话");
            // Starting again on a later join restarts the countdown from a fresh start time.
            startTime = System.currentTimeMillis();
            mCountDownTimer.start();
        }
        @Override
        public void onUserOffline(final int uid, int reason) {
            Log.i("***************", uid+"离开了...");
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
            Log.i("***************", uid+"打开了扬声器");

        }

        @Override
        public void onLocalVoicePitchInHz(int frequency) {
            Log.i("***************", String.format("local user  onLocalVoicePitchInHz %d ", frequency));
        }
    };




    @Override
    public void onResume() {
        super.onResume();
        if(!getActivity().isFinishing()){
            // The call is on screen again, so a floating window still showing is told to close.
            if(JitsistateMachine.isFloating){
                getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen while the call is still active moves it into the floating window,
        // unless one is already floating.
        if(!JitsistateMachine.isFloating&&finishType){
            startFloatService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops audio and leaves the channel before RtcEngine.destroy releases the engine.
        if (mRtcEngine != null) {
            mRtcEngine.disableAudio();
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        // A floating window left over from this call is closed together with the fragment.
        if(JitsistateMachine.isFloating){
            getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
        }
    }
    @Override
    protected int inflateLayoutId() {
        return R.layout.joic_audio_layout;
    }
}
