/*
 * Shows the signed-in user's collected items or liked posts in a refreshable list, reusing the
 * circle post adapter to draw them. onCreate reads two intent flags, builds the views and calls
 * loadData, which picks the collection or the liked-post request. Both requests clear the shared
 * mPublicMessage list and refill it, and collection entries are first converted into PublicMessage
 * rows by afterGetData. When the screen is opened for sending, a tapped row is confirmed and
 * handed back to the caller as JSON. Comment events arriving through EventBus open an input dialog
 * whose text is posted to the server and then inserted into the matching post.
 */
package com.dradenex.TV.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.adapter.PublicMessageRecyclerAdapter;
import com.dradenex.TV.audio_x.VoicePlayer;
import com.dradenex.TV.bean.circle.Comment;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.circle.MessageEventComment;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.SelectionFrame;
import com.dradenex.TV.view.TrillCommentInputDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JVCideoPlayerStandardforchat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的收藏  收藏传递发送
 */

public class MyCollection2Activity extends BaseActivity {
    private SwipeRecyclerView mPullToRefreshListView;
    private PublicMessageRecyclerAdapter mPublicMessageAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so clearing or filling it here
     * changes what the adapter shows.
     */
    private List<PublicMessage> mPublicMessage;// 显示的全部内容

    /**
     * Raw collection entries; index i matches row i because afterGetData adds exactly one row per
     * entry, in order, after the list was cleared.
     */
    private List<CollectionEvery> data;
    /**
     * When true, tapping a row offers to return that entry to the calling screen.
     */
    private boolean isSendCollection;
    /**
     * Set only when onPause actually paused a playing video, so onResume never starts a video the
     * user had stopped.
     */
    private boolean pausedVideo;
    /**
     * Chooses between the collection list and the liked-post list; it also picks the title.
     */
    private boolean isCollection = true;

