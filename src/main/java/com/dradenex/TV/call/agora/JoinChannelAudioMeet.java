/*
 * Runs a multi-person voice call screen on the Agora RtcEngine. On creation it requests an RTC
 * token over HTTP, and only that response calls joinChannel. joinChannel creates the engine, joins
 * the channel under the own user id as an integer uid, and applies the current mute and speaker
 * toggles. Engine callbacks post to a main-thread Handler, which edits uidList (the grid's
 * entries) and refreshes the adapter; a 0 entry is a tile that opens a scrollable full list, and
 * updateFifteenSize switches between that list and the compact grid. The finishType flag decides
 * whether leaving the screen floats the call, and onDestroy stops the timer, leaves the channel
 * and destroys the engine.
 */
package com.dradenex.TV.call.agora;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.JoinChannelAudioListAdapter;
import com.dradenex.TV.adapter.JoinChannelAudioListAdapters;
import com.dradenex.TV.bean.RtcToken;
import com.dradenex.TV.call.JitsiFloatService;
import com.dradenex.TV.call.JitsiInviteActivity;
import com.dradenex.TV.call.JitsistateMachine;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.other.BasicInfoActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.MyGridLayoutManager;
import com.dradenex.TV.view.SelectionFrame;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * 多人语音
 *
 */
public class JoinChannelAudioMeet extends EasyFragment implements JoinChannelAudioListAdapter.OnItemClickListener {

