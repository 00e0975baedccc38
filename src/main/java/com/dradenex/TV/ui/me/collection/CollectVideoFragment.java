/*
 * Shows the user's collected videos as a paged, pull-to-refresh list grouped by day.
 * getMyCollectionList requests pages of 20 using mPage and appends the raw records to data.
 * afterGetData then turns each record into a PublicMessage in mPublicMessage, the list behind the
 * adapter. Both lists grow in the same order, so a row position indexes either one. Each row loads
 * a thumbnail, reads the video duration off the UI thread, opens a preview on tap, and on long
 * press shows a popup whose stored position drives deleting (then reloading from page 0) or
 * forwarding into a chat.
 */
package com.dradenex.TV.ui.me.collection;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.audio_x.VoicePlayer;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadCacheUtils;
import com.dradenex.TV.video.ChatVideoPreviewActivity;
import com.dradenex.TV.view.VieoLongClickPop;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 收藏 -视频
 */
public class CollectVideoFragment extends EasyFragment {
    /**
     * 空数据占位图
     */
    private FrameLayout mEmptyTips;
    private SwipeRecyclerView mPullToRefreshListView;
    private BaseQuickAdapter mAdapter;
    /**
     * Backing list of the adapter; rows are the PublicMessage objects built by afterGetData, so
     * clearing or appending here changes what the list shows after notifyDataSetChanged.
     */
    private List<PublicMessage> mPublicMessage;
    /**
     * Raw server records, appended in the same order as mPublicMessage, so the popup position also
     * picks the emojiId to delete.
     */
    private List<CollectionEvery> data;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index sent as pageIndex; refresh and delete reset it to 0, and it advances
     * only when a response returns a full page of 20.
     */
    private int mPage;

    private VieoLongClickPop mPop;
    /**
     * Records whether the shared video player was playing when the fragment paused, so onResume
     * only restarts playback that this fragment stopped.
     */
    private boolean mWasPlaying;


    public CollectVideoFragment() {
        mPublicMessage = new ArrayList<>();
        data = new ArrayList<>();
        this.mPage = 0;
    }

