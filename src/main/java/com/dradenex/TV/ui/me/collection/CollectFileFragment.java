/*
 * Shows the signed-in user's collected files as a paged list, fetched from the server's collection
 * list with type "3" and twenty items per page. getMyCollectionList keeps each response's raw
 * CollectionEvery entries in data and turns them into PublicMessage rows through afterGetData,
 * which the BaseQuickAdapter built in initView binds. Tapping a row opens MucFileDetails for that
 * file. A long press opens a popup that stores the row position, so its delete and forward actions
 * read the same index from data and mPublicMessage. A successful delete reloads from page 0, and
 * forwarding saves a local chat message before opening SelectForwadActivity, while the lifecycle
 * overrides pause and resume the shared JCMediaManager player around this screen.
 */
package com.dradenex.TV.ui.me.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.PublicMessageRecyclerAdapter;
import com.dradenex.TV.audio_x.VoicePlayer;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.mucfile.MucFileDetails;
import com.dradenex.TV.ui.mucfile.XfileUtils;
import com.dradenex.TV.ui.mucfile.bean.MucFileBean;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UiUtils;
import com.dradenex.TV.view.VieoLongClickPop;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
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

public class CollectFileFragment extends EasyFragment {


    /**
     * Each successful response appends its raw entries here and, through afterGetData, one
     * PublicMessage per entry to mPublicMessage; both are cleared together on page 0, so a row
     * position indexes both lists.
     */
    private List<CollectionEvery> data = new ArrayList<>();//收藏列表集合
    private PublicMessageRecyclerAdapter mPublicMessageAdapter;
    /**
     * The same list instance backs mAdapter, so adding to it or clearing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<PublicMessage> mPublicMessage;
    private SmartRefreshLayout mRefreshLayout;
    private SwipeRecyclerView mPullToRefreshListView;
    private FrameLayout mEmptyTips;
    /**
     * Sent as pageIndex; reset to 0 on first load, pull-to-refresh and after a delete, and
     * advanced only when a response returns a full page of 20.
     */
    private int mPage = 0;
    private BaseQuickAdapter mAdapter;
    private VieoLongClickPop mPop;
    /**
     * Set only when onPause paused a playing JCMediaManager player, so onResume does not start
     * playback that was not running.
     */
    private boolean mPlayerPausedHere;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_collect_music;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean restored) {

        // initView must run first because the response callback writes into the views and lists it
        // creates; the first request then asks for page 0.
        initView();
        mPage = 0;
        getMyCollectionList();
    }

    public static CollectFileFragment newInstance() {
        Bundle newCollectMusicFragmentArgs = new Bundle();
        CollectFileFragment collectMusicFragment = new CollectFileFragment();
        collectMusicFragment.setArguments(newCollectMusicFragmentArgs);
        return collectMusicFragment;
    }

    private void initView() {
        mPublicMessage = new ArrayList<>();
        mPublicMessageAdapter = new PublicMessageRecyclerAdapter(getActivity(), coreManager, mPublicMessage);
        mPublicMessageAdapter.setCollectionType(10);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mPullToRefreshListView = (SwipeRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(requireContext());
        mPullToRefreshListView.setLayoutManager(recyclerViewLayoutManager);
        mEmptyTips = (FrameLayout) findViewById(R.id.fl_empty);
        mPullToRefreshListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setOnRefreshListener((refreshLayout) -> {
            // Pull-to-refresh restarts paging from page 0, and the response handler clears both
            // lists before appending.
            mPage = 0;
            getMyCollectionList();
        });
        // 加载更多
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load more keeps the current mPage, which already points past the last full page
            // received.
            getMyCollectionList();
        });

        // The popup keeps the long-pressed row position, and the listener from popListener reads
        // it when an action is tapped.
        mPop = new VieoLongClickPop(getActivity(), popListener(), true);

        // Binds each PublicMessage built by afterGetData to one file row, taking the icon, name
        // and time from the item's url, fileName and time.
        mAdapter = new BaseQuickAdapter<PublicMessage, BaseViewHolder>(R.layout.adapter_group_file_list, mPublicMessage) {

            @Override
            protected void convert(BaseViewHolder helper, PublicMessage item) {

                // Any exception during binding is swallowed by the outer catch, so the row keeps
                // whatever was set before the failure.
                try {


                    // 文件URL
                    String url = item.getUrl();
                    // A missing URL becomes a single space so the string calls below never see
                    // null. A space has no dot, so that row gets the fallback values below.
                    if (UiUtils.isEmpty(url)) {
                        url = " ";
                    }
                    // 获取后缀名并转为小写
                    int lastSpot = url.lastIndexOf(".");
                    // Icon, name, time and size are bound only when the URL has an extension.
                    // Otherwise the row gets a default icon, the stored name and time, and no size.
                    if (lastSpot != -1) {
                        String type = url.substring(lastSpot + 1).toLowerCase();
                        // 根据后缀名的不同进行图标的显示
                        AvatarHelper.getInstance().fillFileView(type, (ImageView) helper.getView(R.id.iv_content));

                        if (!TextUtils.isEmpty(item.getFileName())) {
                            helper.setText(R.id.tv_content, item.getFileName());
                        } else {
                            try {
                                // The part after the last '/' is written back into the item, so
                                // later clicks and forwards see the same name; with no slash
                                // lastIndexOf gives -1 and the whole URL is kept.
                                item.setFileName(url.substring(url.lastIndexOf('/') + 1));
                                helper.setText(R.id.tv_content, item.getFileName());
                            } catch (Exception e) {
                                helper.setText(R.id.tv_content, mContext.getString(R.string.msg_file) + url);
                            }
                        }
                        // getTime is multiplied by 1000 to get milliseconds, so the stored time is
                        // in seconds; a time of 5 becomes 5000 ms.
                        helper.setText(R.id.tv_time, TimeUtils.f_long_2_str(item.getTime() * 1000L));
                        helper.setText(R.id.tv_size, "");
                    } else {
                        AvatarHelper.getInstance().fillFileView("", (ImageView) helper.getView(R.id.iv_content));
                        helper.setText(R.id.tv_content, item.getFileName());
                        helper.setText(R.id.tv_time, TimeUtils.f_long_2_str(item.getTime() * 1000L));
                        helper.setText(R.id.tv_size, "");
                    }
                    // BaseViewHolder.setGone with true makes the view visible, so a non-empty
                    // title shows tv_creator and iv_failed_sm and an empty one hides both.
                    if (!UiUtils.isEmpty(item.getTitle())) {
                        helper.setText(R.id.tv_creator, item.getTitle());
                        helper.setGone(R.id.tv_creator, true);
                        helper.setGone(R.id.iv_failed_sm, true);
                    } else {
                        helper.setGone(R.id.tv_creator, false);
                        helper.setGone(R.id.iv_failed_sm, false);
                    }

                    helper.getView(R.id.main).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The size comes from the first file resource; a row with no body
                                // or files throws inside the try, so nothing opens.
                                intentPreviewFile(item.getUrl(), item.getFileName(), item.getNickName(),
                                                item.getBody().getFiles().get(0).getSize());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    helper.getView(R.id.main).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            try {
                                int[] location = new int[2];
                                // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
                                v.getLocationOnScreen(location);
                                int x = (int) (location[0] + v.getWidth() / 2f);

                                int y = (int) (location[1] + v.getHeight() / 2f + v.getHeight());
                                int showX = ConvertUtils.dp2px(1005);

                                // The row position stored here is the index the popup's delete and
                                // forward later use in both data and mPublicMessage.
                                mPop.setPos(helper.getPosition());
                                if (helper.getPosition() == 0) {
                                    // The popup drops below the row's bottom_line view, shifted
                                    // right by a fifth of the screen width.
                                    mPop.showAsDropDown(helper.getView(R.id.bottom_line), (ScreenUtil.getScreenWidth(getContext()) / 5), 0);
                                } else {
                                    mPop.showAsDropDown(helper.getView(R.id.bottom_line), (ScreenUtil.getScreenWidth(getContext()) / 5), 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Returning true consumes the long press, so lifting the finger does
                            // not run the row's click listener.
                            return true;
                        }
                    });
                } catch (Exception ignored) {

                }
            }

        };
        mPullToRefreshListView.setAdapter(mAdapter);

    }

    private View.OnClickListener popListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatch on the tapped popup item id; ids other than delete and forward do
                // nothing.
                int i = view.getId();
                if (i == R.id.item_chat_del_tv) {
                    // Delete sends the entry's emojiId with type "3", the access token and the
                    // user id; the popup closes only after the server confirms, in DeleteVideo.
                    Map<String, String> params = new HashMap<>();
                    params.put("emojiId", data.get(mPop.getPos()).getEmojiId());
                    params.put("type", "3");
                    params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                    params.put("userId", coreManager.getSelf().getUserId());
                    DeleteVideo(params);

                } else if (i == R.id.item_chat_relay_tv) {
                    // Forward uses the first file resource of the row's body, the one afterGetData
                    // creates for file entries, while the size comes from the raw entry in data at
                    // the same index.
                    PublicMessage.Resource resource = mPublicMessage.get(mPop.getPos()).getBody().getFiles().get(0);

                    onShare( mPublicMessage.get(mPop.getPos()).getMessageId(),resource.getOriginalUrl(),data.get(mPop.getPos()).getFileSize(),mPublicMessage.get(mPop.getPos()).getFileName());
                    mPop.dismiss();
                }
            }
        };
    }

    //转发
    public void onShare(String packId, String url, long length,String rewName) {
        // Two records are produced: a ChatMessage saved locally under the current user and the
        // fixed id "10020", and an InstantMessage of type 3 carrying url, name and size that
        // SelectForwadActivity receives in the "instantMessage" extra.
        String selfId = coreManager.getSelf().getUserId();
        ChatMessage message = new ChatMessage();
        message.setContent("");
        message.setFromUserId("10020");
        message.setFromUserName("10020");
        message.setFilePath(url);
        message.setDownload(true);
        message.setUpload(true);
        message.setFileSize((int) length);
        message.setToUserId(selfId);
        // The row's message id, which afterGetData filled with the entry's emojiId, becomes the
        // packet id of the saved chat message.
        message.setPacketId(packId);
        message.setType(9);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(selfId, "10020", message);
        Intent intent = new Intent(getContext(), SelectForwadActivity.class);
        InstantMessage instantMessage=new InstantMessage();
        instantMessage.setType(3);
        instantMessage.setFilePath(url);
        instantMessage.setTitle(rewName);
        instantMessage.setFiileSize(length);
        intent.putExtra("instantMessage", instantMessage);
        startActivity(intent);
    }

    /**
     * 获取收藏的文件列表
     */

    public void getMyCollectionList() {
        // The progress dialog opened here is dismissed in both onResponse and onError.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("type", "3");
        params.put("pageIndex", "" + mPage);
        // pageSize must stay 20 because the response handler compares the returned count with 20
        // to decide whether more pages exist.
        params.put("pageSize", "20");
        HttpUtils.get().url(coreManager.getConfig().COLLECTION_LIST_SAVE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {

                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only a success code with a non-empty list reaches the paging logic; an
                        // empty list, a null list or any other code goes to the else branch.
                        if (result.getResultCode() == 1 && result.getData() != null && result.getData().size() > 0) {
                            // The whole page is accepted or ignored by its first entry's type
                            // alone.
                            if (result.getData().get(0).getType() == 3) {
                                // On page 0 both parallel lists are emptied before appending, so a
                                // refresh or a post-delete reload replaces rows instead of
                                // duplicating them.
                                if (mPage == 0 && data != null) {
                                    data.clear();
                                    mPublicMessage.clear();
                                }
                                // 加载更多判断是否还有剩余数据 若是加载的数据小于请求回的数据则没有更多的数据了
                                if (result.getData().size() < 20) {
                                    // With 45 collected files, pages 0 and 1 each return 20 and
                                    // move mPage to 1 and then 2 with load more on; page 2 returns
                                    // 5, so load more is switched off and mPage stays 2.
                                    mRefreshLayout.setEnableLoadMore(false);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                } else {
                                    // mPage advances before the rows are added, so the next load
                                    // more requests the following page.
                                    mPage++;
                                    mRefreshLayout.setEnableLoadMore(true);
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                }
                                //加载到的数据结果集
                                data.addAll(result.getData());
                                if (mPage == 0 && data.size() == 0) {
                                    mEmptyTips.setVisibility(View.VISIBLE);
                                    mRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    mRefreshLayout.setVisibility(View.VISIBLE);
                                    mEmptyTips.setVisibility(View.GONE);
                                }
                                //通知数据刷新
                                afterGetData(result.getData());
                            }
                        } else {
                            // A failed result code or an empty first page hides the list and
                            // shows the empty tip.
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // On a later page an empty result only stops the indicators: with
                            // exactly 40 files, page 2 returns nothing, mPage is 2 and the rows
                            // already shown stay visible.
                            if (mPage == 0) {
                                mRefreshLayout.setVisibility(View.GONE);
                                mEmptyTips.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // A network failure keeps the current rows and mPage, so the next refresh
                        // or load more asks for the same page again.
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    //将收藏数据转换后加入列表数据源
    public void afterGetData(List<CollectionEvery> result) {
        // Each entry becomes one PublicMessage appended after the existing rows, with user id and
        // nick name taken from the signed-in user.
        for (int i = 0; i < result.size(); i++) {
            CollectionEvery collectionEvery = result.get(i);
            PublicMessage publicMessage = new PublicMessage();
            publicMessage.setUserId(coreManager.getSelf().getUserId());
            publicMessage.setNickName(coreManager.getSelf().getNickName());
            // createTime is stored unchanged and multiplied by 1000 when bound, so it is read as
            // seconds.
            publicMessage.setTime(result.get(i).getCreateTime());
            publicMessage.setMessageId(collectionEvery.getEmojiId());
            publicMessage.setFileName(collectionEvery.getMsg());
            try{
                // The file name is the part of msg after its last '/', so "files/a/report.pdf"
                // gives "report.pdf"; a null msg throws here and the catch falls back to msg
                // itself.
                String msg = collectionEvery.getMsg();
                publicMessage.setFileName(msg.substring(msg.lastIndexOf('/') + 1));
            }catch (Exception e){
                publicMessage.setFileName(collectionEvery.getMsg());
            }
            publicMessage.setEmojiId(result.get(i).getEmojiId());
            PublicMessage.Body publicMessageBody = new PublicMessage.Body();
            publicMessageBody.setText(collectionEvery.getCollectContent());
            // Only type 3 entries get body type 5 and a single Resource with url, length and size;
            // the click and forward handlers read files.get(0), which exists only for these
            // entries.
            if (collectionEvery.getType() == 3) { //文件
                publicMessageBody.setType(5);
                List<PublicMessage.Resource> resourcesList = new ArrayList<>();
                PublicMessage.Resource resource = new PublicMessage.Resource();
                resource.setOriginalUrl(collectionEvery.getMsg());
                resource.setLength(collectionEvery.getFileLength());
                resource.setSize(collectionEvery.getFileSize());
                resourcesList.add(resource);
                publicMessageBody.setFiles(resourcesList);
            }
            publicMessage.setBody(publicMessageBody);
            publicMessage.setTitle(collectionEvery.getTitle());
            publicMessage.setUrl(collectionEvery.getUrl());
            mPublicMessage.add(publicMessage);
        }

        // One notifyDataSetChanged after the loop redraws all rows at once.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除收藏
     */
    private void DeleteVideo(Map<String, String> params) {

        // Same dialog pattern as the list request: shown here and dismissed in both callbacks.
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());

        HttpUtils.get().url(coreManager.getConfig().DELETEUSERGROUPSHARE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {

                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();
                        // On success the popup closes and the list reloads from page 0, which
                        // clears both lists so positions match the server again; on failure the
                        // popup stays open.
                        if (result.getResultCode() == 1) {
                            ToastUtils.showShort("删除成功");
                            mPop.dismiss();
                            mPage= 0;
                            getMyCollectionList();
                        } else {
                            ToastUtils.showShort("删除失败");
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }


                });

    }

    private String getFormatSize(long size) {
        String fileSize;
        if (size > 0 && size < 1024 * 1024 * 1024) {
            if ((size < 1024)) {
                if (size < 1000) {
                    fileSize = size + "B";
                } else {
                    double s = size / 1024.0;
                    fileSize = String.format("%.2f", s) + "K";
                }

            } else if (size < 1024 * 1024) {
                if (size < 1024 * 1000) {
                    double s = size / 1024.0;
                    fileSize = String.format("%.2f", s) + "K";
                } else {
                    double s = size / 1024.0 / 1024.0;
                    fileSize = String.format("%.2f", s) + "M";
                }
            } else {
                if (size < 1024 * 1024 * 1000) {
                    double s = size / 1024.0 / 1024.0;
                    fileSize = String.format("%.2f", s) + "M";
                } else {
                    double s = size / 1024.0 / 1024.0 / 1024.0;
                    fileSize = String.format("%.2f", s) + "T";
                }
            }
        } else {
            fileSize = "未知大小";
        }
        return fileSize;
    }

    /**
     * 根据URL跳转文件查看器
     *
     * @param url  文件下载链接
     * @param name 文件名称
     */
    private void intentPreviewFile(String url, String name, String nickName, long size) {

        // A missing URL becomes a space, which has no dot, so the type stays empty.
        if (UiUtils.isEmpty(url)) {
            url = " ";
        }

        MucFileBean mucFileBean = new MucFileBean();
        // 获取后缀名
        String type = "";
        int lastSpot = url.lastIndexOf(".");
        if (lastSpot > -1) {
            type = url.substring(lastSpot + 1).toLowerCase();
        }
        // 根据后缀名获取文件类型
        int mucFileType = XfileUtils.getFileType(type);
        mucFileBean.setNickname(nickName);
        mucFileBean.setUrl(url);
        mucFileBean.setName(name);
        mucFileBean.setSize(size);
        mucFileBean.setState(0);
        mucFileBean.setType(mucFileType);

        // The bean travels in the "data" extra, with state set to 0.
        Intent file = new Intent(mContext, MucFileDetails.class);
        file.putExtra("data", mucFileBean);
        mContext.startActivity(file);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops VoicePlayer outright, while the video player is only paused so
        // it can continue later.
        VoicePlayer.instance().stop();
        try{
        // The flag is cleared first so a value left from an earlier pause cannot cause a restart;
        // the try swallows any player error.
        mPlayerPausedHere = false;
        if (JCMediaManager.instance().mediaPlayer != null && JCMediaManager.instance().mediaPlayer.isPlaying()) {
            JCMediaManager.instance().mediaPlayer.pause();
            mPlayerPausedHere = true;
        }
        }catch (Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
         // Playback restarts only when this fragment paused a playing player.
         if (mPlayerPausedHere && JCMediaManager.instance().mediaPlayer != null) {
            // Clearing the flag before start means a second onResume without a new pause does not
            // restart playback.
            mPlayerPausedHere = false;
            JCMediaManager.instance().mediaPlayer.start();
        }
        }catch (Exception e){

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // recoverMediaPlayer is called on the shared JCMediaManager instance after the superclass
        // teardown.
        JCMediaManager.instance().recoverMediaPlayer();
    }

}
