/*
 * Shows the signed-in user's collected voice items in a refreshable list. Once the activity is
 * created, the list and adapter are set up and the collection list is fetched over HTTP, and each
 * pull-to-refresh repeats that fetch. Each response is turned into PublicMessage entries held in
 * mPublicMessage, the same list the adapter was built with, which is then handed to the adapter
 * again. Leaving the screen stops voice playback and pauses the shared video player, returning
 * resumes it only if this fragment paused it, and destruction calls recoverMediaPlayer on that
 * player.
 */
package com.dradenex.TV.ui.me.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.PublicMessageRecyclerAdapter;
import com.dradenex.TV.audio_x.VoicePlayer;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.ToastUtil;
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

public class CollectMusicFragment extends EasyFragment {

    private SwipeRecyclerView mPullToRefreshListView;
    private PublicMessageRecyclerAdapter mPublicMessageAdapter;
    /**
     * Backing list shared with the adapter; it is cleared on every successful HTTP response and
     * refilled by afterGetData, and errors leave it as it was.
     */
    private List<PublicMessage> mPublicMessage;
    private FrameLayout mEmptyTips;
    /**
     * Set only when onPause actually paused a playing video; onResume reads and resets it, so only
     * a pause made here is ever undone.
     */
    private boolean mVideoPausedOnLeave;


    /**
     * Arguments are an empty Bundle, so the fragment takes no input values.
     */
    public static CollectMusicFragment newInstance() {
        Bundle args = new Bundle();

        CollectMusicFragment fragment = new CollectMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SmartRefreshLayout mRefreshLayout;

    /**
     * Last list passed to afterGetData.
     */
    private List<CollectionEvery> data;

    /**
     * View setup has to run before the fetch, because the callbacks use mRefreshLayout, mEmptyTips
     * and the adapter that initView creates.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {
        initView();
        getMyCollectionList();
    }

    private void initView() {
        mPublicMessage = new ArrayList<>();
        mRefreshLayout = findViewById(R.id.refresh_layout);

        mPullToRefreshListView = findViewById(R.id.rv);


        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mPullToRefreshListView.setLayoutManager(layoutManager);
        mPullToRefreshListView.setItemAnimator(new DefaultItemAnimator());

        // Spacing of 15 is given to the item decoration under the bottom_decoration key.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("bottom_decoration", 15);
        mPullToRefreshListView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

        // The adapter wraps mPublicMessage itself, so later clears and adds act on the list it
        // shows.
        mPublicMessageAdapter = new PublicMessageRecyclerAdapter(getActivity(), coreManager, mPublicMessage);


        // Uses the same value 4 that marks voice collections in the response check below.
        mPublicMessageAdapter.setCollectionType(4);

        mEmptyTips = findViewById(R.id.fl_empty);

        // This LinearLayoutManager, built from the activity, replaces the one set a few lines
        // above.
        mPullToRefreshListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh reruns the whole fetch; both callbacks call finishRefresh to end the
        // refresh state.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getMyCollectionList());

        mPullToRefreshListView.setAdapter(mPublicMessageAdapter);

    }

    /**
     * Shows a progress dialog, then GETs the list using the access token and user id from
     * coreManager; both outcomes dismiss the dialog.
     */
    public void getMyCollectionList() {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().Collection_LIST_OTHER)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();
                        // Clearing before the checks means a failed result code, an empty list or
                        // a non-voice list shows the empty view instead of stale items.
                        mPublicMessage.clear();
                        mRefreshLayout.finishRefresh();

                        // 语音 type=4
                        if (result.getResultCode() == 1 && result.getData() != null
                                && !result.getData().isEmpty()
                                && result.getData().get(0).getType() == 4) {
                            // Only item 0's type is checked: a list whose first item has type 4 is
                            // converted in full, while one starting with any other type adds
                            // nothing.
                            afterGetData(result.getData());
                        }

                        // Visibility follows the converted count, so zero items hides the refresh
                        // layout and shows the empty placeholder.
                        if (mPublicMessage.size() > 0) {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            mEmptyTips.setVisibility(View.GONE);
                        } else {
                            mRefreshLayout.setVisibility(View.GONE);
                            mEmptyTips.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Items and visibility are left as they were, so an earlier list stays on
                        // screen and only a network error toast is shown.
                        DialogHelper.dismissProgressDialog();
                        mRefreshLayout.finishRefresh();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Builds one PublicMessage per collection item, attributed to the signed-in user, and appends
     * it; this relies on the caller having cleared mPublicMessage first.
     */
    public void afterGetData(List<CollectionEvery> data) {
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            CollectionEvery d = data.get(i);

            PublicMessage publicMessage = new PublicMessage();
            publicMessage.setUserId(coreManager.getSelf().getUserId());
            publicMessage.setNickName(coreManager.getSelf().getNickName());
            publicMessage.setTime(data.get(i).getCreateTime());
            publicMessage.setMessageId(d.getEmojiId());
            //对fileName处理，保留其文件名和后缀 如：A/B/ccc.gif 保留：ccc.gif
            publicMessage.setFileName(d.getFileName());
            String fileName = d.getFileName();//未处理前的fileName
            // A name without a slash gives lastIndexOf -1, so substring(0) keeps it whole; a null
            // name throws inside the try and the catch stores the null unchanged.
            try {
                //防止报错，用try catch
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                publicMessage.setFileName(fileName);
            } catch (Exception e) {
                publicMessage.setFileName(fileName);
            }
            publicMessage.setEmojiId(data.get(i).getEmojiId());
            PublicMessage.Body body = new PublicMessage.Body();
            body.setText(d.getCollectContent());

            //设置气泡内容
            if (d.getType() == 4) {
                body.setType(3);
                List<PublicMessage.Resource> resources2 = new ArrayList<>();
                PublicMessage.Resource resource2 = new PublicMessage.Resource();
                resource2.setLength(d.getFileLength());
                resource2.setSize(d.getFileSize());
                resource2.setOriginalUrl(d.getUrl());
                resources2.add(resource2);
                body.setAudios(resources2);
            }

            publicMessage.setBody(body);
            mPublicMessage.add(publicMessage);
        }
        LogUtils.e("mPublicMessage的size" + mPublicMessage.size());
        // Hands the refilled list to the adapter once every item has been built.
        mPublicMessageAdapter.setData(mPublicMessage);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback is stopped unconditionally, while the video player is paused only if it
        // exists and is playing; any player exception is swallowed.
        VoicePlayer.instance().stop();
        try {
            if (JCMediaManager.instance().mediaPlayer != null && JCMediaManager.instance().mediaPlayer.isPlaying()) {
                JCMediaManager.instance().mediaPlayer.pause();
                mVideoPausedOnLeave = true;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The flag is cleared before start is attempted, so a start that throws is not retried
            // on a later resume.
            boolean resumeVideo = mVideoPausedOnLeave;
            mVideoPausedOnLeave = false;
            if (resumeVideo && JCMediaManager.instance().mediaPlayer != null) {
                // Starts the shared player on return only if it was paused on leaving.
                JCMediaManager.instance().mediaPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The shared player is passed to recoverMediaPlayer only once the fragment is gone, after the
     * pause/resume pairing has ended.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        JCMediaManager.instance().recoverMediaPlayer();
    }

    /**
     * This layout must contain refresh_layout, rv and fl_empty, which initView looks up by id.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_collect_music;
    }
}
