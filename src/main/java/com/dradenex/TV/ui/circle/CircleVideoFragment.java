/*
 * Shows one user's short videos as a three-column grid, loaded from the server 20 at a time.
 * Pull-to-refresh resets paging to page 0, and load-more asks for the next page. One list,
 * mRsultList, backs the adapter, holds each item's selection flag and is handed whole to the
 * player screen when a cover is tapped. A long press on one's own video opens a popup to delete
 * it, share it or enter multi-select mode. In multi-select mode, taps toggle checkboxes, and
 * BottomEven events arriving over EventBus clear, select all, delete, share or save the selected
 * items. Sharing writes a video chat message to the local store and opens the chat screen, while
 * saving downloads the file to the camera folder and adds it to the media store.
 */
package com.dradenex.TV.ui.circle;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.downloader.DownloadListener;
import com.dradenex.TV.downloader.Downloader;
import com.dradenex.TV.downloader.FailReason;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.message.InstantMessageActivity;
import com.dradenex.TV.ui.trill.TriListActivityV2;
import com.dradenex.TV.util.RecyclerViewSpacesItemDecoration;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.Tips4Dialog;
import com.dradenex.TV.view.VieoLongClickPop;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 对应tab的布局
 */

public class CircleVideoFragment extends EasyFragment {

