/*
 * Plays a room's video resource with custom bottom controls: current time, total time, a seek bar,
 * a play icon and buttons for back and screen size. loadData fetches the room's resources, picks a
 * type 2 entry and starts playing its URL. It then runs a Timer that sends message 1 to the
 * handler every refreshTime milliseconds, and the handler moves the time label and seek bar while
 * the player is playing. Dragging the seek bar sets isUserTouch, which stops the timer from
 * posting; releasing it seeks the player. Other components are reached through EventBus: the
 * fragment posts MucWatchVideo for back and screen size and EventIsEmpt when there is no video,
 * and it pauses whenever it is hidden, paused, stopped or marked not visible.
 */
package com.dradenex.TV.zx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.zx.bean.EventIsEmpt;
import com.dradenex.TV.zx.bean.GroupResources;
import com.dradenex.TV.zx.bean.MucWatchVideo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;
import fm.jiecao.jcvideoplayer_lib.OnJcvdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

//在线视频
public class GroupWatchVideoFragment extends EasyFragment {

    /**
     * Set to true when the response has no video or fails, at the same moment EventIsEmpt(true) is
     * posted.
     */
    public boolean isEmpt = false;
    /**
     * The last resource of type 2 in the response; it stays null if the response has none.
     */
    GroupResources groupResources = null;
    @BindView(R.id.fl_empty)
    FrameLayout ll_empt;
    @BindView(R.id.jcv_video)
    JCVideoViewbyXuan jcv_video;
    @BindView(R.id.noDataTV)
    TextView noDataTV;
    /**
     * URL used to restart playback from the video click and from the seek bar release.
     */
    String mVideoPath;

    //控制器部分
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @BindView(R.id.current)
    TextView tvCurrt;         //当前时长
    @BindView(R.id.total)
    TextView tvTotal;         //总时长
    @BindView(R.id.bottom_seek_progress)
    SeekBar mSeekBar;         //进度条
    @BindView(R.id.iv_start)
    ImageView iv_start;       //开始and暂停
    @BindView(R.id.big_tiny)
    ImageView big_tiny;       //大小屏切换
    /**
     * Starts at 1 and is flipped between 1 and 0 by big_tiny; the value is posted through
     * MucWatchVideo.setAll.
     */
    private int screenMode;

    /**
     * Taken from the player in onPrepared and used to turn a seek bar percentage into a position;
     * it stays 0 until the player is prepared.
     */
    private long mDuration;
    private long mCurTimer;
    private int mProgress;
    //进度刷新时间间隔
    static long refreshTime = 50;
    @BindView(R.id.back_tiny)
    ImageView back_tiny;
    /**
     * 500 when a seek must first restart playback, 0 when the player is already playing.
     */
    private int delayTime = 0;
    Timer mProgressTimer;
    /**
     * True from the start of a drag; the timer posts nothing while it is set.
     */
    boolean isUserTouch = false;
    /**
     * Runs on the main thread. While the player is playing, message 1 updates the time label and
     * the seek bar. After a drag the position comes once from the seek bar: progress 40 with
     * mDuration 120000 gives 48000. Otherwise the position is the player's progress plus one tick.
     * The percentage is then mCurTimer / mDuration * 100, so 48000 / 120000 gives 40.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1 && jcv_video.isPlaying()) {
                if (isUserTouch) {
                    isUserTouch = false;
                    // The flag is cleared here, so the seek bar value is used for a single update
                    // only.
                    mCurTimer = (long) (mSeekBar.getProgress() / 100.0 * mDuration);
                } else {
                    int curtime = jcv_video.getCurrentProgress();
                    // One refresh interval is added to the player's progress, so 1000 is shown as
                    // 1050.
                    mCurTimer = curtime + refreshTime;
                }
                tvCurrt.setText(TimeUtils.timeParse(mCurTimer));
                int p = (int) (((float) mCurTimer / mDuration) * 100);
                mSeekBar.setProgress(p);
            }
            return false;
        }
    });

    public static GroupWatchVideoFragment newInstance(String mRoomId) {
        GroupWatchVideoFragment fragment = new GroupWatchVideoFragment();
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        fragment.setArguments(args);
        return fragment;
    }

    public static GroupWatchVideoFragment newInstance(String mRoomId, int htdj) {
        GroupWatchVideoFragment fragment = new GroupWatchVideoFragment();
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        args.putInt("htdj", htdj);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list is stored as a Serializable under "GroupResources", while loadData still requests
     * the resources from the server.
     */
    public static GroupWatchVideoFragment newInstance(String mRoomId, int htdj, ArrayList<GroupResources> groupResources) {
        GroupWatchVideoFragment fragment = new GroupWatchVideoFragment();
        Bundle args = new Bundle();
        args.putString("mRoomId", mRoomId);
        args.putInt("htdj", htdj);
        args.putSerializable("GroupResources", groupResources);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Listeners are in place before loadData, so they are ready when playback starts. The EventBus
     * registration made here must be matched by the unregister in onDestroy.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isCreated) {
        screenMode = 1;
        jcv_video.setLoop(false);
        back_tiny.setVisibility(View.VISIBLE);
        jcv_video.setVisibility(View.VISIBLE);
        mSeekBar.setProgress(0);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        initListener();
        loadData();
        EventBus.getDefault().register(this);
    }

