/*
 * Runs a multi-party video meeting screen on the Agora RTC engine, with the local camera in a
 * large container and remote participants in a four-column grid. Buttons switch the camera,
 * speaker, microphone and local video, and open an invite screen, close the call or move it to a
 * floating window. On creation it builds the engine, grid adapter and local renderer, then fetches
 * an RTC token over HTTP and joins the channel only once the token arrives. Engine callbacks post
 * their list changes to a main-looper handler, where they edit uidList and remoteViews, the list
 * and map the adapter renders from. A "0" entry in uidList is an expand cell: tapping it calls
 * updateEightSize(true) for a scrollable full grid, and the back button collapses it again.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.JoinChannelVideoListAdapter;
import com.dradenex.TV.bean.RtcToken;
import com.dradenex.TV.call.JitsiFloatService;
import com.dradenex.TV.call.JitsiInviteActivity;
import com.dradenex.TV.call.JitsistateMachine;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MyGridLayoutManager;
import com.dradenex.TV.view.SelectionFrame;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class JoinChannelVideoMeet extends EasyFragment {
    private static String TAG = "JoinChannelVideo";
    /**
     * Grid of remote participants; updateSize and updateEightSize switch its height between 90,
     * 180 and 600 dp.
     */
    @BindView(R.id.rl_video)
    RecyclerView rl_video;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.open_floating)
    ImageView open_floating;

    @BindView(R.id.video_tv)
    TextView video_tv;
    @BindView(R.id.close_tv)
    TextView close_tv;
    @BindView(R.id.rotating_tv)
    TextView rotating_tv;
    @BindView(R.id.loudspeaker_tv)
    TextView loudspeaker_tv;
    @BindView(R.id.voice_tv)
    TextView voice_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.ly_remote_video)
    LinearLayout ly_remote_video;
    /**
     * Holds the one SurfaceView created in initializeAndJoinChannel, and is hidden while the grid
     * is expanded.
     */
    @BindView(R.id.local_video_view_container)
    FrameLayout local_video_view_container;//本地视频
    /**
     * Title bar, shown only while the grid is expanded.
     */
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.iv_add)
    ImageView iv_add;

    /**
     * Main-looper handler created in initializeAndJoinChannel; each engine callback that changes
     * uidList or the adapter posts its work through it.
     */
    protected Handler handler;
    private JoinChannelVideoListAdapter joinChannelVideoListAdapter;
    private RtcEngine mRtcEngine;
    private MyGridLayoutManager myGridLayoutManager;
    /**
     * Set by the GetToken response and passed to joinChannel; if the request fails it stays empty
     * and no join happens.
     */
    private String token = "";
    /**
     * 0 means the microphone is on and 1 means it is muted; onClick flips it before setVoiceStatus
     * applies it.
     */
    private int voice_status = 0;
    /**
     * 0 means the speakerphone is on and 1 means it is off; onClick flips it before setLoudspeaker
     * applies it.
     */
    private int loudspeaker_status = 0;
    /**
     * True means the local video stream is muted, since the value goes straight to
     * muteLocalVideoStream.
     */
    private boolean enableVideo = false;
    // 1 = 前置摄像头, 0 = 后置摄像头
    private int cameraDirection = 1;
    /**
     * Maps a remote uid to the view group its video is drawn in; it is shared with the adapter,
     * checked in onUserJoined to skip uids already drawn, and emptied per uid in onUserOffline. It
     * is a concurrent map because onUserJoined reads it before posting to the main thread.
     */
    private Map<Integer, ViewGroup> remoteViews = new ConcurrentHashMap<>();
    /**
     * String entries the grid shows: remote uids, the "0" expand placeholder, and the own uid only
     * while expanded. The adapter holds this same instance, so it must be changed in place and
     * followed by notifyDataSetChanged.
     */
    private List<String> uidList = new ArrayList<>();
    /**
     * Seconds counted by setTime for time_tv, separate from startTime.
     */
    private int time = 0;
    /////////////申明时间////////
    private long startTime = System.currentTimeMillis();
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm:ss");
    /**
     * When true, onPause moves the call to the floating window. The invite, close and
     * last-user-offline paths set it false to skip that once, and onPause or startFloatService
     * sets it back to true.
     */
    private boolean finishType = true;

    /**
     * Runs for 18,000,000 ms (five hours) and ticks once a second; each tick stores the elapsed
     * time in now_time and broadcasts it under the "time" extra. onUserJoined starts it and
     * onDestroy cancels it.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(18000000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            now_time = formatTime();
            getContext().sendBroadcast(new Intent("com.dradenex.TVRefresh_Floating").putExtra("time", now_time));
        }

        @Override
        public void onFinish() {
        }
    };
    /////////////申明时间////////

    private CameraCapturerConfiguration cameraCapturerConfiguration;

    /**
     * Latest value from the timer tick; it is static, so it can be read without a reference to
     * this fragment.
     */
    public static String now_time;

    @Override
    protected int inflateLayoutId() {
        return R.layout.joic_video_meet_layout;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {
        rotating_tv.setOnClickListener(this);
        loudspeaker_tv.setOnClickListener(this);
        voice_tv.setOnClickListener(this);
        close_tv.setOnClickListener(this);
        video_tv.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        open_floating.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        initializeAndJoinChannel();
        GetToken();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotating_tv://切换摄像头
                setCameraDirection();
                break;
            case R.id.loudspeaker_tv://扬声器
                loudspeaker_status = loudspeaker_status == 0 ? 1 : 0;
                setLoudspeaker();
                break;
            case R.id.voice_tv://麦克风
                voice_status = voice_status == 0 ? 1 : 0;
                setVoiceStatus();
                break;
            case R.id.video_tv:
                sendMuteLocalVideoStream();
                break;
            case R.id.iv_back:
                updateEightSize(false);
                break;
            case R.id.iv_add:
                // Cleared so the onPause caused by opening the invite screen does not also start
                // the floating window.
                finishType = false;
                JitsiInviteActivity.start(getActivity(), 4, coreManager.getSelf().getUserId(), ((AgoraActivity) getActivity()).roomId, uidList);
                break;
            case R.id.close_tv:
                // Cleared so leaving through close does not open the floating window from onPause.
                finishType = false;
                release();
                getActivity().finish();
                break;
            case R.id.open_floating:
                startFloatService();
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!JitsistateMachine.isFloating && finishType)
            startFloatService();
        finishType = true;
    }

    /**
     * With overlay permission it sends the task to the back and starts JitsiFloatService with type
     * 4, unless finishType is false, in which case it only resets the flag and returns. Without
     * permission it shows a dialog whose confirm button opens the app's settings page. Both
     * buttons hide the navigation bar again.
     */
    public void startFloatService() {
        if (AppUtils.checkAlertWindowsPermission(getContext())) {
            if (!finishType) {
                finishType = true;
                return;
            }
            getActivity().moveTaskToBack(true);
            Intent intent = new Intent(getContext(), JitsiFloatService.class);
            intent.putExtra("type", 4);
            getActivity().startService(intent);
        } else {
            SelectionFrame mSF = new SelectionFrame(getActivity());
            mSF.setSomething(null, getString(R.string.av_no_float), new SelectionFrame.OnSelectionFrameClickListener() {
                @Override
                public void cancelClick() {
                    hideBottomUIMenu();
                }

                @Override
                public void confirmClick() {
                    PermissionUtil.startApplicationDetailsSettings(getActivity(),1);
                    hideBottomUIMenu();
                }
            });
            mSF.show();
        }
    }

    private String formatTime() {
        // Treats the elapsed milliseconds as an instant after the epoch and formats it in UTC, so
        // "mm:ss" reads as a duration: 125,000 ms gives "02:05". Hours are not shown, so 3,725,000
        // ms also gives "02:05".
        Date date = new Date(new Date().getTime() - startTime);
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return mSimpleDateFormat.format(date);
    }


    //隐藏底部虚拟
    private void hideBottomUIMenu() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void initializeAndJoinChannel() {
        try {
            // The host activity must be AgoraActivity, which supplies the app id; any failure to
            // create the engine is rethrown unchecked, which ends setup.
            mRtcEngine = RtcEngine.create(getContext(), ((AgoraActivity) getActivity()).appId, mRtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("Check the error.");
        }
        // Created before any callback posts to it; the callbacks that post follow joinChannel,
        // which waits for the token.
        handler = new Handler(Looper.getMainLooper());
        initAdapter();
        setTime();
        // Starts on the front camera, matching cameraDirection = 1.
        cameraCapturerConfiguration = new CameraCapturerConfiguration(0, 0, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        mRtcEngine.setCameraCapturerConfiguration(cameraCapturerConfiguration);
        SurfaceView surface = RtcEngine.CreateRendererView(getContext());
        local_video_view_container.addView(surface);
        // The own user id is parsed as an integer uid, so it must be a numeric string; joinChannel
        // uses the same uid.
        mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, new Integer(coreManager.getSelf().getUserId())));
    }

    /**
     * @Description: 设置 大宫格显示
     */
    public void initAdapter() {
        // Four columns, so the collapsed 180 dp grid holds eight cells in two rows.
        myGridLayoutManager = new MyGridLayoutManager(getContext(), 4);
        // The adapter gets the engine, uidList and remoteViews by reference, so it renders the
        // same state the callbacks change.
        joinChannelVideoListAdapter = new JoinChannelVideoListAdapter(getContext(), R.layout.joic_video_meet_item, uidList, mRtcEngine, remoteViews);
        rl_video.setLayoutManager(myGridLayoutManager);
        // Scrolling stays off in the collapsed layout; only updateEightSize(true) turns it on.
        myGridLayoutManager.setScrollEnabled(false);
        joinChannelVideoListAdapter.setHasStableIds(true);
        rl_video.setAnimationCacheEnabled(false);
        rl_video.setAdapter(joinChannelVideoListAdapter);
        joinChannelVideoListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (uidList != null) {
                    // Only the "0" placeholder cell reacts, by expanding to the full grid.
                    if (uidList.get(position).equals("0")) {
                        updateEightSize(true);
                    }
                }
            }
        });
    }

    /**
     * @Description 连接房间
     */
    private void setupRemoteVideo() {
        // Runs only from the token response. It makes the engine a broadcaster in a
        // live-broadcasting channel, turns on video, then joins with the fetched token and the
        // numeric own uid. Speakerphone is the default route, matching loudspeaker_status 0.
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        mRtcEngine.enableVideo();
        mRtcEngine.joinChannel(token, ((AgoraActivity) getActivity()).channelName, "", new Integer(coreManager.getSelf().getUserId()));
    }


    private void GetToken() {
        // Asks for an RTC token for this channel and user, sending the session access token. On
        // success it stores the token and joins; on failure it only shows a network error toast,
        // so the screen never joins.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("channelName", ((AgoraActivity) getActivity()).channelName);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().RTC_GET_TOKEN)
                .params(params)
                .build().execute(new BaseCallback<RtcToken>(RtcToken.class) {

            @Override
            public void onResponse(ObjectResult<RtcToken> result) {
                token = result.getData().token;
                Log.e("*********", "返回的声网token");
                setupRemoteVideo();
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    /**
     * @Description 设置扬声器
     */
    private void setLoudspeaker() {
        Drawable drawable;
        // Applies loudspeaker_status: 0 turns the speakerphone on and shows icon 1, 1 turns it off
        // and shows icon 2.
        if (loudspeaker_status == 0) {
            drawable = getResources().getDrawable(R.mipmap.ic_loudspeaker_1);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_loudspeaker_2);
        }
        mRtcEngine.setEnableSpeakerphone(loudspeaker_status == 0 ? true : false);
        // setCompoundDrawables draws nothing without bounds, unlike its WithIntrinsicBounds
        // variant, so the bounds are set first here and in the other toggles.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        loudspeaker_tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * @Description 设置麦克风
     */
    private void setVoiceStatus() {
        Drawable drawable;
        // Applies voice_status: 1 mutes the local audio stream and labels the button muted; 0
        // unmutes it and labels it voice.
        if (voice_status == 0) {
            voice_tv.setText("语音");
            drawable = getResources().getDrawable(R.mipmap.ic_voice_1);
        } else {
            voice_tv.setText("静音");
            drawable = getResources().getDrawable(R.mipmap.ic_voice_2);
        }
        mRtcEngine.muteLocalAudioStream(voice_status == 1);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        voice_tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * @Description 本地视频开关
     */
    public void sendMuteLocalVideoStream() {
        Drawable drawable;
        // Flips enableVideo and passes it to muteLocalVideoStream, so the first tap stops sending
        // local video and the second tap resumes it.
        if (!enableVideo) {
            drawable = getResources().getDrawable(R.mipmap.ic_video_2);
            enableVideo = true;
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_video_1);
            enableVideo = false;
        }
        mRtcEngine.muteLocalVideoStream(enableVideo);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        video_tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * @Description 切换摄像头
     */
    public void setCameraDirection() {
        Drawable drawable;
        // Switches between rear and front capture by replacing the capturer configuration;
        // cameraDirection and the icon follow, starting from front.
        if (cameraDirection == 1) {
            cameraDirection = 0;
            drawable = getResources().getDrawable(R.mipmap.ic_rotating_2);
            cameraCapturerConfiguration = new CameraCapturerConfiguration(0, 0, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_rotating);
            cameraDirection = 1;
            cameraCapturerConfiguration = new CameraCapturerConfiguration(0, 0, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        }
        mRtcEngine.setCameraCapturerConfiguration(cameraCapturerConfiguration);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rotating_tv.setCompoundDrawables(null, drawable, null, null);
    }


    /**
     * @Description 释放资源
     */
    public void release() {
        // Stops video and leaves the channel but keeps the engine; RtcEngine.destroy runs only in
        // onDestroy.
        mRtcEngine.disableVideo();
        mRtcEngine.leaveChannel();
    }

    /**
     * @Description 获取视频通话时间
     */
    private void setTime() {
        // Re-posts itself every second; new Handler() binds to the calling thread's looper, which
        // is the main thread here. time is formatted by hand: 9 gives "00:09", 125 gives minute 2
        // and seconds 5, so "02:05", and 754 gives "12:34". An exception, such as getActivity()
        // returning null after detach, skips the re-post and ends the loop.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    time++;
                    if (!getActivity().isFinishing()) {
                        if (time < 10) {
                            time_tv.setText("00:0" + time);
                        } else if (time < 60) {
                            time_tv.setText("00:" + time);
                        } else {
                            int minute = time / 60;
                            int seconds = time % 60;
                            if (minute < 10) {
                                if (seconds < 10) {
                                    time_tv.setText("0" + minute + ":0" + seconds);
                                } else {
                                    time_tv.setText("0" + minute + ":" + seconds);
                                }
                            } else {
                                if (seconds < 10) {
                                    time_tv.setText(minute + ":0" + seconds);
                                } else {
                                    time_tv.setText(minute + ":" + seconds);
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

    /**
     * @Description 动态设置高度
     */
    public void updateSize() {
        // More than 4 entries gives a 340 dp local view and 180 dp (two rows) for the grid. Fewer
        // than 5 gives 414 dp and 90 dp (one row).
        if (uidList != null)
            if (uidList.size() > 4) {
                local_video_view_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 340)));
                rl_video.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 180)));
            }
        // Both checks run, but their ranges do not overlap, so a non-null list gets exactly one
        // pair of sizes.
        if (uidList != null) {
            if (uidList.size() < 5) {
                local_video_view_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 414)));
                rl_video.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 90)));
            }
        }
    }

    /**
     * @Description 动态设置8路高度
     */
    public void updateEightSize(boolean type) {
        // Expanding removes every "0" and own-uid entry, stepping i back after each removal, then
        // appends the own uid at the end. For example r0..r6, "0", r7 becomes r0..r7, self. It
        // then shows the title, turns on scrolling, hides the local container and float button,
        // and gives the grid 600 dp.
        if (type) {
            for (int i = 0; i < uidList.size(); i++) {
                if (uidList.get(i).equals("0") || uidList.get(i).equals(coreManager.getSelf().getUserId())) {
                    uidList.remove(i);
                    i--;
                }
            }
            uidList.add(coreManager.getSelf().getUserId());
            joinChannelVideoListAdapter.notifyDataSetChanged();
            rl_title.setVisibility(View.VISIBLE);
            myGridLayoutManager.setScrollEnabled(true);
            local_video_view_container.setVisibility(View.GONE);
            open_floating.setVisibility(View.GONE);

            rl_video.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 600)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 600));
            params.setMargins(ScreenUtil.dip2px(getContext(), 9), ScreenUtil.dip2px(getContext(), 10), ScreenUtil.dip2px(getContext(), 9), 0);
            ly_remote_video.setLayoutParams(params);
        } else {
            // Collapsing drops the own uid. With more than 7 entries left, "0" goes after the entry
            // at index 6. For example, 8 remote users r0..r7 become r0..r6, "0", r7. The
            // placeholder then fills the 8th cell of the 2×4 grid, and r7 is out of view.
            uidList.remove(coreManager.getSelf().getUserId());
            // With 7 or fewer entries left after removing the own uid, the list keeps its order
            // and gets no placeholder.
            if (uidList.size() > 7) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < uidList.size(); i++) {
                    if (!uidList.get(i).equals(coreManager.getSelf().getUserId())) {
                        if (i == 6) {
                            list.add(uidList.get(i));
                            list.add("0");
                        } else {
                            list.add(uidList.get(i));
                        }
                    } else {
                        uidList.remove(i);
                        i--;
                    }
                }
                // Copied back into the same list instance so the adapter, which holds it, sees the
                // new order.
                uidList.clear();
                uidList.addAll(list);
            }
            joinChannelVideoListAdapter.notifyDataSetChanged();
            rl_title.setVisibility(View.GONE);
            myGridLayoutManager.setScrollEnabled(false);
            local_video_view_container.setVisibility(View.VISIBLE);
            open_floating.setVisibility(View.VISIBLE);
            // Collapsed sizes: 180 dp for the grid and its container, with 9 dp side margins and a
            // 10 dp top margin.
            rl_video.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 180)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 180));
            params.setMargins(ScreenUtil.dip2px(getContext(), 9), ScreenUtil.dip2px(getContext(), 10), ScreenUtil.dip2px(getContext(), 9), 0);
            ly_remote_video.setLayoutParams(params);
        }
    }

    private void clearRemoteViews() {
        remoteViews.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen while the floating window is shown asks that window, by
        // broadcast, to close.
        if (!getActivity().isFinishing()) {
            if (JitsistateMachine.isFloating) {
                getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the channel before the engine is destroyed; the timer is cancelled so it stops
        // broadcasting once the fragment is gone.
        release();
        RtcEngine.destroy();
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        if (JitsistateMachine.isFloating) {//视频漂浮窗口检查
            getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
        }
    }


    /**
     * Engine callbacks: those that change uidList or the adapter post to handler, and the rest
     * only log.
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
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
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
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i(TAG, "onUserJoined->" + uid);
            // The reset and restart run on every join, before the early returns below, so the
            // floating-window time counts from the latest join.
            startTime = System.currentTimeMillis();
            mCountDownTimer.start();
            if (getContext() == null) {
                return;
            }
            // A uid already in remoteViews has a drawn view, so it is not added to the list again.
            if (remoteViews.containsKey(uid)) {
                return;
            }
            handler.post(() -> {
                // When the list holds 7 entries and no placeholder, "0" is added first, so the
                // newcomer becomes the 9th entry: r0..r6 plus r7 gives r0..r6, "0", r7, with "0"
                // in the last visible cell.
                if (!uidList.contains("0")) {
                    if (uidList.size() + 1 == 8) {
                        uidList.add("0");
                    }
                }
                uidList.add(String.valueOf(uid));
                updateSize();
                joinChannelVideoListAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            Log.i(TAG, String.format("user %d offline! reason:%d", uid, reason));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked before the removal below: a list with a single entry ends the call,
                    // tells the floating window to close and finishes the activity, and the
                    // removal still runs afterwards.
                    if (uidList != null)
                        if (uidList.size() == 1) {
                            finishType = false;
                            getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
                            release();
                            getActivity().finish();
                        }
                    if (uidList != null && uidList.size() > 0) {
                        for (int i = 0; i < uidList.size(); i++) {
                            if (String.valueOf(uid).equals(uidList.get(i))) {
                                uidList.remove(i);
                                // Detaches the engine's renderer for this uid before its view is
                                // emptied and dropped from remoteViews.
                                mRtcEngine.setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                                if (remoteViews.containsKey(uid)) {
                                    ViewGroup viewGroup = remoteViews.get(uid);
                                    viewGroup.removeAllViews();
                                    remoteViews.remove(uid);
                                }
                                // Steps back so the entry that shifted into position i is checked
                                // too.
                                i--;
                            }
                        }
                        // Below 8 entries every "0" placeholder is removed. For example r0..r6,
                        // "0", r7 losing r3 still has 8 entries and keeps "0"; a second departure
                        // removes it.
                        if (uidList.size() < 8) {
                            if (uidList.contains("0")) {
                                for (int i = 0; i < uidList.size(); i++) {
                                    if ("0".equals(uidList.get(i))) {
                                        uidList.remove(i);
                                        i--;
                                    }
                                }
                            }
                        }
                        updateSize();
                        joinChannelVideoListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.i(TAG, String.format("local user %s leaveChannel!", coreManager.getSelf().getUserId()));
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            super.onUserMuteVideo(uid, muted);
            Log.i(TAG, "onUserMuteVideo: " + uid + " " + muted);
            // Events for the own uid are skipped; for other uids the adapter records the muted
            // flag and redraws.
            if (!String.valueOf(uid).equals(coreManager.getSelf().getUserId()))
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        joinChannelVideoListAdapter.setUid(String.valueOf(uid), muted);
                        joinChannelVideoListAdapter.notifyDataSetChanged();
                    }
                });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.i(TAG, "onConnectionStateChanged: " + state + "  " + reason);
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            // Handled for every uid: the mute flag goes to the adapter's setRemoteVioce and the
            // grid redraws.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    joinChannelVideoListAdapter.setRemoteVioce(String.valueOf(uid), muted);
                    joinChannelVideoListAdapter.notifyDataSetChanged();
                }
            });
        }

    };


}