    /**
     * Filled by the generated binding class; unbind sets them back to null.
     */
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rl)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_empty)
    FrameLayout mEmptyLayout;

    /**
     * Created at the end of onActivityCreated, after the first loadData call, which is why
     * loadData and the popup's dismiss handler check it for null.
     */
    private BaseQuickAdapter<PublicMessage, BaseViewHolder> mAdapter;
    /**
     * Long-press popup; it also keeps the adapter position of the pressed item, so its delete and
     * share actions know which row to act on.
     */
    private VieoLongClickPop mPop;

    /**
     * True while multi-select mode is on: taps toggle checkboxes, long presses do nothing, and
     * dismissing the popup keeps selections.
     */
    private boolean mIsMoreChoose = false;
    /**
     * Next page to request, not the last one loaded: it goes up only after a full page of 20
     * arrives and is reset to 0 on refresh.
     */
    private int mIndex = 0;
    /**
     * The single list backing the adapter; it also carries each item's selection flag and is
     * passed whole to the player screen.
     */
    private List<PublicMessage> mRsultList = new ArrayList<>();
    /**
     * Set only by the popup's delete action; DeleteVideo dismisses it after a successful delete.
     */
    private Tips4Dialog tips4Dialog;
    /**
     * Whose videos are listed; replaced from the arguments before the first request.
     */
    private String authorId = "0";


    /**
     * Stores the author id under "to_user_id", the key onActivityCreated reads back, so the
     * fragment must be created here for that lookup to find it.
     */
    public static CircleVideoFragment newInstance(String authorId) {
        CircleVideoFragment circleVideoFragment = new CircleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("to_user_id", authorId);
        circleVideoFragment.setArguments(bundle);
        return circleVideoFragment;
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_circle_video;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean inflateResChanged) {
        // onCreate registers once, but onDestroyView unregisters, so a rebuilt view registers
        // again here; the check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mEmptyLayout.setVisibility(View.GONE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置添加、删除时的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spacing of 3 below and to the right of each cell, passed by key to the decoration.
        HashMap<String, Integer> spaceSize = new HashMap<>();
        spaceSize.put("bottom_decoration", 3);
        spaceSize.put("right_decoration", 3);
        mRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceSize));

        authorId = getArguments().getString("to_user_id");
        // Starts from the first page; refresh does the same, while load-more keeps mIndex so it
        // fetches the following page.
        mIndex = 0;
        loadData();
        mSmartRefreshLayout.setOnRefreshListener(l -> {
            mIndex = 0;
            loadData();
        });

        mSmartRefreshLayout.setOnLoadMoreListener(l -> loadData());
        mPop = new VieoLongClickPop(getActivity(), popListener(), true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the selection the long press set, unless multi-select has been turned on,
                // in which case the chosen items stay checked.
                for (int i = 0; i < mRsultList.size(); i++) {
                    if (!mIsMoreChoose) {
                        mRsultList.get(i).setSelect(false);
                    }
                }
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter = new BaseQuickAdapter<PublicMessage, BaseViewHolder>(R.layout.item_layout_circle_video, mRsultList) {
            @Override
            protected void convert(BaseViewHolder helper, PublicMessage item) {
                CheckBox checkBox = helper.getView(R.id.item_circle_CBbtn);
                // The box shows in multi-select mode, and also on a single item still selected by
                // a long press while its popup is open.
                if (!mIsMoreChoose && !item.isSelect()) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
                checkBox.setChecked(item.isSelect());
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_gray).error(R.mipmap.image_download_fail_icon);
                Glide.with(mContext).load(item.getFirstImageOriginal()).apply(options).into(((RoundedImageView) helper.getView(R.id.item_circle_cover)));
                TextView time = helper.getView(R.id.create_time_tv);
                // Times longer than 11 digits are taken as milliseconds and shorter ones as
                // seconds: a 10-digit value is multiplied by 1000, while a 13-digit value is used
                // as is.
                if (String.valueOf(item.getTime()).length() > 11) {
                    time.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.getTime()));
                } else {
                    time.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.getTime() * 1000L));
                }

                helper.getView(R.id.item_circle_cover).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //只有自己的视频才可以删除
                        if (!isMe(item.getUserId())) {
                            return false;
                        }
                        // Places the popup 50dp left of the cover's left edge and about half the
                        // cover's height above its top, then shifts it down 5dp.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0] - ConvertUtils.dp2px(50);
                        int y = location[1] - v.getHeight() / 2 + ConvertUtils.dp2px(5);
                        // In multi-select mode the press is not consumed. Otherwise the item is
                        // marked, its position is kept in the popup, and returning true stops the
                        // tap listener from also firing.
                        if (!mIsMoreChoose) {
                            checkBox.setVisibility(View.VISIBLE);
                            checkBox.setChecked(true);
                            item.setSelect(true);
                            mPop.setPos(helper.getPosition());
                            mPop.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
                            return true;
                        }
                        return false;
                    }
                });
                helper.getView(R.id.item_circle_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In multi-select mode a tap flips the checkbox and copies its state to
                        // the item. Otherwise a tap first closes an open popup, and only a tap
                        // with no popup showing opens the player.
                        if (mIsMoreChoose) {
                            mIsMoreChoose = true;
                            checkBox.setChecked(!checkBox.isChecked());
                            item.setSelect(checkBox.isChecked());
                        } else {
                            mIsMoreChoose = false;
                            if (mPop.isShowing()) {
                                mPop.dismiss();
                            } else {
                                // The player receives the whole loaded list, the tapped position
                                // and mIndex, which is the next page to fetch.
                                Intent intent = new Intent(getContext(), TriListActivityV2.class);
                                intent.putExtra("position", helper.getPosition());
                                intent.putExtra("pagerIndex", mIndex);
                                intent.putExtra("video_play_list", (Serializable) mRsultList);
                                // Falls back to 0 when the arguments hold no "id" entry;
                                // newInstance does not put one.
                                intent.putExtra("tab_lable", getArguments().getInt("id", 0));
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        }
                    }
                });
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the box has already flipped itself on the tap
                        item.setSelect(checkBox.isChecked());
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * 底部弹窗通讯
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChooiseType(BottomEven bottomEven) {
        // Handles the bottom-bar actions by type; TYPE_DEL, TYPE_RELAY and TYPE_SAVE act only on
        // items whose select flag is set, whether by checkbox or by select-all.
        LogUtils.e("选中的eve:" + bottomEven.getType());
        if (bottomEven.getType().equals(BottomEven.TYPE_MORE)) {
            // Leaving multi-select clears every flag, so no checkbox stays shown after the redraw.
            mIsMoreChoose = false;
            //取消所有选中
            for (int i = 0; i < mRsultList.size(); i++) {
                mRsultList.get(i).setSelect(false);
            }
            mAdapter.notifyDataSetChanged();
        } else if (bottomEven.getType().equals(BottomEven.TYPE_ALL)) {
            for (int i = 0; i < mRsultList.size(); i++) {
                // Sets every loaded item to the same state, so select-all and deselect-all share
                // this branch.
                mRsultList.get(i).setSelect(bottomEven.isAllSelect());
            }
            mAdapter.notifyDataSetChanged();
        } else if (bottomEven.getType().equals(BottomEven.TYPE_DEL)) {

            // Sends one delete request per selected item; each response removes its own row, so
            // rows disappear one by one as replies arrive.
            for (PublicMessage mChatMessages : mRsultList) {
                if (mChatMessages.isSelect()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("msgId", mChatMessages.getMessageId());
                    mPop.dismiss();
                    DeleteVideo(map);
                }
            }
        } else if (bottomEven.getType().equals(BottomEven.TYPE_RELAY)) {
            // Each selected item is saved as a chat message and collected. The list is also stored
            // as JSON under "moreChooseVideoList", and only the first item is passed to onShare,
            // which opens the chat screen.
            List<PublicMessage> mChatMessageList = new ArrayList<>();
            for (PublicMessage mChatMessages : mRsultList) {
                if (mChatMessages.isSelect()) {
                    savaChatMoreVideoDao(mChatMessages.getMessageId(), mChatMessages.getFirstVideo(), mChatMessages.getFirstVideoSize());
                    mChatMessageList.add(mChatMessages);
                }
            }

            SPUtils.getInstance().put("moreChooseVideoList", GsonUtils.toJson(mChatMessageList));

            // With nothing selected, the stored JSON is an empty array and no chat is opened.
            if (!mChatMessageList.isEmpty()) {
                onShare(mChatMessageList.get(0).getMessageId(), mChatMessageList.get(0).getFirstVideo(), mChatMessageList.get(0).getFirstVideoSize(), mChatMessageList.get(0).getFileName());
            }
            mPop.dismiss();
        } else if (bottomEven.getType().equals(BottomEven.TYPE_SAVE)) {
            for (PublicMessage mChatMessages : mRsultList) {
                if (mChatMessages.isSelect()) {
                    //可以下载才保存
                    if (mChatMessages.getBody().getIsDownload() == 1)
                        downloadVideo(mChatMessages.getBody().getDownloadUrl());
                    else
                        ToastUtil.showLongToast(mContext, R.string.save_failed);
                }
            }
        }
    }

    /**
     * Builds the page request from mIndex, a page size of 20, the author id and a language flag
     * ("0" for Chinese locales, "1" otherwise). The token and user id are added only when a
     * logged-in user has them.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + mIndex);
        map.put("pageSize", "20");
        map.put("toUserId", authorId);
        map.put("requsetLanguage", Locale.getDefault().getLanguage().startsWith("zh") ? "0" : "1");
        // Without coreManager nothing is sent, and the list is left as it is.
        if (coreManager == null) {
            return;
        }
        // On a first-page load the old rows are cleared at once so they do not show while the
        // request runs; the response clears the list again before adding.
        if (mIndex == 0 && mRsultList != null) {
            mRsultList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        if (coreManager.getSelf() != null) {
            if (!TextUtils.isEmpty(coreManager.getSelfStatus().accessToken)) {
                map.put("access_token", coreManager.getSelfStatus().accessToken);
            }
            if (!TextUtils.isEmpty(coreManager.getSelf().getUserId())) {
                map.put("myUserId", coreManager.getSelf().getUserId());
            }
        }
        loadData(getActivity(), map);
    }

    /**
     * Fetches one page; the response ends both the refresh and load-more animations before it
     * looks at the result.
     */
    private void loadData(Context activity, Map<String, String> map) {
        HttpUtils.get().url(coreManager.getConfig().GET_TRILL_LIST)
                .params(map)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                        if (Result.checkSuccess(mContext, result)) {
                            List<PublicMessage> data = result.getData();
                            if (mIndex == 0) {
                                mRsultList.clear();
                            }
                            mRsultList.addAll(data);
                            LogUtils.e("page222:" + mIndex + ",size:" + result.getData().size() + ",totalSize:" + mRsultList.size());

                            mAdapter.notifyDataSetChanged();
                            // A short page, for example 7 items, means no more data and leaves
                            // mIndex where it is. A full page of 20 moves mIndex on, for example
                            // from 0 to 1, and turns load-more back on.
                            if (data.size() < 20) {
                                mSmartRefreshLayout.setNoMoreData(true);
                            } else {
                                mIndex += 1;
                                mSmartRefreshLayout.resetNoMoreData();
                            }
                            // mIndex can still be 0 here only if the first page came back short,
                            // so an empty first page shows the empty layout.
                            if (mIndex == 0 && mRsultList.size() == 0) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyLayout.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed result shows the server's message in white inside the empty
                            // layout; the loaded rows are not cleared.
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            TextView noDataTV = mEmptyLayout.findViewById(R.id.noDataTV);
                            noDataTV.setText(result.getResultMsg());
                            noDataTV.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure hides the grid and shows the empty layout; any
                        // exception while touching the views is ignored.
                        try {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } catch (Exception ex) {

                        }
                    }
                });

    }

    /**
     * Deletes one video by its msgId; the callback keeps the same map, so a successful response
     * can find and remove that row.
     */
    private void DeleteVideo(Map<String, String> map) {
        HttpUtils.get().url(coreManager.getConfig().TRILL_DELET_VIDEO)
                .params(map)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {


                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (Result.checkSuccess(mContext, result)) {
                            // Removes the deleted video's row (multi-select deletes several).
                            for (int i = 0; i < mRsultList.size(); i++) {
                                // Stops at the first matching id and notifies that exact index, so
                                // the removal animates.
                                if (mRsultList.get(i).getMessageId().equals(map.get("msgId"))) {
                                    mRsultList.remove(i);
                                    mAdapter.notifyItemRemoved(i);
                                    break;
                                }
                            }
                            // 多选删除时没有创建过确认弹窗
                            if (tips4Dialog != null) {
                                if (tips4Dialog.isShowing()) {
                                    tips4Dialog.dismiss();
                                }
                                tips4Dialog.dismiss();
                            }
                        } else {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.delete_failed));
                    }
                });
    }

    /**
     * One listener handles the three popup actions, told apart by the clicked view id; each acts
     * on the row whose position the long press stored in mPop.
     */
    private View.OnClickListener popListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.item_chat_del_tv) {
                    // The deletion runs only after the dialog is confirmed, and it reads the row
                    // through mPop.getPos() at that time.
                    tips4Dialog = new Tips4Dialog(getActivity(), "确定删除此内容吗", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, String> map = new HashMap<>();
                            map.put("msgId", mRsultList.get(mPop.getPos()).getMessageId());
                            LogUtils.e("获取到的视频item:" + mRsultList.get(mPop.getPos()).toString());
                            mPop.dismiss();
                            DeleteVideo(map);
                        }
                    });
                    tips4Dialog.show();
                } else if (view.getId() == R.id.item_chat_relay_tv) {
                    // Shares the pressed item, using the size of its first body video and its body
                    // text as the message's extra text.
                    onShare(mRsultList.get(mPop.getPos()).getMessageId(), mRsultList.get(mPop.getPos()).getFirstVideo(), mRsultList.get(mPop.getPos()).getBody().getVideos().get(0).getSize(), mRsultList.get(mPop.getPos()).getBody().getText());
                    mPop.dismiss();
                } else if (view.getId() == R.id.item_chat_more_select) {
                    // 多选操作
                    ((UserProfileActivity) getActivity()).CheckMoreVis();
                    // Turning the flag on before dismissing matters, because the dismiss listener
                    // then keeps the long-pressed item selected instead of clearing it. The host
                    // activity must be a UserProfileActivity for the cast above.
                    mIsMoreChoose = true;
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    // Redraws all rows so every checkbox appears now that multi-select is on.
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }


    /**
     * Saves a video chat message (type 6) from the fixed id "10020" to the logged-in user, with
     * msgId as the packet id. It then opens the chat screen for "10020", pointing at that message.
     */
    public void onShare(String msgId, String filePath, long fileSize, String text) {
        String mLoginUserId = coreManager.getSelf().getUserId();
        ChatMessage message = new ChatMessage();
        message.setContent(filePath);
        message.setFromUserId("10020");
        message.setFromUserName(String.valueOf("10020"));
        message.setFilePath(filePath);
        message.setDownload(false);
        message.setUpload(true);
        message.setFileSize((int) fileSize);
        message.setToUserId(mLoginUserId);
        message.setOther(text);
        message.setPacketId(msgId);
        message.setType(6);//视频类型
        message.setTimeSend(TimeUtils.sk_time_current_time());

        LogUtils.e("获取消息中的大小:" + message.toString());

        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, "10020", message);

        Intent intent = new Intent(mContext, InstantMessageActivity.class);
        intent.putExtra("fromUserId", "10020");
        intent.putExtra("messageId", msgId);
        mContext.startActivity(intent);

    }

    /**
     * Builds the same message as onShare, but without extra text and without opening any screen;
     * it is used for each item in a multi-select share.
     */
    private void savaChatMoreVideoDao(String msgId, String filePath, long fileSize) {
        String mLoginUserId = coreManager.getSelf().getUserId();
        ChatMessage message = new ChatMessage();
        message.setContent(filePath);
        message.setFromUserId("10020");
        message.setFromUserName(String.valueOf("10020"));
        message.setFilePath(filePath);
        message.setDownload(false);
        message.setUpload(true);
        message.setFileSize((int) fileSize);
        message.setToUserId(mLoginUserId);
        message.setPacketId(msgId);
        message.setType(6);//视频类型
        message.setTimeSend(TimeUtils.sk_time_current_time());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, "10020", message);
    }

    private void downloadVideo(String url) {
        // Files go to DCIM/Camera on external storage; the folder is created if missing, and the
        // downloader is pointed at it before the download is added.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";

        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        Downloader.getInstance().init(savePath);
        Downloader.getInstance().addDownload(url, new DownloadListener() {
            @Override
            public void onStarted(String s, View view) {

            }

            @Override
            public void onFailed(String s, FailReason failReason, View view) {
                ToastUtil.showLongToast(mContext, R.string.save_failed);
            }

            @Override
            public void onComplete(String s, String s1, View view) {
                LogUtils.e("onComplete");
                ToastUtil.showLongCusToast(mContext, R.string.save_success);
                // The name keeps its leading slash: for ".../Camera/a.mp4" it is "/a.mp4".
                String name = s1.substring(s1.lastIndexOf('/'));
                // 插入系统相册
                ContentValues values = new ContentValues();
                // The Images.Media column keys are the shared MediaColumns names, so they are
                // valid for the video table this row is inserted into.
                values.put(MediaStore.Images.Media.DATA, s1);
                values.put(MediaStore.Images.Media.TITLE, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Images.Media.SIZE, new File(s1).length());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }

            @Override
            public void onCancelled(String s, View view) {
                ToastUtil.showLongToast(mContext, R.string.cancel);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered with the view rather than with the fragment, so onActivityCreated registers
        // again when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