    /**
     * Called on the main thread; a back event pauses playback, including the one this fragment
     * posts itself from back_tiny.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MucWatchVideo mucWatchVideo) {
        if(mucWatchVideo.isBack()){
            stopVideo();
        }
        if(mucWatchVideo.isVideo()){
        }
    }


    @Override
    public void onDestroy() {
        // Removing queued messages and nulling the handler makes the timer task see null and stop
        // posting. The timer itself is then cancelled.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (mProgressTimer != null) {
            mProgressTimer.cancel();
            mProgressTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();

        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", getArguments().getString("mRoomId"));

        // Each branch of the callback dismisses this dialog.
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        HttpUtils.get().url(coreManager.getConfig().GROUPOFSUBJECT)
                .params(params)
                .build()
                .execute(new ListCallback<GroupResources>(GroupResources.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupResources> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {

                            // The loop does not break, so the last match wins: types 1, 2, 3, 2
                            // select index 3.
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (result.getData().get(i).getType() == 2) {
                                    // 获取当前视频资源
                                    groupResources = result.getData().get(i);
                                }
                            }

                            if (groupResources != null) {
                                // The work lambda only switches to the UI thread. The error lambda
                                // reports the failure together with the video URL through
                                // Reporter.
                                AsyncUtils.doAsync(this,
                                        throwable1 -> {
                                            Reporter.post("获取在线视频缩略图失败, " + groupResources.getInformation().getUrl(), throwable1);
                                        },
                                        mActivity -> mActivity.uiThread(agr -> {
                                            DialogHelper.dismissProgressDialog();
                                            if (ll_empt != null) {
                                                ll_empt.setVisibility(View.GONE);
                                            }

                                            // Views are null-checked because this runs later on
                                            // the UI thread and unbind may already have cleared
                                            // them.
                                            if (jcv_video != null) {
                                                jcv_video.setVisibility(View.VISIBLE);
                                                jcv_video.setForceFullScreenPlay(false);
                                                jcv_video.play(groupResources.getInformation().getUrl());

                                            }
                                            if (iv_start != null) {
                                                iv_start.setVisibility(View.GONE);
                                            }
                                            mVideoPath = groupResources.getInformation().getUrl();
                                            if (jcv_video != null) {
                                                jcv_video.setForceFullScreenPlay(false);
                                                // This dialog is dismissed by the seek bar's
                                                // onProgressChanged, which fires the first time the
                                                // handler moves the bar during playback.
                                                DialogHelper.showDefaulteMessageProgressDialog(getContext());
                                                jcv_video.play(groupResources.getInformation().getUrl());
                                            }
                                            // The timer runs on its own thread with no initial
                                            // delay and a 50 ms period; it is started only while
                                            // the handler still exists.
                                            if (handler != null) {
                                            mProgressTimer = new Timer();
                                            mProgressTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    if (!isUserTouch) {
                                                        // The handler is copied to a local before the null
                                                        // check, so a concurrent null from onDestroy cannot
                                                        // slip in between the check and the send.
                                                        Handler h = handler;
                                                        if (h == null) {
                                                            return;
                                                        }
                                                        h.sendEmptyMessage(1);
                                                    }
                                                }
                                            }, 0, refreshTime);
                                            }

                                        }));
                            } else {
                                // With a successful response but no type 2 resource, noDataTV is
                                // shown on white and listeners are told the view is empty.
                                noDataTV.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new EventIsEmpt(true));
                                isEmpt = true;
                                noDataTV.setBackgroundColor(getResources().getColor(R.color.white));
                                DialogHelper.dismissProgressDialog();

                            }
                        } else {
                            // A result code other than 1, or null data, shows the empty layout
                            // instead.
                            ll_empt.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new EventIsEmpt(true));
                            isEmpt = true;
                            ll_empt.setBackgroundColor(getResources().getColor(R.color.white));
                            DialogHelper.dismissProgressDialog();

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error only the dialog is closed; isEmpt and the empty views
                        // stay unchanged.
                        DialogHelper.dismissProgressDialog();
                    }
                });

    }

    private void initListener() {

        // Pauses playback, then posts a back event, which this fragment also receives through
        // helloEventBus.
        back_tiny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopVideo();
                MucWatchVideo mucWatchVideo = new MucWatchVideo();
                mucWatchVideo.setBack(true);

                EventBus.getDefault().post(mucWatchVideo);
            }
        });

        big_tiny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips 1 to 0 or 0 to 1, posts the new mode and pauses playback.
                screenMode = screenMode == 1 ? 0 : 1;
                MucWatchVideo mucWatchVideo = new MucWatchVideo();

                mucWatchVideo.setAll(screenMode);
                EventBus.getDefault().post(mucWatchVideo);
                stopVideo();
            }
        });

        jcv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Player state 2 pauses, state 7 is ignored, and any other state starts playing
                // mVideoPath.
                if (jcv_video.mCurrState == 2) {
                    //暂停播放
                    jcv_video.pause();

                } else if (jcv_video.mCurrState != 7) {
                    //播放
                    jcv_video.play(mVideoPath);

                }
            }
        });

        jcv_video.addOnJcvdListener(jcvdListener);
    }

    /**
     * Keeps the bottom controls in step with player events.
     */
    OnJcvdListener jcvdListener = new OnJcvdListener() {
        @Override
        public void onPrepared() {

            if (iv_start != null) {
                iv_start.setVisibility(View.GONE);
            }

            if (jcv_video != null) {
                // The duration is read once playback is prepared; the handler and the seek release
                // use it for their percentage math.
                mDuration = jcv_video.getDuration();
                mCurTimer = jcv_video.getCurrentProgress();
            }

            if (tvTotal != null) {
                tvTotal.setText(TimeUtils.timeParse(mDuration));
            }

            if (tvCurrt != null) {
                tvCurrt.setText(TimeUtils.timeParse(mCurTimer));
            }
        }

        @Override
        public void onPause() {

            if (iv_start != null) {
                iv_start.setVisibility(View.VISIBLE);
                iv_start.setImageResource(R.drawable.jc_click_play_selector);
            }
        }

        @Override
        public void onReset() {

        }

        @Override
        public void onCompletion() {

            // On completion the time label and seek bar go back to zero and the play icon is
            // shown.
            mCurTimer = 0;

            if (iv_start != null) {
                iv_start.setVisibility(View.VISIBLE);
                iv_start.setImageResource(R.drawable.jc_click_play_selector);
            }

            if (tvCurrt != null) {
                tvCurrt.setText(TimeUtils.timeParse(mCurTimer));
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
        }

        @Override
        public void onError() {
        }

        @Override
        public void onPlayProgressChanged(int progress) {

        }
    };

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires on any change, including the handler's own setProgress calls, so it closes the
            // dialog opened at playback start.
            DialogHelper.dismissProgressDialog();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isUserTouch = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {

            // If playback had stopped, it is restarted and the seek waits 500 before running;
            // otherwise the seek runs at once. Progress 25 with mDuration 200000 seeks to 50000.
            // An IllegalStateException from the player clears isUserTouch, and message 1 then
            // refreshes the controls.
            mSeekBar.post(() -> {
                // 用户抬起的时候发现没有播放，在拖动完成的时候再开始播放
                if (!jcv_video.isPlaying()) {
                    delayTime = 500;
                    jcv_video.play(mVideoPath);
                } else {
                    delayTime = 0;
                }
            ll_bottom.postDelayed(() -> {
                try {
                    mCurTimer = (long) (bar.getProgress() / 100.0 * mDuration);
                    jcv_video.seekTo((int) mCurTimer);
                    tvCurrt.setText(TimeUtils.timeParse(mCurTimer));
                } catch (IllegalStateException e) {
                    isUserTouch = false;
                }
                handler.sendEmptyMessage(1);

            }, delayTime);
            });
        }
    };

    /**
     * Each visibility or lifecycle exit below pauses the player so it does not keep playing off
     * screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVideo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            stopVideo();
        }
    }

    /**
     * Only pauses, so playback can resume from the same position; the null check covers calls made
     * before binding or after unbinding.
     */
    public void stopVideo() {
        if (jcv_video != null)
            jcv_video.pause();

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_watch_video;
    }
}