    @BindView(R.id.open_floating)
    ImageView open_floating;
    @BindView(R.id.avatar_img)
    ImageView avatar_img;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.voice_tv)
    TextView voice_tv;
    @BindView(R.id.close_tv)
    TextView close_tv;
    @BindView(R.id.loudspeaker_tv)
    TextView loudspeaker_tv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ly_user)
    LinearLayout ly_user;
    @BindView(R.id.name_tv)
    TextView name_tv;

    private JoinChannelAudioListAdapters adapter;
    /**
     * Five columns; scrolling stays off except in full mode.
     */
    private MyGridLayoutManager myGridLayoutManager;
    private String token;
    private int myUid;
    private boolean joined = false;
    /**
     * 0 means the microphone is live and 1 means the local stream is muted; the voice button flips
     * it.
     */
    private int voice_status = 0;
    /**
     * 0 means speakerphone on and 1 means off; the loudspeaker button flips it.
     */
    private int loudspeaker_status = 0;
    /**
     * Main-looper handler that engine callbacks post to, so uidList and the adapter are changed on
     * the UI thread.
     */
    protected Handler handler;

    /**
     * Grid entries: remote uids, 0 for the expand tile, and in full mode the own uid. It is edited
     * in place, and each edit is followed by notifyDataSetChanged.
     */
    private List<Integer> uidList = new ArrayList<>();
    public RtcEngine mRtcEngine;
    /**
     * Last elapsed time formatted by the countdown timer; being static, it outlives this fragment
     * instance.
     */
    public static String now_time;
    /**
     * Reference point for the broadcast call time; reset whenever a remote user joins.
     */
    private long startTime = System.currentTimeMillis();
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("mm:ss");
    /**
     * True by default. It is set false before a deliberate navigation (close, profile, invite) so
     * the next onPause or showFloating skips the floating window once, and is then set true again.
     */
    private boolean finishType = true;
    @Override
    protected int inflateLayoutId() {
        return R.layout.joic_audio_meet_layout;
    }
    
    /**
     * The token request starts first. The handler and adapter created below are used by engine
     * callbacks, which can arrive only after the token response has led to joinChannel.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {
        GetToken();
        // Starts the per-second on-screen clock, independent of the engine and the countdown
        // timer.
        setTime();
        voice_tv.setOnClickListener(this);
        close_tv.setOnClickListener(this);
        loudspeaker_tv.setOnClickListener(this);
        open_floating.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_add.setOnClickListener(this);

        handler = new Handler(Looper.getMainLooper());
        name_tv.setText(coreManager.getSelf().getNickName());
        myGridLayoutManager = new MyGridLayoutManager(getContext(), 5);
        adapter = new JoinChannelAudioListAdapters(getContext(), R.layout.join_audiio_meet_item, uidList);
        myGridLayoutManager.setScrollEnabled(false);
        adapter.setHasStableIds(true);
        recyclerView.setAnimationCacheEnabled(false);
        recyclerView.setLayoutManager(myGridLayoutManager);
        recyclerView.setAdapter(adapter);
        if (!getActivity().isFinishing())
            AvatarHelper.getInstance().displayAvatar(String.valueOf(coreManager.getSelf().getUserId()), avatar_img, true);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards the positional lookup below against an empty list.
                if (uidList == null || uidList.size() == 0) {
                    return;
                }
                // A 0 entry is the expand tile and switches to the full list. Any other entry
                // opens that user's profile, with finishType cleared so the resulting onPause does
                // not float the call.
                if (uidList.get(position) == 0) {
                    updateFifteenSize(true);
                } else {
                    finishType = false;
                    BasicInfoActivity.start(getActivity(), String.valueOf(uidList.get(position)));
                }
            }
        });
    }

    /**
     * Left empty; grid clicks go through the item-child listener set in onActivityCreated.
     */
    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_tv:
                voice_status = voice_status == 0 ? 1 : 0;
                setVoiceStatus();
                break;
            case R.id.close_tv:
                // Cleared so the onPause caused by finishing does not open the floating window.
                finishType = false;
                getActivity().finish();
                break;
            case R.id.loudspeaker_tv:
                loudspeaker_status = loudspeaker_status == 0 ? 1 : 0;
                setLoudspeaker();
                break;
            case R.id.iv_back:
                // The back arrow is visible only in full mode and returns to the compact grid.
                updateFifteenSize(false);
                break;
            case R.id.iv_add:
                // Every entry, including any 0 tile, is passed as a string together with type 3,
                // the own id and the activity's roomId.
                finishType = false;
                List<String> uids = new ArrayList<>();
                for (Integer uid : uidList) {
                    uids.add(String.valueOf(uid));
                }
                JitsiInviteActivity.start(getContext(), 3, coreManager.getSelf().getUserId(), ((AgoraActivity) getActivity()).roomId, uids);
                break;
            case R.id.open_floating:
                showFloating(false, "");
                break;
        }

    }

    /**
     * Needs overlay permission. With it, the task moves to the background, JitsiFloatService
     * starts with type 3 and, if isinvite is set, the given user's profile opens. A cleared
     * finishType makes one call return early and resets the flag. Without permission, a dialog
     * offers to open the app's details settings.
     */
    public void showFloating(boolean isinvite, String userId) {
        if (AppUtils.checkAlertWindowsPermission(getContext())) {
            if (!finishType) {
                finishType = true;
                return;
            }
            getActivity().moveTaskToBack(true);
            Intent intent = new Intent(getContext(), JitsiFloatService.class);
            intent.putExtra("type", 3);
            getActivity().startService(intent);
            if (isinvite) {
                BasicInfoActivity.start(getActivity(), userId);
            }
        } else {
            SelectionFrame dialog = new SelectionFrame(getActivity());
            dialog.setSomething(null, getString(R.string.av_no_float), new SelectionFrame.OnSelectionFrameClickListener() {
                @Override
                public void cancelClick() {

                }

                @Override
                public void confirmClick() {
                    PermissionUtil.startApplicationDetailsSettings(getActivity(), 1);
                }
            });
            dialog.show();
        }

    }

    /**
     * Ticks once a second for up to 18,000,000 ms (five hours). Each tick formats the elapsed time
     * into now_time and broadcasts it to the floating window. onUserJoined restarts it, and
     * onDestroy cancels it.
     */
    CountDownTimer mCountDownTimer = new CountDownTimer(18000000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            now_time = formatTime();
            getContext().sendBroadcast(new Intent("com.dradenex.TVRefresh_Floating").putExtra("time", now_time));
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Formats the milliseconds since startTime as a date in UTC, so the mm:ss pattern reads as a
     * duration; for example, 125,000 ms gives 02:05. Only minutes within the hour and seconds are
     * printed.
     */
    private String formatTime() {
        Date date;
        date = new Date(new Date().getTime() - startTime);
        mSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return mSimpleDateFormat.format(date);
    }

    /**
     * Hides the navigation bar through the decor view's system UI flag.
     */
    private void hideBottomUIMenu() {

        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void setLoudspeaker() {
        Drawable left;
        if (loudspeaker_status == 0) {
            left = getResources().getDrawable(R.mipmap.ic_loudspeaker_1);
        } else {
            left = getResources().getDrawable(R.mipmap.ic_loudspeaker_2);
        }
        // Status 0 means the speakerphone is on and shows the first icon. It reaches the engine
        // once the engine exists; joinChannel applies the current toggle.
        boolean isSpeakerphoneEnabled = loudspeaker_status == 0;
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(isSpeakerphoneEnabled);
        }
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // minimum size first.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        loudspeaker_tv.setCompoundDrawables(null, left, null, null);
    }

    private void setVoiceStatus() {
        Drawable left;
        if (voice_status == 0) {
            voice_tv.setText("语音");
            left = getResources().getDrawable(R.mipmap.ic_voice_1);
        } else {
            voice_tv.setText("静音");
            left = getResources().getDrawable(R.mipmap.ic_voice_2);
        }
        // Status 1 mutes the local stream once the engine exists; the label then reads "静音".
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(voice_status == 1);
        }
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        voice_tv.setCompoundDrawables(null, left, null, null);
    }


    /**
     * Seconds shown on time_tv, counted by setTime from the fragment's creation.
     */
    int time = 0;

    /**
     * Reschedules itself every second on a Handler of the calling thread, increments time and
     * writes it as mm:ss. For example, 125 gives a=2, b=5 and "02:05", while 6000 gives "100:00"
     * because minutes are not capped. While the activity is finishing, the text is left as it is
     * but the loop continues. An exception, such as getActivity() returning null after detaching,
     * skips the reschedule and ends the loop.
     */
    private void setTime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    time++;
                    if (!getActivity().isFinishing()) {
                        if (time < 10) {
                            time_tv.setText("00:" + "0" + time);
                        } else if (time < 60) {
                            time_tv.setText("00:" + time);
                        } else {
                            int a = time / 60;
                            int b = time % 60;
                            if (a < 10) {
                                if (b < 10) {
                                    time_tv.setText("0" + a + ":" + "0" + b);
                                } else {
                                    time_tv.setText("0" + a + ":" + b);
                                }
                            } else {
                                if (b < 10) {
                                    time_tv.setText(a + ":" + "0" + b);
                                } else {
                                    time_tv.setText(a + ":" + b);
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
     * Sends the user's access token and id with the activity's channelName to the configured
     * RTC_GET_TOKEN URL; the callback below decides whether to join.
     */
    private void GetToken() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("channelName", ((AgoraActivity) getActivity()).channelName);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().RTC_GET_TOKEN)
                .params(params)
                .build()
                .execute(new BaseCallback<RtcToken>(RtcToken.class) {

                    @Override
                    public void onResponse(ObjectResult<RtcToken> result) {
                        // Joining happens only after a token has arrived and while the screen is
                        // still open; a network error shows a toast and never joins.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        token = result.getData().token;
                        joinChannel();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * A failure to create the engine surfaces as a RuntimeException. The own user id is converted
     * with new Integer, so a non-numeric id throws NumberFormatException before the join.
     */
    private void joinChannel() {
        try {
            mRtcEngine = RtcEngine.create(getContext(), ((AgoraActivity) getActivity()).appId, iRtcEngineEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("Check the error");
        }
        mRtcEngine.joinChannel(token, ((AgoraActivity) getActivity()).channelName, "", new Integer(coreManager.getSelf().getUserId()));
        mRtcEngine.setEnableSpeakerphone(loudspeaker_status == 0);
        mRtcEngine.muteLocalAudioStream(voice_status == 1);
    }

    /**
     * The callbacks that touch uidList or the adapter post that work to handler; warnings, errors,
     * leaving, remote audio state, active speaker and pitch are only logged.
     */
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
            Log.i("***************", String.format("local user %s leaveChannel!", coreManager.getSelf().getUserId()));
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            Log.i("***************", "加入频道成功");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // When nine entries are already present (9 + 1 == 10), a 0 expand tile is
                    // appended as the tenth. The joined uid is added only if it differs from the
                    // own user id, and updateSize then picks the top margin.
                    myUid = uid;
                    joined = true;
                    if (uidList != null && uidList.size() + 1 == 10)
                        uidList.add(0);
                    if (uid != new Integer(coreManager.getSelf().getUserId())) {
                        uidList.add(uid);
                    }
                    updateSize();
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            Log.i("***************", "onRemoteAudioStateChanged->" + uid + ", state->" + state + ", reason->" + reason);
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i("***************", uid + "加入语音通话");
            // Each remote join resets startTime and restarts the countdown, so the broadcast time
            // counts from the latest join while time_tv keeps its own count.
            startTime = System.currentTimeMillis();
            mCountDownTimer.start();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean exist = false;
                    // Skips a uid already in the list so repeated join callbacks add no duplicate
                    // tile.
                    for (int i : uidList) {
                        if (i == uid) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        uidList.add(uid);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            Log.i("***************", uid + "离开了...");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Removes every entry equal to uid; i-- keeps the index on the element that
                    // slid into the freed slot.
                    for (int i = 0; i < uidList.size(); i++) {
                        if (uidList.get(i) == uid) {
                            uidList.remove(i);
                            i--;
                            continue;
                        }
                    }
                    updateSize();
                    adapter.notifyDataSetChanged();
                }
            });
            // Runs right away on the callback's thread, before the posted removal. When the list
            // holds exactly one entry, it finishes the activity, first telling the floating window
            // to close unless the activity is already finishing.
            if (uidList != null && uidList.size() == 1) {
                if (!getActivity().isFinishing())
                    getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
                getActivity().finish();
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
            Log.i("***************", uid + "打开了扬声器");
        }

        @Override
        public void onLocalVoicePitchInHz(int pitch) {
            Log.i("***************", String.format("local user  onLocalVoicePitchInHz %d ", pitch));

        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Hands the uid and its mute flag to the adapter, then redraws the grid.
                    adapter.setUid(uid, muted);
                    adapter.notifyDataSetChanged();
                }

            });
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen closes the floating window if JitsistateMachine reports one.
        if (!getActivity().isFinishing() && JitsistateMachine.isFloating)
            getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so no further broadcasts follow; the channel is then left
        // before the static RtcEngine.destroy releases the engine.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        if (JitsistateMachine.isFloating) {
            getContext().sendBroadcast(new Intent("com.dradenex.TVClose_Floating"));
        }
    }

    /**
     * Sets the user row's top margin by list size: more than 6 entries gives 50dp, fewer than 6
     * gives 90dp, and exactly 6 keeps the current margin. -1 and -2 are MATCH_PARENT and
     * WRAP_CONTENT.
     */
    public void updateSize() {
        if (uidList != null && uidList.size() > 6) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2);
            params1.setMargins(0, ScreenUtil.dip2px(getContext(), 50), 0, 0);
            ly_user.setLayoutParams(params1);
        }
        if (uidList != null && uidList.size() < 6) {
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2);
            params1.setMargins(0, ScreenUtil.dip2px(getContext(), 90), 0, 0);
            ly_user.setLayoutParams(params1);
        }
    }

    /**
     * Full mode drops every 0 tile and the own uid, appends the own uid last, shows the title bar,
     * hides the user row and floating button, enables scrolling and makes the grid 600dp tall.
     */
    public void updateFifteenSize(boolean isFull) {
        if (isFull) {
            for (int i = 0; i < uidList.size(); i++) {
                if (uidList.get(i) == 0 || String.valueOf(uidList.get(i)).equals(coreManager.getSelf().getUserId())) {
                    uidList.remove(i);
                    i--;
                    continue;
                }
            }
            uidList.add(new Integer(coreManager.getSelf().getUserId()));
            adapter.notifyDataSetChanged();
            rl_title.setVisibility(View.VISIBLE);
            ly_user.setVisibility(View.GONE);
            open_floating.setVisibility(View.GONE);
            myGridLayoutManager.setScrollEnabled(true);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenUtil.dip2px(getContext(), 600)));
        } else {
            if (uidList.size() > 10) {
                // The new list holds every entry but the own uid (which full mode placed last,
                // before anyone who joined since), with a 0 tile inserted after the ninth.
                // Example: 11 others plus self give nine others, 0, then the remaining two.
                List<Integer> size = new ArrayList<>();
                for (int i = 0; i < uidList.size(); i++) {
                    if (uidList.get(i).equals(new Integer(coreManager.getSelf().getUserId()))) {
                        uidList.remove(i);
                        i--;
                        continue;
                    }
                    if (i == 8) {
                        size.add(uidList.get(i));
                        size.add(0);
                    } else {
                        size.add(uidList.get(i));
                    }
                }

                uidList.clear();
                uidList.addAll(size);
            } else {
                // With ten entries or fewer, only the first match of the own uid is removed and no
                // 0 tile is added.
                for (int i = 0; i < uidList.size(); i++) {
                    if (uidList.get(i).equals(new Integer(coreManager.getSelf().getUserId()))) {
                        uidList.remove(i);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Restores the compact layout: title bar hidden, user row and floating button shown,
            // no scrolling, and a 152dp grid with a 30dp top margin.
            rl_title.setVisibility(View.GONE);
            ly_user.setVisibility(View.VISIBLE);
            open_floating.setVisibility(View.VISIBLE);
            myGridLayoutManager.setScrollEnabled(false);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, ScreenUtil.dip2px(getContext(), 152));
            params1.setMargins(0, ScreenUtil.dip2px(getContext(), 30), 0, 0);
            recyclerView.setLayoutParams(params1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Floats the call when the screen is left without a deliberate navigation and no floating
        // window exists yet; finishType is then set true again for the next pause.
        if (!JitsistateMachine.isFloating && finishType) {
            showFloating(false, "");
        }
        finishType = true;
    }
}
