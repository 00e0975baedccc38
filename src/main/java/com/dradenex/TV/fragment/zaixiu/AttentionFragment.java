/*
 * Shows a full-screen, one-item-per-page video feed and loads it from GET_TRILL_LIST in pages of
 * 20. Items are appended to urlList, which the adapter shares. When a scroll settles, it records
 * the snapped index in position, starts that item's video, asks the app proxy for the next item's
 * video, and requests another page near the end. EventBus handlers read position to update share
 * counts and follow status, and they show a tab dialog that a 5 s timer cancels. onShare sets
 * shareBack, so that the following onResume releases the players and rebinds the current item 500
 * ms later. EventBus registration in onActivityCreated is paired with unregistration in
 * onDestroyView.
 */
package com.dradenex.TV.fragment.zaixiu;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.ListVideoAdapter;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.call.MessageEventFollowStatus;
import com.dradenex.TV.call.MessageEventMainTab;
import com.dradenex.TV.call.MessageEventTrillMsg;
import com.dradenex.TV.call.talk.MessageEventShare;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.fragment.TrillFragment;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.TrillStatisticsHelper;
import com.dradenex.TV.ui.base.BaseRecViewHolder;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.ui.trill.JcvTrillVideo;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.TrillBottomDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.VideotillManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class AttentionFragment extends EasyFragment implements View.OnClickListener {
    /**
     * The feed items in display order. The adapter is built over this same list, so addAll
     * followed by notifyDataSetChanged is enough to show a new page.
     */
    private List<PublicMessage> urlList = new ArrayList<>();
    private RecyclerView mPager;
    private FrameLayout mEmptyTips;
    private PagerSnapHelper snapHelper;
    private ListVideoAdapter videoAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Index of the item currently snapped into view. It is written by the idle-scroll handler and
     * by onShare, and read by the event handlers, onResume and handler.
     */
    private int position = 0;
    /**
     * Sent as pageIndex. It is reset to 0 when the list is empty and incremented before each
     * further page request.
     */
    private int pagerIndex;
    /**
     * Set by onShare and reset at the end of every onResume, so only the first resume after a
     * share takes the release path.
     */
    boolean shareBack;
    /**
     * True while a request is in flight. The idle-scroll handler checks it so that it does not
     * request another page before the last one answers.
     */
    private boolean isLoad;
    /**
     * Starts as "1" and becomes "0" once a type-1 request returns no items. Nothing here switches
     * it back.
     */
    private String mVideoType = "1";
    private User user;
    /**
     * Added to the request as lable only when it is greater than 0.
     */
    private int mLable;
    private TrillBottomDialog trillBottomDialog;
    private ShowCountDownTimer myCountDownTimer;
    private TextView tvShare;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_attention;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isFirstCreate) {
        initView();
        addListener();
        EventBus.getDefault().register(this);
        // Duration and interval are both 5000 ms, so the timer fires onFinish once after 5 s and
        // does no useful ticking.
        myCountDownTimer = new ShowCountDownTimer(5000, 5000);
        // Read once here, before the first loadData, which adds myUserId only when this is
        // non-null.
        user = coreManager.getSelf();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventShare message) {
        if (tvShare != null) {
            PublicMessage p = urlList.get(position);
            PublicMessage.Count p1 = p.getCount();
            int count = p1.getForward() + 1;
            tvShare.setText(formatCount(count));
            p1.setForward(count);
            p.setCount(p1);
            List<PublicMessage> lists = urlList;
            TrillFragment.urlList = lists;
            videoAdapter.setData((ArrayList<PublicMessage>) lists);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventFollowStatus message) {
        // Only the item laid out at position is updated. If that item is off screen,
        // findViewByPosition returns null and the status is not applied.
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            JcvTrillVideo mp_video = view.findViewById(R.id.mp_video);
            if (mp_video != null) {
                mp_video.setStatusUi(message.getFollowStatus());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventTrillMsg message) {
        // Any earlier dialog is cancelled first so that only one is on screen. Each tab button
        // cancels the dialog and posts a MessageEventMainTab carrying that tab's id.
        if (trillBottomDialog != null) {
            trillBottomDialog.cancel();
        }
        trillBottomDialog = new TrillBottomDialog(mContext, new TrillBottomDialog.OnTrillBottomDialogClickListener() {
            @Override
            public void ClickTab01() {
                trillBottomDialog.cancel();
                EventBus.getDefault().post(new MessageEventMainTab(R.id.rb_tab_1));
            }

            @Override
            public void ClickTab02() {
                trillBottomDialog.cancel();
                EventBus.getDefault().post(new MessageEventMainTab(R.id.rb_tab_2));
            }

            @Override
            public void ClickTab03() {
                trillBottomDialog.cancel();
                EventBus.getDefault().post(new MessageEventMainTab(R.id.rb_tab_3));
            }

            @Override
            public void ClickTab04() {
                trillBottomDialog.cancel();
                EventBus.getDefault().post(new MessageEventMainTab(R.id.rb_tab_4));
            }

            @Override
            public void ClickTab05() {
                trillBottomDialog.cancel();
                EventBus.getDefault().post(new MessageEventMainTab(R.id.rb_tab_5));
            }
        });
        trillBottomDialog.show();
        // Starts the 5 s countdown whose onFinish cancels this dialog if the user has not picked a
        // tab.
        myCountDownTimer.start();
    }

    /**
     * Counts below 10000 are shown as plain numbers. Larger counts are shown in units of 10000
     * with one decimal, using integer division first so the value is truncated rather than
     * rounded. For example, 12345 becomes 12345/1000 = 12, then 1.2, giving "1.2w", and 19999
     * becomes "1.9w".
     */
    private String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            return String.format(Locale.getDefault(), "%.1fw", count / 1000 / 10.0);
        }
    }

    private void initView() {
        mPager = (RecyclerView) findViewById(R.id.rv_pager);
        mEmptyTips = (FrameLayout) findViewById(R.id.fl_empty);
        mEmptyTips.setVisibility(View.GONE);
        snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling settle on exactly one item, and the idle-scroll handler
        // relies on that to find the current view.
        snapHelper.attachToRecyclerView(mPager);
        videoAdapter = new ListVideoAdapter(mContext, (ArrayList<PublicMessage>) urlList);
        layoutManager = new LinearLayoutManager(getContext());
        mPager.setLayoutManager(layoutManager);
        mPager.setAdapter(videoAdapter);
        layoutManager.scrollToPosition(position);
        // This listener keeps its own position, separate from the field. It reports a play to
        // TrillStatisticsHelper each time the first visible index changes. Because it starts at 0,
        // item 0 is reported only when the feed scrolls back to it.
        mPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int position = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPos != position) {
                    position = firstVisibleItemPos;
                    TrillStatisticsHelper.play(getContext(), coreManager, urlList.get(firstVisibleItemPos));
                }
            }
        });
    }

    private void addListener() {
        //上滑或者下滑停止时
        mPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling has stopped. An empty list restarts paging from page 0.
                // Otherwise this handler picks the snapped view, stores its index in position and
                // starts its video.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (urlList == null || urlList.size() == 0) {
                        pagerIndex = 0;
                        loadData();
                        return;
                    }
                    View view = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    position = recyclerView.getChildLayoutPosition(view);
                    if (holder != null && holder instanceof VideoViewHolder) {
                        ((VideoViewHolder) holder).mp_video.startVideo();
                    }
                    // Prefetching applies only when a next item exists. With 5 items and position
                    // 4, no call is made.
                    if (urlList.size() > position + 1) {
                        LogUtils.e("onScrollStateChanged: " + (position + 1) + ", " + " size " + urlList.size());
                        MyApplication.getProxy(getContext()).getProxyUrl(urlList.get(position + 1).getFirstVideo());
                    }
                    if (!isLoad) {
                        // A new page is requested when fewer than 3 items follow the current one.
                        // With 20 items, position 17 loads page pagerIndex+1, while position 16
                        // does not.
                        if (position > urlList.size() - 4) {
                            pagerIndex++;
                            loadData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * Marks a load as in flight, shows a progress dialog, and requests page pagerIndex with 20
     * items of type mVideoType. Both callbacks dismiss the dialog and clear isLoad.
     */
    private void loadData() {
        isLoad = true;
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", pagerIndex + "");
        params.put("pageSize", "20");
        params.put("type", mVideoType);

        if (user != null) {
            params.put("myUserId", user.getUserId());
        }

        if (mLable > 0) {
            params.put("lable", Integer.toString(mLable));
        }
        HttpUtils.get().url(coreManager.getConfig().GET_TRILL_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        DialogHelper.dismissProgressDialog();
                        isLoad = false;
                        mEmptyTips.setVisibility(View.GONE);
                        if (Result.checkSuccess(getContext(), result)) {
                            List<PublicMessage> data = result.getData();
                            if (data != null && data.size() > 0) {
                                urlList.addAll(data);
                                LogUtils.e("onResponse: " + urlList.size());
                                videoAdapter.notifyDataSetChanged();
                                // Scrolling back to position keeps the current item in place after
                                // the data change.
                                layoutManager.scrollToPosition(position);
                            } else if (!"0".equals(mVideoType)) {
                                mVideoType = "0";
                                loadData();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        isLoad = false;
                        ToastUtil.showErrorNet(getContext());
                        // The empty-state view, with a network error message, is shown only when
                        // the very first page fails. Later page failures show just the toast.
                        if (pagerIndex == 0) {
                            mEmptyTips.setVisibility(View.VISIBLE);
                            TextView mTips =  mEmptyTips.findViewById(R.id.noDataTV);
                            mTips.setText(getResources().getString(R.string.error_network));
                            mTips.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });
    }

    /**
     * When not returning from a share, this resumes the video held by VideotillManager, or else
     * starts the one at position. After a share, it releases both players and lets handler rebind
     * the list 500 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume: " + shareBack);
        if (!shareBack) {
            if (VideotillManager.instance().getmVideo() != null) {
                VideotillManager.instance().play();
            } else {
                View v = layoutManager.findViewByPosition(position);
                if (v != null) {
                    JcvTrillVideo mp_video = v.findViewById(R.id.mp_video);
                    if (mp_video != null) {
                        mp_video.startVideo();
                    }
                }
            }
        } else {
            VideotillManager.instance().releaseVideo();
            JCMediaManager.instance().releaseMediaPlayer();
            handler.sendEmptyMessageDelayed(1, 500);
        }
        shareBack = false;
    }

    /**
     * Any message, whatever its what value, rebinds the adapter and scrolls back to position so
     * the current item can start afresh.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            videoAdapter.notifyDataSetChanged();
            layoutManager.scrollToPosition(position);
            return true;
        }
    });

    /**
     * The idle-scroll handler calls startVideo only on holders of this type.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public View rootView;
        public JcvTrillVideo mp_video;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mp_video = itemView.findViewById(R.id.mp_video);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the JC listener and releases the current video, and unregisters from EventBus to
        // balance the registration in onActivityCreated.
        super.onDestroyView();
        JCMediaManager.addOnJcvdListener(null);
        VideotillManager.instance().releaseVideo();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Stores the item index and sets shareBack so that the next onResume restores this item. It
     * saves a type-6 ChatMessage from "10020" to the current user, whose content and file path are
     * both msg, then opens InstantMessageActivity for that sender and packet id.
     */
    public void onShare(String packetId, String msg, long mSize, int position) {
        String friendId = coreManager.getSelf().getUserId();
        shareBack = true;
        this.position = position;;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(msg);
        chatMessage.setFromUserId("10020");
        chatMessage.setFromUserName("10020");
        chatMessage.setFilePath(msg);
        chatMessage.setDownload(false);
        chatMessage.setUpload(true);
        chatMessage.setFileSize((int) mSize);
        chatMessage.setToUserId(friendId);
        chatMessage.setPacketId(packetId);
        chatMessage.setType(6);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(friendId, "10020", chatMessage);
        Intent intent = new Intent(getContext(), InstantMessageActivity.class);
        intent.putExtra("fromUserId", "10020");
        intent.putExtra("messageId", packetId);
        getContext().startActivity(intent);
    }

    /**
     * Until this is called, MessageEventShare events leave the share count unchanged.
     */
    public void setTvShare(TextView shareCount) {
        tvShare = shareCount;
    }

    //ShowCountDownTimer
    public class ShowCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ShowCountDownTimer(long millisInFuture, long countDownInterval) {
            // Used here with a 5000 ms duration and a 5000 ms interval, so only onFinish does any
            // work.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Cancels the tab dialog when the 5 s pass without a tab being chosen.
            if (trillBottomDialog != null) {
                trillBottomDialog.cancel();
            }
        }
    }

    /**
     * A completed share posts MessageEventShare, which this fragment's own subscriber turns into a
     * share-count increment. Cancel and error are ignored.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            EventBus.getDefault().post(new MessageEventShare());
        }

        @Override
        public void onError(UiError e) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Tencent SDK together with qqShareListener, so a completed
        // share reaches onComplete above.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        // QQ SDK request and result codes
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
    }
}