    /**
     * Builds a CollectVideoFragmentV2 with an empty argument bundle, not an instance of this
     * class.
     */
    public static CollectVideoFragmentV2 newInstance() {
        Bundle args = new Bundle();
        CollectVideoFragmentV2 fragment = new CollectVideoFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean fromHiddenChanged) {
        // The request is sent before initView runs; its response callback uses mRefreshLayout,
        // mEmptyTips and mAdapter, which initView assigns.
        getMyCollectionList();
        initView();
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mPullToRefreshListView = findViewById(R.id.list_view);
        mEmptyTips = findViewById(R.id.fl_empty);
        LinearLayoutManager mManager = new LinearLayoutManager(requireContext());
        mPullToRefreshListView.setLayoutManager(mManager);

        mPop = new VieoLongClickPop(getActivity(), popListener(), true);
        // Pull-to-refresh restarts at page 0, which makes the next successful response clear both
        // lists before appending.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 0;
            getMyCollectionList();
        });
        // Load-more keeps the current mPage, which was already advanced after the last full page.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getMyCollectionList();
        });

        mAdapter = new BaseQuickAdapter<PublicMessage, BaseViewHolder>(R.layout.item_layout_collect_video, mPublicMessage) {

            @Override
            protected void convert(BaseViewHolder helper, PublicMessage item) {
                // sameDate is set by afterGetData when a row falls on the same month and day as
                // the row above it; such rows keep the day and month slots as invisible space and
                // hide the two header decorations.
                if (item.isSameDate()) {
                    helper.getView(R.id.item_video_day).setVisibility(View.INVISIBLE);
                    helper.getView(R.id.item_video_moon).setVisibility(View.INVISIBLE);
                    helper.setGone(R.id.emMair, false);
                    helper.setGone(R.id.ivgroud, false);
                } else {
                    helper.getView(R.id.item_video_day).setVisibility(View.VISIBLE);
                    helper.getView(R.id.item_video_moon).setVisibility(View.VISIBLE);
                    helper.getView(R.id.emMair).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ivgroud).setVisibility(View.VISIBLE);
                }
                //第几天

                helper.setText(R.id.item_video_day, TimeUtils.millis2String(item.getTime() * 1000L, "dd"));
                //第几月
                helper.setText(R.id.item_video_moon, TimeUtils.millis2String(item.getTime() * 1000L, "MM") + "月");
                if (!TextUtils.isEmpty(item.getFileName())) {
                    helper.setText(R.id.item_video_title, item.getFileName());
                } else {
                    helper.setText(R.id.item_video_title, "视频收藏");

                }
                helper.getView(R.id.item_video_time).setVisibility(View.VISIBLE);
                helper.getView(R.id.item_video_m).setVisibility(View.VISIBLE);

                // Needs a body with at least one video resource; afterGetData builds that list
                // only for collections of type 2, which is the type this fragment requests.
                long fileSize = item.getBody().getVideos().get(0).getSize();
                helper.setText(R.id.item_video_m, getFormatSize(fileSize));

                item.getFirstImageOriginal();
                // The resolved address feeds the thumbnail, the duration lookup and the preview
                // screen, so all three use the same source.
                String videoUrl = UploadCacheUtils.get(mContext, item.getFirstVideo());


                // 本地视频，从现有缓存中获取
                RoundedImageView iv = helper.getView(R.id.iv_content);
                AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(videoUrl, helper.getView(R.id.iv_content));

                // The duration is cleared first and the item is stored as the view's tag, so a
                // recycled row never shows a duration left over from the item it showed before.
                helper.setText(R.id.item_video_time, "");
                helper.getView(R.id.item_video_time).setTag(item);
                AsyncUtils.doAsync(this,
                        discard -> {
                            // Any failure in the background task is reported with the video
                            // address instead of reaching the UI.
                            Reporter.post("获取视频时长失败, " + videoUrl, discard);
                        },
                        task -> {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();// 视频时长
                            try {
                                // Opening a remote source with an empty header map may block on
                                // the network, which is why this runs in the async task rather
                                // than in convert.
                                mmr.setDataSource(videoUrl, new HashMap<>());
                                String timeString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // The duration metadata is in milliseconds as a string; a missing
                                // value makes parseInt throw, which goes to the discard handler
                                // above.
                                int videoTime = Integer.parseInt(timeString);
                                task.uiThread(_vide -> {
                                    // The row may have been rebound to another item while the
                                    // duration was loading, so the text is applied only if the tag
                                    // still refers to this item.
                                    if (helper.getView(R.id.item_video_time).getTag() == item) {
                                        helper.setText(R.id.item_video_time, com.dradenex.TV.util.TimeUtils.timeParse(videoTime));
                                    }
                                });
                            } finally {
                                try {
                                    // release runs in finally so the retriever is freed even when
                                    // setDataSource or parsing throws, and its own exceptions are
                                    // ignored.
                                    mmr.release();
                                } catch (Exception ignored) {
                                }
                            }
                        });

                helper.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ChatVideoPreviewActivity.class);
                        intent.putExtra("video_file_path", videoUrl);
                        mContext.startActivity(intent);
                    }
                });
                //底部view
                if (helper.getPosition() == mPublicMessage.size() - 1) {
                    helper.getView(R.id.viewmarig).setVisibility(View.VISIBLE);

                } else {
                    helper.getView(R.id.viewmarig).setVisibility(View.GONE);

                }
                /**
                 * 长按布局
                 * */
                helper.getView(R.id.main).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int[] location = new int[2];
                        // 获取点击控件的坐标
                        v.getLocationOnScreen(location);
                        int x = v.getWidth() / 2;
                        int y = v.getHeight() / 2;
                        int margin = v.getHeight() + ConvertUtils.dp2px(65);
                        // The row position is stored on the popup so the popup's click handler can
                        // find the matching entries in data and mPublicMessage.
                        mPop.setPos(helper.getPosition());
                        // The popup is anchored to the thumbnail, 15dp to the right. The first row
                        // shifts it up by the row height only; other rows shift it up by the row
                        // height plus 65dp, so the popup sits above the row.
                        if (helper.getPosition() == 0) {
                            mPop.showAsDropDown(iv, ConvertUtils.dp2px(15), v.getHeight() * -1);
                        } else {
                            mPop.showAsDropDown(iv, ConvertUtils.dp2px(15), margin * -1);
                        }
                        // Returning true consumes the long press.
                        return true;
                    }
                });


            }
        };
        mPullToRefreshListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

    }


    /**
     * pop每一项点击事件的监听器
     */
    private View.OnClickListener popListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete sends the emojiId of the raw record at the popup position, with type 2
                // and the user's token and id; the popup is dismissed only after a successful
                // response.
                if (v.getId() == R.id.item_chat_del_tv) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("emojiId", data.get(mPop.getPos()).getEmojiId());
                    params.put("type", "2");
                    params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                    params.put("userId", coreManager.getSelf().getUserId());
                    DeleteVideo(params);
                } else if (v.getId() == R.id.item_chat_relay_tv) {
                    // Forward passes the message id, the video address, the first video's size and
                    // the trimmed file name of the row at the popup position.
                    onShare(mPublicMessage.get(mPop.getPos()).getMessageId(),
                            mPublicMessage.get(mPop.getPos()).getFirstVideo(), mPublicMessage.get(mPop.getPos()).getBody().getVideos().get(0).getSize(),
                            mPublicMessage.get(mPop.getPos()).getFileName()
                    );

                    mPop.dismiss();
                }
            }
        };
    }

    /**
     * 分享消息
     */
    public void onShare(String packetId, String filePath, long fileSize, String filename) {
        LogUtils.e("fileSize：" + fileSize);
        String mLoginUserId = coreManager.getSelf().getUserId();
        ChatMessage chatMessage = new ChatMessage();

        chatMessage.setContent(filePath);
        // The same fixed id string is used as sender, sender name, the conversation key when
        // saving and the fromUserId extra, so the chat screen opens the conversation that holds
        // this saved message.
        chatMessage.setFromUserId("10020");
        chatMessage.setFromUserName("10020");
        chatMessage.setFilePath(filePath);
        chatMessage.setDownload(false);
        chatMessage.setUpload(true);
        // The long size is narrowed to int because setFileSize takes an int here.
        int size = (int) fileSize;

        chatMessage.setFileSize(size);
        chatMessage.setToUserId(mLoginUserId);
        chatMessage.setOther(filename);
        chatMessage.setPacketId(packetId);
        chatMessage.setType(6);
        chatMessage.setTimeSend(com.dradenex.TV.util.TimeUtils.sk_time_current_time());
        LogUtils.e("获取消息中的大小:" + chatMessage.getFileSize());

        // The message is saved before the chat screen starts, so the screen can find it by the
        // packetId passed as messageId.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, "10020", chatMessage);
        Intent intent = new Intent(mContext, InstantMessageActivity.class);
        intent.putExtra("fromUserId", "10020");
        intent.putExtra("messageId", packetId);
        mContext.startActivity(intent);
    }

    /**
     * 获取收藏视频列表
     */
    public void getMyCollectionList() {
        // The progress dialog is dismissed in both onResponse and onError, so every finished
        // request closes it.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("type", "2");
        params.put("pageIndex", "" + mPage);
        params.put("pageSize", "20");
        HttpUtils.get().url(coreManager.getConfig().COLLECTION_LIST_SAVE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();
                        // A result code of 1 is treated as success; any other code ends the
                        // refresh and load-more animations and shows the empty view.
                        if (result.getResultCode() == 1) {
                            // A page-0 response replaces the list; later pages append to it.
                            if (mPage == 0) {
                                data.clear();
                                mPublicMessage.clear();
                            }
                            // A full page of 20 means more may follow, so mPage advances and
                            // load-more stays on. A shorter page turns load-more off and leaves
                            // mPage unchanged. For example, a first response with 20 items sets
                            // mPage to 1; a later one with 7 keeps it at 1.
                            if (!(result.getData().size() < 20)) {
                                mPage++;
                                mRefreshLayout.setEnableLoadMore(true);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRefreshLayout.setEnableLoadMore(false);
                                mRefreshLayout.finishRefresh();
                                mRefreshLayout.finishLoadMore();
                                mAdapter.loadMoreEnd();
                            }

                            data.addAll(result.getData());
                            // The empty view is shown only when page 0 came back short and no
                            // records are held; mPage stays 0 after a short first page, so an
                            // empty first response reaches this branch.
                            if (mPage == 0 && data.size() == 0) {
                                mEmptyTips.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);

                            } else {
                                mRefreshLayout.setVisibility(View.VISIBLE);

                                mEmptyTips.setVisibility(View.GONE);
                            }

                            // Only the newly received records are converted; the earlier rows stay
                            // in mPublicMessage.
                            afterGetData(result.getData());
                        } else {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.setVisibility(View.GONE);
                            mEmptyTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 删除视频/组播
     */

    private void DeleteVideo(Map<String, String> params) {

        HttpUtils.get().url(coreManager.getConfig().DELETEUSERGROUPSHARE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        // On success the list reloads from page 0, which clears both lists and
                        // rebuilds them, so positions stay matched after the removal.
                        if (result.getResultCode() == 1) {
                            ToastUtils.showShort("删除成功");
                            mPop.dismiss();
                            mPage = 0;
                            getMyCollectionList();
                        } else {
                            ToastUtils.showShort("删除失败");
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // No progress dialog is opened by this request, so this dismiss only
                        // closes a dialog left open elsewhere.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * 获取数据
     */
    public void afterGetData(List<CollectionEvery> collections) {
        for (int i = 0; i < collections.size(); i++) {
            CollectionEvery collection = collections.get(i);
            PublicMessage message = new PublicMessage();
            // 从收藏中获取
            message.setUserId(coreManager.getSelf().getUserId());
            message.setNickName(coreManager.getSelf().getNickName());

            // createTime is treated as seconds; the adapter and the day comparison multiply it by
            // 1000 before formatting.
            message.setTime(collections.get(i).getCreateTime());
            message.setMessageId(collection.getEmojiId());
            message.setFileName(collection.getFileName());

            String filePath = collection.getFileName();
            try {
                // Keeps only the text after the last '/': "a/b/clip.mp4" becomes "clip.mp4", and a
                // name with no slash stays whole because lastIndexOf gives -1 and substring starts
                // at 0. A null name throws here and is stored as null.
                filePath = filePath.substring(filePath.lastIndexOf('/') + 1);
                message.setFileName(filePath);
            } catch (Exception e) {
                message.setFileName(filePath);
            }

            message.setEmojiId(collections.get(i).getEmojiId());

            PublicMessage.Body body = new PublicMessage.Body();
            body.setText(collection.getCollectContent());
            // 视频
            if (collection.getType() == 2) {
                body.setType(4);
                List<PublicMessage.Resource> videos = new ArrayList<>();
                PublicMessage.Resource resource = new PublicMessage.Resource();
                resource.setOriginalUrl(collection.getUrl());
                resource.setLength(collection.getFileLength());
                resource.setSize(collection.getFileSize());
                videos.add(resource);
                body.setVideos(videos);
            }

            message.setBody(body);
            mPublicMessage.add(message);
        }

        // Same-day flags are recomputed over the whole list after each page, so the first row of
        // an appended page is compared with the last row of the previous page.
        for (int i = 0; i < mPublicMessage.size(); i++) {
            if (!(mPublicMessage.size() <= 0 || i == 0)) {
                // Only month and day are compared, so two entries on the same date in different
                // years also count as the same day.
                String oldDay = TimeUtils.millis2String(mPublicMessage.get(i - 1).getTime() * 1000L, "MM月dd日");
                String newDay = TimeUtils.millis2String(mPublicMessage.get(i).getTime() * 1000L, "MM月dd日");
                //比较时间
                if (oldDay.equals(newDay)) {
                    mPublicMessage.get(i).setSameDate(true);
                } else {
                    mPublicMessage.get(i).setSameDate(false);
                }
            } else {
                // The first row always starts a new day group, so its date labels are always
                // shown.
                mPublicMessage.get(0).setSameDate(false);
            }
        }


        LogUtils.e("数据大小:" + mPublicMessage.size() + "---" + collections.size());
        mAdapter.notifyDataSetChanged();

    }

    /**
     * getFormatSize 格式大小
     *
     * @param size 需要计算的大小
     */
    private String getFormatSize(long size) {
        // Sizes at or below 0, or at 1073741824 bytes and above, fall through to the unknown-size
        // label. The variable names do not match their contents: each name holds the value one
        // step below its unit.
        if (size > 0 && size < 1073741824) {
            double kiloByte = size;

            // Under 1000 bytes prints raw bytes ("500B"). From 1000 to 1023 it prints a fraction
            // of a kilobyte, so 1010 becomes "0.99K".
            if (size < 1024) {
                if (size < 1000)
                    return size + "B";
                else
                    return String.format("%.2f", kiloByte / 1024) + "K";
            }

            double megaByte = kiloByte / 1024;
            // megaByte holds kilobytes. 2048 bytes gives 2.0, shown as "2.00K". From 1024000 it
            // divides again, so 1030000 gives "0.98M".
            if (size < 1048576) {
                if (size < 1024000)
                    return String.format("%.2f", megaByte) + "K";
                else
                    return String.format("%.2f", megaByte / 1024) + "M";
            }

            double gigaByte = megaByte / 1024;
            // gigaByte holds megabytes. 5242880 bytes gives 5.0, shown as "5.00M". From 1048576000
            // it divides once more and shows gigabytes. The outer check makes this condition
            // always true, so every size in range returns here.
            if (size < 1073741824) {
                if (size < 1048576000)
                    return String.format("%.2f", gigaByte) + "M";
                else
                    return String.format("%.2f", gigaByte / 1024) + "G";
            }
        }
        return "未知大小";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback is stopped outright, while video is only paused and its state recorded
        // for onResume.
        VoicePlayer.instance().stop();
        mWasPlaying = false;
        // Player calls can throw on a player in an invalid state; any such exception is ignored so
        // pausing the fragment continues.
        try {
            if (JCMediaManager.instance().mediaPlayer != null) {
                if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
                    mWasPlaying = true;
                    JCMediaManager.instance().mediaPlayer.pause();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mWasPlaying && JCMediaManager.instance().mediaPlayer != null) {
                // Playback resumes only when the shared player exists and was playing at pause.
                JCMediaManager.instance().mediaPlayer.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Returns the shared video player to its recovered state when the fragment is destroyed.
        JCMediaManager.instance().recoverMediaPlayer();
    }

    @Override
    protected int inflateLayoutId() {
        // The layout must contain refreshLayout, list_view and fl_empty, which initView looks up
        // by id.
        return R.layout.fragment_collect_video;
    }
}