    /**
     * Made visible after every response that leaves the list empty, including responses whose
     * result code is not 1.
     */
    private FrameLayout mEmptyTips;

    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_my_collection2);
        if (getIntent() != null) {
            // Missing extras keep the defaults: not sending, collection mode.
            isSendCollection = getIntent().getBooleanExtra("IS_SEND_COLLECTION", false);
            isCollection = getIntent().getBooleanExtra("is_collection", true);
        }
        // Must exist before initView, because the adapter is built on this very list.
        mPublicMessage = new ArrayList<>();
        initActionBar();
        initView();
        loadData();
        // Pairs with the unregister in onDestroy; while registered, helloEventBus receives
        // MessageEventComment events on the main thread.
        EventBus.getDefault().register(this);
    }



    /**
     * Both the first load and pull-to-refresh go through here, so a refresh repeats whichever list
     * the screen opened with.
     */
    private void loadData() {
        if (isCollection) {
            getMyCollectionList();
        } else {
            getMyThumbList();
        }
    }

    /**
     * 页面切换到后台 停止音频播放
     */
    @Override
    protected void onPause() {
        super.onPause();
        VoicePlayer.instance().stop();
        try {
            // Any exception from the player is swallowed so that a player in a bad state cannot
            // crash the pause.
            if (JCMediaManager.instance().mediaPlayer != null && JCMediaManager.instance().mediaPlayer.isPlaying()) {
                JCMediaManager.instance().mediaPlayer.pause();
                pausedVideo = true;
            }
        } catch (Exception e) {

        }
    }

    /**
     * 页面动态播放视频
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reading and then clearing the flag means a second onResume without a new pause does not
        // restart playback.
        boolean resumeVideo = pausedVideo;
        pausedVideo = false;
        try {
            // Only a player that this screen paused is started again.
            if (resumeVideo && JCMediaManager.instance().mediaPlayer != null) {
                JCMediaManager.instance().mediaPlayer.start();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        JCMediaManager.instance().recoverMediaPlayer();
    }

    @Override
    public void onBackPressed() {

        // When the player library returns true it has consumed the back press and the activity
        // stays open.
        if (JVCideoPlayerStandardforchat.handlerBack()) {
            return;
        }
        finish();

    }

    @Override
    public void finish() {
        // Every exit path goes through finish (back key, title back arrow, confirmed send), so all
        // videos are released before the screen closes.
        JCVideoPlayer.releaseAllVideos();
        super.finish();
    }


    private void initActionBar() {
        setTransparentTitleBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText(isCollection ? R.string.title_me_collection : R.string.title_me_thumb);
    }


    private void initView() {

        mRefreshLayout = findViewById(R.id.refreshLayout);

        mPullToRefreshListView = (SwipeRecyclerView) findViewById(R.id.my_collection_rcv);
        mEmptyTips = findViewById(R.id.fl_empty);

        mPullToRefreshListView.setLayoutManager(new LinearLayoutManager(this));

        mPublicMessageAdapter = new PublicMessageRecyclerAdapter(this, coreManager, mPublicMessage);
        mPublicMessageAdapter.setCollectionType(2);
        // Pull-to-refresh reloads the list; each response handler calls finishRefresh to stop the
        // spinner.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        mPullToRefreshListView.setAdapter(mPublicMessageAdapter);
        mPublicMessageAdapter.setOnItemClickListener(position -> {
            // Clicks do nothing unless the screen was opened for sending.
            if (isSendCollection) {
                // The row position indexes straight into the raw entries, relying on the
                // one-row-per-entry order set up by afterGetData.
                CollectionEvery every = data.get(position);
                if (every != null) {
                    SelectionFrame frame = new SelectionFrame(this);
                    frame.setSomething(null, getString(R.string.tip_confirm_send), new SelectionFrame.OnSelectionFrameClickListener() {
                        @Override
                        public void cancelClick() {
                        }

                        @Override
                        public void confirmClick() {
                            // This local Intent shadows the data field inside confirmClick.
                            Intent data = new Intent();
                            try {

                                String json = JSON.toJSONString(every);
                                data.putExtra("data", json);
                                // -1 is Activity.RESULT_OK; the caller gets the whole
                                // CollectionEvery serialized as JSON under the "data" key.
                                setResult(-1, data);
                                finish();

                            } catch (JSONException e) {
                                ToastUtil.showToast(mContext, getString(R.string.parse_exception));
                                e.printStackTrace();
                            }
                        }
                    });
                    frame.show();
                } else {
                    Reporter.unreachable();
                    ToastUtil.showToast(mContext, R.string.tip_server_error);
                }
            }
        });
    }

    /**
     * 获取数据
     */
    public void getMyCollectionList() {
        // The progress dialog is dismissed in both onResponse and onError.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().Collection_LIST_OTHER).params(params).build().execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
            @Override
            public void onResponse(ArrayResult<CollectionEvery> result) {
                DialogHelper.dismissProgressDialog();
                // Clearing before filling makes a refresh replace the rows instead of appending to
                // them, and the adapter sees the emptied list right away.
                mPublicMessage.clear();
                mPublicMessageAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();

                // Entries are only converted when the result code is 1 and data is present;
                // otherwise the list stays empty and the empty tips show.
                if (result.getResultCode() == 1) {
                    if (result.getData() != null) {
                        afterGetData(result.getData());
                    }
                }
                if (result.getData() != null) {
                    // Shows the number of entries received, even when the result code is not 1.
                    ToastUtils.showShort(String.valueOf(result.getData().size()));
                }
                if (mPublicMessage.size() == 0) {
                    mEmptyTips.setVisibility(View.VISIBLE);
                } else {
                    mEmptyTips.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                mRefreshLayout.finishRefresh();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }
    /**
     * 获取数据
     */
    public void getMyThumbList() {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        // Always asks for the first page of 20, so a refresh fetches the same page again.
        params.put("pageIndex","0");
        params.put("pageSize","20");
        HttpUtils.post().url(CoreManager.requireConfig(mContext).THUMBED_LIST)
                .params(params)
                .build().execute(new ListCallback<PublicMessage>(PublicMessage.class) {

            @Override
            public void onResponse(ArrayResult<PublicMessage> result) {
                DialogHelper.dismissProgressDialog();
                mPublicMessage.clear();
                mPublicMessageAdapter.notifyDataSetChanged();
                mRefreshLayout.finishRefresh();

                if (result.getResultCode() == 1) {
                    if (result.getData() != null) {
                        // Liked posts already arrive as PublicMessage objects, so they are added
                        // without conversion and the data field is not filled.
                        mPublicMessage.addAll(result.getData());
                        mPublicMessageAdapter.setData(mPublicMessage);
                    }
                }
                if (result.getData() != null) {
                    ToastUtils.showShort(String.valueOf(result.getData().size()));
                }
                if (mPublicMessage.size() == 0) {
                    mEmptyTips.setVisibility(View.VISIBLE);
                } else {
                    mEmptyTips.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                mRefreshLayout.finishRefresh();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventComment event) {
        // The dialog is shown only when its window exists, with the soft keyboard requested
        // visible.
        TrillCommentInputDialog inputDialog = new TrillCommentInputDialog(MyCollection2Activity.this, getString(R.string.enter_pinlunt), new TrillCommentInputDialog.OnSendCommentListener() {
            @Override
            public void sendComment(String msg) {
                // Falls back to a fresh Comment if clone returns null.
                Comment clone = new Comment().clone();
                if (clone == null) {
                    clone = new Comment();
                }
                clone.setBody(msg);
                clone.setUserId(coreManager.getSelf().getUserId());
                // Nicknames longer than four characters are cut to their first four, for example
                // "Alexander" becomes "Alex"; shorter names are kept whole.
                if (coreManager.getSelf().getNickName().length() > 4) {
                    clone.setNickName(coreManager.getSelf().getNickName().substring(0, 4));
                } else clone.setNickName(coreManager.getSelf().getNickName());
                clone.setTime(TimeUtils.sk_time_current_time());
                // The event carries both the server message id and the post object that gets
                // updated after a successful send.
                addComment(event, clone);
            }
        });
        Window window = inputDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            inputDialog.show();
        }
    }

    private void addComment(MessageEventComment event, Comment comment) {
        final String id = event.id;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", id);
        // Reply target fields are sent only when the comment is a reply.
        if (comment.isReplaySomeBody()) {
            params.put("toUserId", "" + comment.getToUserId());
            params.put("toNickname", comment.getToNickname());
            params.put("toBody", comment.getToBody());
        }
        params.put("body", comment.getBody());
        HttpUtils.post().url(coreManager.getConfig().MSG_COMMENT_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // On success the post is updated in place instead of reloading the list.
                        if (Result.checkSuccess(MyCollection2Activity.this, result)) {
                            List<Comment> comments = event.pbmessage.getComments();
                            // The comments list is created on demand so the first comment on a
                            // post has somewhere to go.
                            if (comments == null) {
                                comments = new ArrayList<>();
                                event.pbmessage.setComments(comments);
                            }
                            // The server returns the new comment's id as the result data.
                            comment.setCommentId(result.getData());
                            event.pbmessage.setCommnet(event.pbmessage.getCommnet() + 1);
                            // Inserted at index 0 so the newest comment comes first, matching the
                            // count that was just raised by one.
                            comments.add(0, comment);
                            mPublicMessageAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(MyCollection2Activity.this);
                    }
                });

    }

    /**
     * 获取数据成功执行方法  根据数据类型  重新组装
     */
    public void afterGetData(List<CollectionEvery> result) {
        // The raw list is kept so that item clicks can return the original entry.
        data = result;
        for (int i = 0; i < result.size(); i++) {
            CollectionEvery every = result.get(i);
            PublicMessage mPublicMessage1 = new PublicMessage();
            // Every converted row shows the current user as its author.
            mPublicMessage1.setUserId(coreManager.getSelf().getUserId());// 我自己的
            mPublicMessage1.setNickName(coreManager.getSelf().getNickName());// 我自己的
            mPublicMessage1.setTime(result.get(i).getCreateTime());
            // The emoji id doubles as the row's message id.
            mPublicMessage1.setMessageId(every.getEmojiId());
            mPublicMessage1.setFileName(every.getFileName());
            String fileName = every.getFileName();
            try {
                // Strips any directory: "files/a/b.mp4" becomes "b.mp4"; with no '/', lastIndexOf
                // gives -1 and substring(0) keeps the whole name; a null name throws, and the
                // catch stores null.
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                mPublicMessage1.setFileName(fileName);
            } catch (Exception e) {
                mPublicMessage1.setFileName(fileName);
            }
            mPublicMessage1.setEmojiId(result.get(i).getEmojiId());

            PublicMessage.Body body1 = new PublicMessage.Body();
            // The default text is the collected content; for a type outside 1 to 5 the body type
            // stays unset and only this text is carried.
            body1.setText(every.getCollectContent());
            // 文字
            if (every.getType() == 5) {
                body1.setType(1);
                String text = every.getMsg();
                every.setCollectContent(text);
                body1.setText(every.getCollectContent());
            } else if (every.getType() == 1) {
                // 图片
                body1.setType(2);
                List<PublicMessage.Resource> photos = new ArrayList<>();
                String url = every.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    String[] split = url.split(",");
                    for (int j = 0; j < split.length; j++) {
                        PublicMessage.Resource photo = new PublicMessage.Resource();
                        photo.setOriginalUrl(split[j]);
                        photos.add(photo);
                    }
                }
                body1.setImages(photos);
            } else if (every.getType() == 4) {
                // Type 4 becomes a single audio resource (body type 3) carrying its length and
                // size.
                body1.setType(3);
                List<PublicMessage.Resource> photos = new ArrayList<>();
                PublicMessage.Resource resource = new PublicMessage.Resource();
                resource.setLength(every.getFileLength());
                resource.setSize(every.getFileSize());
                resource.setOriginalUrl(every.getUrl());
                photos.add(resource);
                body1.setAudios(photos);
            } else if (every.getType() == 2) {
                // Type 2 becomes a single video resource (body type 4).
                body1.setType(4);
                List<PublicMessage.Resource> photos = new ArrayList<>();
                PublicMessage.Resource resource = new PublicMessage.Resource();
                resource.setOriginalUrl(every.getUrl());
                resource.setLength(every.getFileLength());
                resource.setSize(every.getFileSize());
                photos.add(resource);
                body1.setVideos(photos);
            } else if (every.getType() == 3) {
                // Type 3 becomes a single file resource (body type 5).
                body1.setType(5);
                List<PublicMessage.Resource> photos = new ArrayList<>();
                PublicMessage.Resource resource = new PublicMessage.Resource();
                resource.setOriginalUrl(every.getUrl());
                resource.setLength(every.getFileLength());
                resource.setSize(every.getFileSize());
                photos.add(resource);
                body1.setFiles(photos);
            }
            mPublicMessage1.setBody(body1);
            mPublicMessage.add(mPublicMessage1);
        }
        // The adapter receives the list only after every row has been added.
        mPublicMessageAdapter.setData(mPublicMessage);
    }

}
