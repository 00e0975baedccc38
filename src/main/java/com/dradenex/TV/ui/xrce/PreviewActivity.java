/*
 * Runs the preview step for a recorded video before publishing: it plays the clip with optional
 * background music from VoiceManager, and builds a frame timeline and cover picker from one frame
 * per second pulled in the background. It also offers a bottom sheet for filter, speed, volume and
 * cover. A filter tap re-encodes the original file through EpEditor and makes the result both the
 * playing file (mVideoPath) and the edit base (mEditSourcePath). Pressing edit runs the pipeline
 * from that base: mix music if a track is set, then change speed if it is not 1. It then hands the
 * result to SendVideoActivity and finishes with RESULT_OK when that screen does. A timer thread
 * posts MSG_TIME to mHandler every 300 ms to move the timeline and time label, and it stops once
 * mHandler becomes null.
 */
package com.dradenex.TV.ui.xrce;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.joe.camera2recorddemo.Entity.FilterInfo;
import com.joe.camera2recorddemo.OpenGL.Filter.Mp4EditFilter;
import com.lihang.ShadowLayout;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.VideoTrimmerAdapter;
import com.dradenex.TV.audio_x.VoiceManager;
import com.dradenex.TV.downloader.Downloader;
import com.dradenex.TV.helper.CutoutHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.BaseRecViewHolder;
import com.dradenex.TV.ui.circle.range.SendVideoActivity;
import com.dradenex.TV.ui.trill.MarqueTextView;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.Tips3Dialog;
import com.dradenex.TV.view.cjt2325.cameralibrary.util.LogUtil;
import com.dradenex.TV.view.video.TuSdkMovieScrollPlayLineView;
import com.dradenex.TV.view.video.TuSdkMovieScrollView;
import com.dradenex.TV.view.video.TuSdkRangeSelectionBar;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoViewbyXuan;
import fm.jiecao.jcvideoplayer_lib.OnJcvdListener;
import fm.jiecao.jcvideoplayer_lib.VideotillManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PreviewActivity extends BaseActivity {
    /**
     * Message codes for mHandler. MSG_TIME comes from the timer thread and the rest come from the
     * player listener. handleMessage checks only MSG_TIME; any message that arrives while the
     * video plays also refreshes the time label.
     */
    private static final int MSG_TIME = 1;
    private static final int MSG_COMPLETION = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_PAUSE = 4;

    /**
     * Holds the ButterKnife binding made in onCreate so onDestroy can release the bound views.
     */
    private Unbinder mBind;

    /**
     * Closes this screen when the action registered in broadcast() is sent. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * The player view; its layout params are rewritten each time full screen is toggled in
     * onViewClick.
     */
    @BindView(R.id.jcv_video)
    JCVideoViewbyXuan mJcvVideo;         // 视频

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_status)
    ImageView mIvStatus;                                    // 播放状态
    @BindView(R.id.tv_music)
    TextView mTvMusic;            // 选择音乐
    @BindView(R.id.tv_effect)
    TextView mTvEffect;                                  // 调速
    @BindView(R.id.tv_cover)
    TextView mTvCover;                                  // 封面
    @BindView(R.id.ll_select_music)
    LinearLayout mLlSelectMusic;
    @BindView(R.id.tv_bgname)
    MarqueTextView mTvBgname;               // 背景音乐名
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.vide_time)
    TextView vide_time;

    /**
     * Frame-strip container; the video's bottom constraint points at it in both the normal and the
     * full-screen layout.
     */
    @BindView(R.id.ctl_frames)
    ConstraintLayout mCtlFrames;
    /**
     * Controls hidden with a slide-out animation in full screen and shown again when leaving it.
     */
    @BindView(R.id.fullscreen)
    Group ctrlFullScreen;
    @BindView(R.id.iv_shrink)
    ImageView mIvShrink;
    /**
     * False at start, so the first shrink-button tap enters full screen; it is flipped after each
     * layout swap.
     */
    private boolean isFullScreen;

    @BindView(R.id.rcv_filter)
    RecyclerView mRcvFilterList;
    /**
     * Eleven rows built in initAdapter with types 0 to 10; a row's type indexes FILTER_EFFECTS, so
     * both must keep the same order and length.
     */
    private List<FilterInfo> mFilterList;
    private CommAvatarAdapter mFiltersAdapter;
    // 滤镜
    private int mFilterSelect = 0;
    /**
     * The ffmpeg filter of each filter row, by its type as initAdapter lists them; 原图 has none.
     * The 反色 one mirrors each Y, U and V value within its range: val becomes maxval+minval-val.
     */
    private static final String[] FILTER_EFFECTS = {
            null,                                                                     // 原图
            "colorbalance=rs=-0.3:bs=0.3",                                            // 冷色
            "colorbalance=rs=0.3:bs=-0.3",                                            // 暖色
            "hue=s=0",                                                                // 黑白
            "hue=s=0,convolution=-2 -1 0 -1 1 1 0 1 2",                               // 浮雕
            "lutyuv=y=maxval+minval-val:u=maxval+minval-val:v=maxval+minval-val",     // 反色
            "colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131",     // 怀旧
            "edgedetect=mode=colormix:high=0",                                        // 卡通
            "convolution=0 -1 0 -1 5 -1 0 -1 0",                                      // 锐化
            "hue=s=0,sobel=planes=1",                                                 // 描边
            "hue=s=0,sobel=planes=1,lutyuv=y=negval"};                                // 素描
    // 封面
    @BindView(R.id.xcover_bar)
    RecyclerView mXcoverBar;

    /**
     * Shows mCoverBitmapList by reference; tapping an item saves that frame as the cover.
     */
    private BaseQuickAdapter<Bitmap, BaseViewHolder> mCoverAdapter;
    private VideoTrimmerAdapter mTrimmerAdapter;
    // 音量
    @BindView(R.id.bar_volume)
    AppCompatSeekBar mBarVolume;
    @BindView(R.id.bar_volume_2)
    AppCompatSeekBar mBarVolume2;
    /**
     * Volumes range from 0 to 1 in steps of 0.1, derived from seek-bar progress; both are passed
     * to EpEditor.music when merging.
     */
    private float mMusicVolume = 1;
    private float mVideoVolume = 1;
    /**
     * 1 means unchanged; mergeSpeed and mergeMusic skip the speed pass only when this is exactly
     * 1.
     */
    private float mVideoSpeed = 1;
    // 调速
    @BindView(R.id.bar_change)
    Xspeedbar mSpeedBarView;

    // 状态变量
    private String mVideoPath;
    /**
     * Input for the edit pipeline; it starts as the intent's file and is replaced by each
     * successful filter output.
     */
    private String mEditSourcePath;
    /**
     * Null means no music: initMusic hides the music row and the edit pipeline goes straight to
     * mergeSpeed.
     */
    private String mCurrBgmPath;
    private String mCurrBgmName;
    private String mCurrBgmId;
    /**
     * Empty until the first extracted frame is saved in init, or a cover is tapped.
     */
    private String mCoverPath = "";
    /**
     * Nothing here reassigns it, so "0" is sent to SendVideoActivity and, being non-empty, sends
     * isExitNoPublish to its confirmation branch.
     */
    private String video_length = "0";

    /**
     * Backing list of mCoverAdapter; the background frame task refills it once.
     */
    List<Bitmap> mCoverBitmapList = new ArrayList<>();

    /**
     * Reset to 0 by each stop-type player callback.
     */
    private float mProgressCurrt = 0;//进度条当前的值

    /**
     * Timeline of extracted frames; its progress is a fraction from 0 to 1 of the video duration.
     */
    @BindView(R.id.lsq_editor_scene_play_range)
    TuSdkMovieScrollPlayLineView mPlayLineView;//时间轴


    /**
     * Bottom-sheet views: mLlAttributeSet and mScCar are always shown or hidden together.
     */
    @BindView(R.id.iv_attribute_close)
    ImageView mIvAttributeClose;//底部弹窗关闭
    @BindView(R.id.tv_volume)
    TextView mTvVolume;//音量选择器
    @BindView(R.id.tv_video_filter)
    TextView mTvVideoFilter;//视频滤镜
    @BindView(R.id.ll_attribute_set)
    ConstraintLayout mLlAttributeSet;//设置弹窗
    @BindView(R.id.ll_voice)
    LinearLayout mLlVoice;//音量选择布局
    @BindView(R.id.tv_title)
    TextView mTvTitle;//标题
    @BindView(R.id.iv_title_left)
    SkinImageView iv_title_left;
    @BindView(R.id.sc_set)
    ShadowLayout mScCar;


    /**
     * Whole seconds in the video, truncated; written on the background frame thread.
     */
    private int count;

    /**
     * Built once in initMusic, because initMusic runs again on prepare, completion and every
     * music-volume change.
     */
    private SelectMusicDialog mSelectDialog;
    /**
     * Exit confirmation dialog; finish() dismisses it if it is still showing.
     */
    private Tips3Dialog mSelectionFrame;


    /**
     * The order matters: the cutout window setup runs before super, views are bound before any of
     * them is read, and intent extras are read before init uses mVideoPath.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 设置全屏
         */
        CutoutHelper.setWindowOut(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewx_2);
        mBind = ButterKnife.bind(this);

        // The same path seeds both the playing file and the edit base.
        mVideoPath = getIntent().getStringExtra("file_path");
        mEditSourcePath = mVideoPath;

        mCurrBgmPath = getIntent().getStringExtra("music_path");

        if (!TextUtils.isEmpty(mCurrBgmPath) && mCurrBgmPath.contains("https://media-test.example")) {
            mCurrBgmPath = mCurrBgmPath.replace("media-test", "media");
        }
        mCurrBgmName = getIntent().getStringExtra("music_name");
        mCurrBgmId = getIntent().getStringExtra("music_id");
        // Measures the player at 100 by 455 dp in pixels before init starts playback.
        mJcvVideo.measure(ConvertUtils.dp2px(100.00f), ConvertUtils.dp2px(455.00f));

        init();

        broadcast();

        initAdapter();

        initListener();

        // Swipe-back is turned off so a swipe cannot leave the editor without the exit
        // confirmation.
        setSwipeBackEnable(false);
    }

    /**
     * Shows a loading dialog that the player's onPrepared dismisses, and delays playback by 500
     * ms.
     */
    private void init() {
        LogUtils.d(TAG, "onCreate 视频文件: " + mVideoPath);

        DialogHelper.showMessageProgressDialog(this, getResources().getString(R.string.loading));
        mJcvVideo.postDelayed(() -> mJcvVideo.play(mVideoPath), 500);


        Message msg = new Message();
        msg.what = 100;

        // First music start: it plays the intent's track, if any, and creates the music dialog.
        initMusic();


        mPlayLineView.setType(0);

        // Frame extraction runs on a single background thread after a 1 s delay. It reads the
        // duration in ms and takes one frame per whole second. Example: 4500 ms gives count 4 and
        // frames at 1000001, 2000001, 3000001 and 4000001 µs with OPTION_CLOSEST. A clip under 1 s
        // yields an empty list.
        ThreadUtils.executeBySingleWithDelay(new ThreadUtils.Task<List<Bitmap>>() {
            @Override
            public List<Bitmap> doInBackground() throws Throwable {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                media.setDataSource(PreviewActivity.this, Uri.parse(mVideoPath));// videoPath 本地视频的路径
                List<Bitmap> bitmapList = new ArrayList<>();
                String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration makes this parse throw, so the task ends in onFail and the
                // timeline stays empty.
                count = (Integer.valueOf(duration) / 1000);
                Log.e("---------", "count：" + count + ",time:" + duration);
                // Stores the duration as read (milliseconds) in the range bar's static field.
                TuSdkRangeSelectionBar.mTotalTimeUs = Long.valueOf(duration);
                bitmapList.clear();
                for (int i = 1; i < count + 1; i++) {
                    Bitmap bitmap = media.getFrameAtTime(i * 1000L * 1000L + 1L,
                            MediaMetadataRetriever.OPTION_CLOSEST); //调用getFrameAtTime()方法截取
                    bitmapList.add(bitmap);
                }
                return bitmapList;
                } finally {
                    // The retriever is released in finally whether extraction succeeds or throws.
                    media.release();
                }
            }

            @Override
            public void onSuccess(List<Bitmap> result) {
                LogUtils.d("load cover onSuccess! cover size = " + result.size());
                try {
                    mCoverBitmapList.clear();
                    mCoverBitmapList.addAll(result);
                    if (mCoverAdapter != null) {
                        mCoverAdapter.notifyDataSetChanged();
                        // Every cover save uses the same file name, so a later pick overwrites
                        // this default.
                        mCoverPath = FileUtil.saveBitmap(mCoverAdapter.getData().get(0), "zx_video_cover.png");
                    }
                    for (Bitmap bitmap : result) {
                        mPlayLineView.addBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                LogUtils.d("load cover onCancel!");
            }

            @Override
            public void onFail(Throwable t) {
                t.printStackTrace();
                LogUtils.d("load cover onFail!" + t.getMessage());
            }
        }, 1, TimeUnit.SECONDS);


        // The drag fraction is scaled by the player duration. Example: duration 20000 ms at
        // progress 0.25 seeks to 5000. isThouch stops mHandler from moving the timeline while a
        // finger is down.
        mPlayLineView.setOnProgressChangedListener(new TuSdkMovieScrollView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(float progress, boolean isTouching) {
                int videoProgress = (int) (mJcvVideo.getDuration() * progress);
                LogUtils.d("onProgressChanged progress=" + progress + ", videoProgress=" + videoProgress + ", isTouching=" + isTouching + ", CurrentProgress=" + mJcvVideo.getCurrentProgress());
                isThouch = isTouching;
                if (isTouching) {
                    mIvStatus.setImageResource(R.mipmap.ic_play_inco_green);
                    mJcvVideo.seek(videoProgress);
                }
                int currentProgress = mJcvVideo.getDuration();

            }

            @Override
            public void onCancelSeek() {
                // When the seek ends, the icon goes back to the playing state, the handler may
                // move the timeline again, and playback of mVideoPath is started again.
                mIvStatus.setImageResource(R.mipmap.ic_video_stop);
                isThouch = false;
                int currentProgress = mJcvVideo.getDuration();
                mJcvVideo.play(mVideoPath);

            }
        });

    }

    /**
     * Row types 0 to 10 are listed in the same order as FILTER_EFFECTS; FilterInfoHolder uses the
     * type as the array index.
     */
    private void initAdapter() {
        mFilterList = new ArrayList<>();
        mFilterList.add(new FilterInfo(
                0,
                mContext.getString(R.string.video_filter_effect_normal),
                R.mipmap.ic_filter_pre0));
        mFilterList.add(new FilterInfo(
                1,
                mContext.getString(R.string.video_filter_effect_cool),
                R.mipmap.ic_filter_pre1));
        mFilterList.add(new FilterInfo(
                2,
                mContext.getString(R.string.video_filter_effect_warm),
                R.mipmap.ic_filter_pre2));
        mFilterList.add(new FilterInfo(
                3,
                mContext.getString(R.string.video_filter_effect_gray),
                R.mipmap.ic_filter_pre3));
        mFilterList.add(new FilterInfo(
                4,
                mContext.getString(R.string.video_filter_effect_cameo),
                R.mipmap.ic_filter_pre4));
        mFilterList.add(new FilterInfo(
                5,
                mContext.getString(R.string.video_filter_effect_invert),
                R.mipmap.ic_filter_pre5));
        mFilterList.add(new FilterInfo(
                6,
                mContext.getString(R.string.video_filter_effect_sepia),
                R.mipmap.ic_filter_pre6));
        mFilterList.add(new FilterInfo(
                7,
                mContext.getString(R.string.video_filter_effect_toon),
                R.mipmap.ic_filter_pre7));
        mFilterList.add(new FilterInfo(
                8,
                mContext.getString(R.string.video_filter_effect_convolution),
                R.mipmap.ic_filter_pre8));
        mFilterList.add(new FilterInfo(
                9,
                mContext.getString(R.string.video_filter_effect_sobel),
                R.mipmap.ic_filter_pre9));
        mFilterList.add(new FilterInfo(
                10,
                mContext.getString(R.string.video_filter_effect_sketch),
                R.mipmap.ic_filter_pre10));

        mRcvFilterList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mFiltersAdapter = new CommAvatarAdapter();
        mRcvFilterList.setAdapter(mFiltersAdapter);
        mXcoverBar.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mXcoverBar.setItemAnimator(new DefaultItemAnimator());
        // Wraps mCoverBitmapList itself, so the background task only needs to refill that list and
        // notify.
        mCoverAdapter = new BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_video_cover2, mCoverBitmapList) {
            @Override
            protected void convert(BaseViewHolder helper, Bitmap item) {
                helper.setImageBitmap(R.id.item_cover_image, item);
            }
        };
        // A tap saves the chosen frame over the cover file and closes the bottom sheet.
        mCoverAdapter.setOnItemClickListener((adapter, view, position) -> {
            mCoverPath = FileUtil.saveBitmap(mCoverAdapter.getData().get(position), "zx_video_cover.png");
            mLlAttributeSet.setVisibility(View.GONE);
            mScCar.setVisibility(View.GONE);
        });
        mXcoverBar.setAdapter(mCoverAdapter);
    }

    /**
     * Called on create, prepare, completion and each music-volume change. Each call with a track
     * set plays it again and seeks the music to the video's current position, so the two stay
     * aligned.
     */
    private void initMusic() {


        // Only null hides the music row; any other value, even an empty one, goes to the play
        // branch.
        if (mCurrBgmPath == null) {
            mLlSelectMusic.setVisibility(View.GONE);
        } else {
            mLlSelectMusic.setVisibility(View.VISIBLE);
            mTvBgname.setText(mCurrBgmName);
            VoiceManager.instance().play(mCurrBgmPath);
            VoiceManager.instance().seek(mJcvVideo.getCurrentProgress());
        }
        // The volume is applied whether or not a track is set.
        VoiceManager.instance().setVolumes(mMusicVolume);


        // Created once. Downloads go to the app directory, then the user id folder, then the
        // standard Music folder.
        if (mSelectDialog == null) {
            Downloader.getInstance().init(MyApplication.getInstance().mAppDir +
                    File.separator + coreManager.getSelf().getUserId()
                    + File.separator + Environment.DIRECTORY_MUSIC);
            mSelectDialog = new SelectMusicDialog(
                    this,
                    musicInfo -> {
                        // Same host rewrite as in onCreate. The name is set twice; the second
                        // setText leaves the plain name. Video playback then starts again; when
                        // the player reports onPrepared, initMusic plays the new path.
                        mCurrBgmPath = musicInfo.path;

                        if (!TextUtils.isEmpty(mCurrBgmPath) && mCurrBgmPath.contains("https://media-test.example")) {
                            mCurrBgmPath = mCurrBgmPath.replace("media-test", "media");
                        }
                        mCurrBgmName = musicInfo.getName();
                        mTvBgname.setText(
                                musicInfo.getName() + "  "
                                        + musicInfo.getName() + "   " + musicInfo.getName());
                        mCurrBgmId = musicInfo.getId();
                        mLlSelectMusic.setVisibility(View.VISIBLE);
                        mTvBgname.setText(mCurrBgmName);
                        mJcvVideo.play(mVideoPath);

                        mIvStatus.setImageResource(R.mipmap.ic_video_stop);
                        isThouch = false;
                        VoiceManager.instance().setVolumes(mMusicVolume);


                        LogUtil.i(" mTvBgname== " + mCurrBgmName + " mTvBgname== " + mTvBgname + "mCurrBgmId==" + mCurrBgmId);
                    },
                    getToken(), getAppConfig().GET_MUSIC_LIST, getAppConfig().downloadUrl);
        }

    }

    /**
     * The timer thread starts before the listener is attached; it only posts to mHandler, which is
     * created with the activity.
     */
    private void initListener() {
        startTime();
        mJcvVideo.addOnJcvdListener(new OnJcvdListener() {
            @Override
            public void onPrepared() {
                // Ends the loading dialog from init and marks the state as playing. It also starts
                // the music again in step with the video.
                DialogHelper.dismissProgressDialog();
                mIvStatus.setImageResource(R.mipmap.ic_video_stop);
                isThouch = false;
                initMusic();
            }

            @Override
            public void onPlayProgressChanged(int progress) {
                LogUtils.e("播放进度: " + progress);
            }

            // Starts the music again for the next loop and posts MSG_COMPLETION, which
            // handleMessage treats like any non-timer message.
            @Override
            public void onCompletion() {
                mProgressCurrt = 0;
                initMusic();
                mHandler.sendEmptyMessage(MSG_COMPLETION);
            }

            @Override
            public void onError() {
                LogUtils.e("onError()");

                mProgressCurrt = 0;
                // Error, pause and reset all pause the music so it does not keep playing over a
                // stopped video.
                VoiceManager.instance().pause();
                mHandler.sendEmptyMessage(MSG_ERROR);
            }

            @Override
            public void onPause() {
                LogUtils.e("onPause()");
                mProgressCurrt = 0;
                VoiceManager.instance().pause();
                mHandler.sendEmptyMessage(MSG_PAUSE);
            }

            @Override
            public void onReset() {
                LogUtils.e("onReset()");
                mProgressCurrt = 0;
                VoiceManager.instance().pause();
            }
        });

        // 音量
        mBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 and rounded half-up to one decimal: 44 becomes 0.4,
                // 45 becomes 0.5 and 100 becomes 1.0. It is applied to the player at once and kept
                // for the merge.
                BigDecimal b1 = new BigDecimal(progress);
                BigDecimal b2 = new BigDecimal(100);
                double changeVolume = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
                PreviewActivity.this.mVideoVolume = (float) changeVolume;
                mJcvVideo.changeVolume(mVideoVolume);
                LogUtils.d("mVideoVolume = " + mVideoVolume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBarVolume2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BigDecimal b1 = new BigDecimal(progress);
                BigDecimal b2 = new BigDecimal(100);
                double changeVolume = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
                PreviewActivity.this.mMusicVolume = (float) changeVolume;
                LogUtils.d("mMusicVolume = " + mMusicVolume);
                // initMusic applies the new music volume, and also plays and seeks the track
                // again.
                initMusic();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 调速
        mSpeedBarView.addOnChangeListener(new Xspeedbar.OnChangeListener() {

            @Override
            public void change(int speed) {
                // The speed step maps to 0.5 plus 0.25 per step: 0 gives 0.5, 2 gives 1.0 and 6
                // gives 2.0. The player is set first, so if that throws, mVideoSpeed keeps its old
                // value.
                float xspeed = 0.5f + (speed * 0.25f);
                try {
                    PreviewActivity.this.mJcvVideo.setPlaySpeed(xspeed);
                    PreviewActivity.this.mVideoSpeed = xspeed;
                    LogUtils.d("mVideoSpeed = " + mVideoSpeed);
                    // Music speed follows only when a track is set.
                    if (mCurrBgmPath != null) {
                        VoiceManager.instance().setSpeed(xspeed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用于显示进度时间的timer
     */
    private volatile Handler mHandler = new Handler() {
        // Runs on the main looper. MSG_TIME moves the timeline to current over duration unless the
        // user is dragging, and any message while playing sets the label to current/duration. If
        // anything throws, the handler clears its queue and nulls itself, which also ends the
        // timer thread.
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == MSG_TIME && mJcvVideo.isPlaying()) {
                    float progress = (float) mJcvVideo.getCurrentProgress() / mJcvVideo.getDuration();
                    if (!isThouch)
                        mPlayLineView.seekTo(progress);
                }

                if (mJcvVideo.isPlaying()) {
                    vide_time.setText(TimeUtils.sk_time_friendly_format3(mJcvVideo.getCurrentProgress()) + "/" + TimeUtils.sk_time_friendly_format3(mJcvVideo.getDuration()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
    };
    /**
     * True while a finger drags the timeline; every path that starts playback again sets it back
     * to false.
     */
    private boolean isThouch = false;

    /**
     * 时间开始后计算视频时间的
     */
    private void startTime() {
        // Posts MSG_TIME every 300 ms until mHandler is null. The field is copied to a local so a
        // null written between the check and the send is never dereferenced. An interrupt ends the
        // loop silently.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    while (mHandler != null) {
                        Thread.sleep(300);
                        Handler handler = mHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_TIME);
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        thread.start();
    }

    @OnClick({R.id.iv_attribute_close, R.id.iv_back, R.id.iv_status, R.id.tv_volume, R.id.tv_effect, R.id.tv_cover, R.id.tv_music, R.id.tv_video_filter, R.id.tv_edit, R.id.iv_shrink})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_attribute_close://底部弹窗关闭
                mLlAttributeSet.setVisibility(View.GONE);
                mScCar.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                // Back goes through the same confirmation as the system back key.
                isExitNoPublish();
                break;
            case R.id.iv_shrink:// 放大 缩小
                // Entering full screen hides the controls and stretches the video to the parent's
                // width and height, with its bottom still tied to the frame strip. The strip gets
                // an 80 dp bottom margin and the icons turn white.
                if (!isFullScreen) {
                    ctrlFullScreen.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom));
                    ctrlFullScreen.setVisibility(View.GONE);
                    // 全屏
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mJcvVideo.getLayoutParams();
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.bottomToBottom = R.id.ctl_frames;
                    layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(0.00f));
                    layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                    mJcvVideo.setLayoutParams(layoutParams);

                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) mCtlFrames.getLayoutParams();
                    layoutParams1.goneBottomMargin = ConvertUtils.dp2px(40);
                    layoutParams1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams1.setMargins(0, ConvertUtils.dp2px(9.00f), 0, ConvertUtils.dp2px(80f));
                    mCtlFrames.setLayoutParams(layoutParams1);


                    mIvShrink.setImageTintList(getResources().getColorStateList(R.color.white));
                    mIvBack.setImageTintList(getResources().getColorStateList(R.color.white));
                } else {
                    // Leaving full screen puts the video back under the back button, sized by
                    // constraints (0 by 0), with a 55 dp top margin and grey icons.
                    ctrlFullScreen.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
                    ctrlFullScreen.setVisibility(View.VISIBLE);

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mJcvVideo.getLayoutParams();
                    layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams.topToBottom = R.id.iv_back;
                    layoutParams.bottomToBottom = R.id.ctl_frames;
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                    layoutParams.setMargins(0, ConvertUtils.dp2px(55), 0, 0);
                    mJcvVideo.setLayoutParams(layoutParams);

                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) mCtlFrames.getLayoutParams();
                    layoutParams1.goneBottomMargin = ConvertUtils.dp2px(40);
                    layoutParams1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    layoutParams1.setMargins(0, ConvertUtils.dp2px(9.00f), 0, 0);
                    mCtlFrames.setLayoutParams(layoutParams1);
                    mIvShrink.setImageTintList(getResources().getColorStateList(R.color.grey_99));
                    mIvBack.setImageTintList(getResources().getColorStateList(R.color.grey_99));
                }
                // Flipped only after the layout swap, so the branch above reflects the state
                // before this tap.
                isFullScreen = !isFullScreen;
                break;
            case R.id.iv_status:        // ================================================== 播放按钮
                // Toggles playback and keeps the icon in step. Playing again clears isThouch so
                // the timeline follows the video once more.
                if (mJcvVideo.isPlaying()) {
                    mJcvVideo.pause();
                    mIvStatus.setImageResource(R.mipmap.ic_play_inco_green);
                } else {
                    mJcvVideo.play(mVideoPath);
                    mIvStatus.setImageResource(R.mipmap.ic_video_stop);
                    isThouch = false;
                }
                break;

            case R.id.tv_music:         // ================================================== 音乐选择
                mLlAttributeSet.setVisibility(View.GONE);
                mScCar.setVisibility(View.GONE);
                // The video is paused while a track is being chosen; the pick callback starts
                // playback again.
                mSelectDialog.show();
                mJcvVideo.pause();
                mIvStatus.setImageResource(R.mipmap.ic_play_inco_green);
                break;
            case R.id.tv_cover:         // ================================================== 封面
            case R.id.tv_effect:// ================================================== 调速
            case R.id.tv_video_filter:// ================================================== 滤镜
            case R.id.tv_volume://
                // The four panel buttons share one sheet, and the clicked id picks the title and
                // the single visible child. Example: tv_effect shows "调节视频速度" and only the speed
                // bar. Any id other than filter, effect or cover falls to "音量".
                mLlAttributeSet.setVisibility(View.VISIBLE);
                mScCar.setVisibility(View.VISIBLE);
                mTvTitle.setText(view.getId() == mTvVideoFilter.getId() ? "滤镜" :
                        (view.getId() == mTvEffect.getId() ? "调节视频速度" :
                                (view.getId() == mTvCover.getId() ? "选择封面" :
                                        "音量"))
                );
                mRcvFilterList.setVisibility(view.getId() == mTvVideoFilter.getId() ? View.VISIBLE : View.GONE);
                mSpeedBarView.setVisibility(view.getId() == mTvEffect.getId() ? View.VISIBLE : View.GONE);
                mXcoverBar.setVisibility(view.getId() == mTvCover.getId() ? View.VISIBLE : View.GONE);
                mLlVoice.setVisibility(view.getId() == mTvVolume.getId() ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_edit:          // ================================================== 编辑
                // Each run writes to a fresh output path. mVideoPath is reset to the edit base so
                // a second run does not mix music onto an already merged file. The button stays
                // disabled until a merge fails or onResume runs.
                final String videoPath = FileUtil.getRandomVideoFilePath();
                mVideoPath = mEditSourcePath;
                DialogHelper.showDefaulteMessageProgressDialog(this);
                mTvEdit.setEnabled(false);
                mTvEdit.setText("视频合成中");
                if (!TextUtils.isEmpty(mCurrBgmPath)) {
                    mergeMusic(videoPath);
                } else {
                    mergeSpeed(videoPath);
                }
                break;
        }
    }

    /**
     * Request code 100 is the one onActivityResult checks.
     */
    private void gotoPreView() {
        Intent intent = new Intent(this, SendVideoActivity.class);
        intent.putExtra("video_path", mVideoPath);
        intent.putExtra("cover_path", mCoverPath);
        intent.putExtra("video_length", video_length);

        intent.putExtra("music_id", mCurrBgmId);
        intent.putExtra("music_name", mCurrBgmName);

        startActivityForResult(intent, 100);
    }


    @Override
    public void onBackPressed() {
        isExitNoPublish();
    }

    /**
     * Shows the confirmation unless video_length is empty; confirming calls finish.
     */
    private void isExitNoPublish() {
        if (!TextUtils.isEmpty(video_length)) {
            mSelectionFrame = new Tips3Dialog(PreviewActivity.this, getString(R.string.tip_has_video_no_public), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Showing a dialog on a finishing activity is skipped.
            if (!isFinishing()) {
                if (null != mSelectionFrame) {
                    mSelectionFrame.show();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Dismisses a still-open confirmation so it does not outlive the activity.
     */
    @Override
    public void finish() {
        super.finish();
        if (null != mSelectionFrame && mSelectionFrame.isShowing()) {
            mSelectionFrame.dismiss();
            mSelectionFrame = null;
        }
    }

    /**
     * 合成变速
     */
    private void mergeSpeed(final String videoPath) {
        // An exact comparison works here because the speed steps are exact in float: step 2 gives
        // exactly 1.0. On success the output becomes mVideoPath, which gotoPreView sends on.
        if (this.mVideoSpeed != 1) {
            EpEditor.changePTS(this.mVideoPath,
                    videoPath,
                    this.mVideoSpeed,
                    EpEditor.PTS.ALL,
                    new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                            PreviewActivity.this.mVideoPath = videoPath;
                            gotoPreView();
                        }

                        @Override
                        public void onFailure() {
                            // On failure the button is re-enabled so the user can retry.
                            showToast("合成变速失败");
                            mTvEdit.setEnabled(true);
                            mTvEdit.setText("编辑完成");
                        }

                        @Override
                        public void onProgress(float progress) {
                            LogUtils.d("合并变速: " + progress);
                        }
                    });
        } else {
            gotoPreView();
        }
    }

    /**
     * 合成音乐
     *
     * @param videoPath
     */
    private void mergeMusic(String videoPath) {
        // Mixes the track into the video at the chosen levels and writes to videoPath. Example:
        // speed 1.5 gives file A from this merge, then mergeSpeed writes file B from A, and B is
        // what SendVideoActivity receives.
        EpEditor.music(this.mVideoPath,
                this.mCurrBgmPath,
                videoPath,
                this.mVideoVolume,
                this.mMusicVolume,
                new OnEditorListener() {

                    @Override
                    public void onSuccess() {
                        LogUtils.d("合并音效onSuccess" +
                                " 原path=" + mVideoPath + ", 合成地址=" + videoPath);
                        PreviewActivity.this.mVideoPath = videoPath;
                        if (PreviewActivity.this.mVideoSpeed != 1) {
                            // A new local path so the speed pass does not overwrite the music
                            // output it reads from.
                            String videoPath = FileUtil.getRandomVideoFilePath();
                            mergeSpeed(videoPath);
                        } else {
                            gotoPreView();
                        }
                    }

                    @Override
                    public void onFailure() {
                        showToast("合成音效失败");
                        LogUtils.d("合并音效onFailure");
                        mTvEdit.setEnabled(true);
                        mTvEdit.setText("编辑完成");
                    }

                    @Override
                    public void onProgress(float progress) {
                        LogUtils.e("music正在合并" + progress);
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        DialogHelper.dismissProgressDialog();
        boolean fileExist = FileUtil.isExist(this.mVideoPath);
        mTvEdit.setEnabled(true);
        mTvEdit.setText("编辑完成");
        LogUtils.e("mJcvVideo.mCurrState=" + mJcvVideo.mCurrState +
                ", mVideoPath=" + mVideoPath +
                ", fileExist=" + fileExist);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful publish closes this screen as well and passes RESULT_OK up.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Errors from pausing are caught so they cannot break the pause lifecycle.
            pauseVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DialogHelper.dismissProgressDialog();

    }

    /**
     * 暂停播放
     */
    private void pauseVideo() {
        // Each reference is checked before use, and the icon changes only when the video was
        // actually playing.
        if (mJcvVideo != null && mJcvVideo.isPlaying() && mIvStatus != null) {
            mJcvVideo.pause();
            mIvStatus.setImageResource(R.mipmap.ic_play_inco_green);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBind.unbind();
        unregisterReceiver(closeReceiver);
        mHandler.removeMessages(MSG_TIME);
        mHandler.removeMessages(MSG_COMPLETION);
        this.mHandler = null;

        JCMediaManager.addOnJcvdListener(null);
        VideotillManager.instance().releaseVideo();
    }

    /**
     * The action that closeReceiver listens for.
     */
    private void broadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dradenex.TV.action.colse_trill");
        registerReceiver(closeReceiver, intentFilter);
    }


    /**
     * One row of the filter strip. Tapping it highlights the row, re-encodes the video through
     * EpEditor with the row's filter (FILTER_EFFECTS) and plays the result.
     */
    public class FilterInfoHolder extends BaseRecViewHolder {

        public ImageView ivImage;
        public ImageView iv_select_bg;
        public TextView tvName;
        public ImageView ivSelect;
        public FrameLayout mLlWrap;//包装
        /**
         * Created on this holder's first tap and given the chosen type.
         */
        private Mp4EditFilter mFilter;

        public FilterInfoHolder(View itemView) {
            super(itemView);
            iv_select_bg = itemView.findViewById(R.id.iv_select_bg);
            tvName = itemView.findViewById(R.id.tv_name);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivSelect = itemView.findViewById(R.id.iv_select);
            mLlWrap = itemView.findViewById(R.id.ll_wrap);
            // The type is read before mFilterSelect moves. Both the old and new rows are redrawn
            // so onBindViewHolder moves the highlight.
            mLlWrap.setOnClickListener(v -> {
                LogUtils.d(PreviewActivity.this.TAG, "onReply: 选择了 " + getAdapterPosition());
                int type = mFilterList.get(getAdapterPosition()).getType();
                mFiltersAdapter.notifyItemChanged(mFilterSelect);
                mFilterSelect = getAdapterPosition();
                mFiltersAdapter.notifyItemChanged(mFilterSelect);


                // Always starts from the intent's original file, so picking a new filter replaces
                // the last one instead of stacking on it.
                EpVideo epVideo = new EpVideo(getIntent().getStringExtra("file_path"));
                // The chosen row's filter; 原图 re-encodes the video as it is.
                if (FILTER_EFFECTS[type] != null) {
                    epVideo.addFilter(FILTER_EFFECTS[type]);
                }
                if (mFilter == null) {
                    mFilter = new Mp4EditFilter(getResources());
                }
                mFilter.getChooseFilter().setChangeType(type);
                final String videoPath = FileUtil.getRandomVideoFilePath();
                // The output goes to a fresh path at 30 fps with the bit-rate setting of 10.
                EpEditor.OutputOption outputOption = new EpEditor.OutputOption(videoPath);
                outputOption.frameRate = 30; //输出视频帧率
                outputOption.bitRate = 10; //输出视频码率
                EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        // The output becomes both the playing file and the edit base, so a later
                        // edit merges the filtered video. Playback restart is switched onto the UI
                        // thread.
                        PreviewActivity.this.mVideoPath = videoPath;
                        PreviewActivity.this.mEditSourcePath = videoPath;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mJcvVideo.stop();
                                mJcvVideo.reset();
                                mJcvVideo.play(mVideoPath);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // A failure only logs; the highlight stays on the new row while the
                        // previous video keeps playing.
                        LogUtil.i("onFailure");
                    }

                    @Override
                    public void onProgress(float progress) {
                        LogUtil.i("progress" + progress);
                    }
                });
            });
        }

    }

    /**
     * Draws the filter strip from mFilterList; a row is highlighted only when its position equals
     * mFilterSelect.
     */
    public class CommAvatarAdapter extends RecyclerView.Adapter<FilterInfoHolder> {
        @NonNull
        @Override
        public FilterInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter, null);
            return new FilterInfoHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterInfoHolder holder, int position) {
            holder.tvName.setText(mFilterList.get(position).getName());
            holder.ivImage.setImageResource(mFilterList.get(position).getRid());
            // Both selection views are set in each branch because recycled holders keep the
            // previous row's visibility.
            if (mFilterSelect == position) {
                holder.iv_select_bg.setVisibility(View.VISIBLE);
                holder.ivSelect.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select_bg.setVisibility(View.GONE);
                holder.ivSelect.setVisibility(View.GONE);
            }
            LogUtils.d(TAG, "onBindViewHolder: " + mFilterList.get(position).getRid());
        }

        @Override
        public int getItemCount() {
            return mFilterList.size();
        }
    }
}
