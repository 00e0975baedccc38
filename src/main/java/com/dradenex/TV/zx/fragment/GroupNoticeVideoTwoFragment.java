/*
 * Lets the user pick up to three videos for a group notice from one of three sources, then either
 * post the notice directly or pass the prepared parameters to a synchronization screen. selectType
 * picks the source: 1 and 2 load server lists and 3 reads device videos. Selections are recorded
 * by path in mVideoList (source 3) or by URL in mChatRecordList (sources 1 and 2, and the group
 * share list shown in groupFolder). The target folder arrives as a GroupNoticeV2 event on the
 * EventBus and is kept in folderId. On send, local videos are first uploaded with UploadTask,
 * while server items are serialized to JSON directly; isOKPut then builds the shared params map
 * and putGroupNotice posts it. The host must be CreateGroupNoticeActivity, because several methods
 * cast getActivity() to it without a check.
 */
package com.dradenex.TV.zx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.UploadFileResult;
import com.dradenex.TV.bean.message.ChatRecord;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.video.ChatVideoPreviewActivity;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.activity.room.RoomFolderListActivity;
import com.dradenex.TV.zx.adapter.GroupNoticeVideoAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeVideoOneAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeVideoSaveAdapter;
import com.dradenex.TV.zx.bean.FileMessage;
import com.dradenex.TV.zx.bean.GroupNotice;
import com.dradenex.TV.zx.bean.GroupNoticeFile;
import com.dradenex.TV.zx.bean.Video;
import com.dradenex.TV.zx.dialog.EnterpriseAddDialog;
import com.dradenex.TV.zx.dialog.SelectNoticeTypePopupWindow;
import com.dradenex.TV.zx.util.FileManager;
import com.dradenex.TV.zx.view.GroupFolderView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class GroupNoticeVideoTwoFragment extends EasyFragment {

    private ArrayList<GroupNoticeFile> myFileList = new ArrayList<>();
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * Adapter for the group share items that groupFolder shows. setAdapter builds it over
     * noticeListBeans, and it must exist before onActivityCreated passes it to
     * groupFolder.setAdapter3.
     */
    private BaseQuickAdapter contentListAdapter;
    @BindView(R.id.allow_download)
    CheckBox cbAllowDownload;
    @BindView(R.id.cb_public_display)
    CheckBox cbPublicDisplay;
    /**
     * isOKPut sends isPublic as "0" when this is true and "1" when false; the cbPublicDisplay
     * listener keeps it in step with the checkbox.
     */
    private boolean isPublic = true;//是否公开发布
    private boolean isAllY = false;
    EnterpriseAddDialog enterpriseAddDialog;
    /**
     * Download flags read by isOKPut: isCheck drives isMemberDownload and isChecktwo drives
     * isWatchDownload, each sent as "0" when true. They are set together from cbAllowDownload in
     * the simple mode, or separately from EnterpriseAddDialog.
     */
    public boolean isCheck;
    public boolean isChecktwo;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    @BindView(R.id.btn_create_syn)
    Button btn_create_syn;
    /**
     * Request map shared by getChatFile, isOKPut and the sync hand-off. getChatFile and isOKPut
     * each replace it with a new map, so the sync paths add parentId and folderId only after
     * isOKPut has run.
     */
    private HashMap<String, String> params;
    /**
     * Value sent as url: either the UploadTask result for local videos or a JSON array of Sources
     * built from the selected server URLs.
     */
    private String imagePath;

    /**
     * Read by the upload callback to choose between posting directly (true) and opening the sync
     * screen (false); each send button sets it before uploading.
     */
    private boolean isAdd;

    @BindView(R.id.rl_content_two)
    RecyclerView rl_content_two;
    GroupNoticeVideoAdapter groupNoticeFileAdapter;
    private GroupNoticeVideoOneAdapter groupNoticeOneAdapter;
    private GroupNoticeVideoSaveAdapter groupNoticeFileTwoAdapter;

    @BindView(R.id.tv_file)
    TextView tvFile;
    /**
     * Current video source: 1 chat files, 2 saved files, 3 local videos, matching the labels set
     * from the type popup. Starts at 2, so the saved-file list loads first.
     */
    private int selectType = 2;

    @BindView(R.id.selectFolder)
    View selectFolder;

    /**
     * Target folder id, set by helloEventBus; while it is empty the direct send is refused.
     */
    private String folderId = "";
    /**
     * Group folders from loadData, passed to groupFolder; each successful reload clears it first.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();// 所有数据

    /**
     * Backing list of contentListAdapter; item clicks toggle isSelect on these objects in place.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();


    // 公告接收信息
    public int inside = 0;
    /**
     * Copied from the host activity together with inside. type >= 11 with inside == 0 turns the
     * download checkbox into a simple toggle and hides the public option.
     */
    public int type;

    // 视频
    private List<Video> mVideoList = new ArrayList<>();
    /**
     * mVideoList holds local selections by file path, and mChatRecordList holds server and group
     * share selections by URL. The click handlers cap each list at three, and addItemData keeps
     * each path at most once.
     */
    private List<ChatRecord> mChatRecordList = new ArrayList<>();

    /**
     * Hides the soft keyboard through the window's decor view. peekDecorView returns null before
     * the decor exists, and then nothing is done.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_video_two;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean b) {
        // setAdapter must run before setAdapter3 below, which receives contentListAdapter.
        // setDataLocat then shows the list for the default source 2.
        setAdapter();
        setDataLocat();

        hideInput();
        groupFolder.setAdapter3(contentListAdapter, new LinearLayoutManager(mContext), 1,
                new LinearLayoutManager(mContext), "");

        groupFolder.isPush = true;

        // 隐藏一切UI
        groupFolder.switch_ui.setVisibility(View.GONE);
        groupFolder.add_file.setVisibility(View.GONE);
        groupFolder.screen.setVisibility(View.GONE);
        groupFolder.add_folder_2.setVisibility(View.GONE);
        groupFolder.ic_find_folder.setVisibility(View.GONE);
        groupFolder.find_et.setVisibility(View.GONE);
        groupFolder.screenTwo.setVisibility(View.GONE);
        groupFolder.ic_find_folderTwo.setVisibility(View.GONE);
        groupFolder.find_etTwo.setVisibility(View.GONE);

        // Loads the room's group folders; the request reads roomId from the host activity.
        loadData();

        // The label of the download checkbox and the visibility of the public option depend on the
        // host's type and inside values.
        if (getActivity() instanceof CreateGroupNoticeActivity) {
            CreateGroupNoticeActivity createGroupNoticeActivity = (CreateGroupNoticeActivity) getActivity();
            inside = createGroupNoticeActivity.inside;
            type = createGroupNoticeActivity.type;
            if (type >= 11 && inside == 0) {// type >= 11
                cbAllowDownload.setText("允许群员下载");
                cbPublicDisplay.setVisibility(View.GONE);
            } else {
                cbAllowDownload.setText("允许下载");
                cbPublicDisplay.setVisibility(View.VISIBLE);
            }
        }

        selectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateGroupNoticeActivity createGroupNoticeActivity = (CreateGroupNoticeActivity) getActivity();
                // Opens the room folder list. helloEventBus takes folderId from any GroupNoticeV2
                // posted on the bus.
                RoomFolderListActivity.start(getContext(), coreManager.getConfig().GETGROUPSHAREV2, createGroupNoticeActivity.roomId, 2);
            }
        });
        // Registered here and unregistered in onDestroy, so folder events reach the fragment from
        // this point until it is destroyed.
        EventBus.getDefault().register(this);

        // 接收选中文件的类型
        tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectNoticeTypePopupWindow selectCartTypePopupWindow = new SelectNoticeTypePopupWindow(getContext(), selectType, new SelectNoticeTypePopupWindow.SelectCartTypeInterface() {
                    @Override
                    public void onSelectTypeInterface(int type) {
                        // Stores the new source, relabels tvFile and rebuilds the list through
                        // setDataLocat. Selections already held in either list are kept.
                        selectType = type;
                        if (type == 1) {// 聊天
                            tvFile.setText(mContext.getString(R.string.chat_ing_file));
                        } else if (type == 2) {// 保存
                            tvFile.setText(mContext.getString(R.string.chat_save_file));
                        } else if (type == 3) {// 本地
                            tvFile.setText(mContext.getString(R.string.chat_sdk_file));
                        }
                        setDataLocat();
                    }
                }, 2);
                // The negative y offset of 30 dp lifts the popup so it overlaps the label instead
                // of opening fully below it.
                int offset = ScreenUtil.dip2px(mContext, 30);
                selectCartTypePopupWindow.showAsDropDown(tvFile, 0, -offset, Gravity.CENTER);
            }
        });

        // 是否允许下载
        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // In this mode the checkbox sets both download flags to the same value and
                // broadcasts them as a GroupNotice event.
                if (type >= 11 && inside == 0) {
                    isCheck = b;
                    isChecktwo = b;
                    GroupNotice groupNotice = new GroupNotice();
                    groupNotice.setCheck(isCheck);
                    groupNotice.setChecktwo(isChecktwo);
                    EventBus.getDefault().post(groupNotice);
                } else {
                    // Otherwise the check state is reverted at once, because the selected look
                    // comes from the drawable chosen after the dialog. CompoundButton does not
                    // notify the listener again while it is already notifying, so the revert does
                    // not loop. Example: the box is unchecked and the user taps it; b is true, the
                    // state goes back to false and the dialog opens.
                    if (b) {
                        cbAllowDownload.setChecked(false);
                        cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                    } else {
                        cbAllowDownload.setChecked(true);
                        cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                    }
                    enterpriseAddDialog = new EnterpriseAddDialog(getActivity(), new EnterpriseAddDialog.SelectCheckBoxInterface() {
                        @Override
                        public void setCheckBoxInterface(boolean isCheck1, boolean isChecktwo1) {
                            isCheck = isCheck1;
                            isChecktwo = isChecktwo1;

                            // Allowing viewers to download also forces the public option on.
                            if (isChecktwo) {
                                cbPublicDisplay.setChecked(true);
                            }

                            // The box looks selected when either flag is on, and both flags are
                            // broadcast as in the simple mode.
                            if (isCheck || isChecktwo) {
                                cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                            } else {
                                cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                            }
                            GroupNotice groupNotice = new GroupNotice();
                            groupNotice.setCheck(isCheck);
                            groupNotice.setChecktwo(isChecktwo);
                            EventBus.getDefault().post(groupNotice);
                        }
                    });
                    enterpriseAddDialog.getContentView().measure(0, 0);
                    enterpriseAddDialog.showAsDropDown(cbAllowDownload);
                }
            }
        });

        // 是否公开发布
        cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPublic = b;
            }
        });

        CreateGroupNoticeActivity createGroupNoticeActivity = (CreateGroupNoticeActivity) getActivity();
        // The sync button is shown only when the host activity's type is above 1.
        if (createGroupNoticeActivity.type > 1) {
            btn_create_syn.setVisibility(View.VISIBLE);
        } else {
            btn_create_syn.setVisibility(View.GONE);
        }
        // 发送
        btn_create_group.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A folder must be chosen before a direct send.
                if (TextUtils.isEmpty(folderId)){
                    ToastUtil.showToast(getContext(), "请选择文件夹");
                    return;
                }
                // Local videos are uploaded first. With isAdd true, the upload callback posts the
                // notice once the upload succeeds.
                if (selectType == 3) {
                    isAdd = true;
                    ArrayList<String> selectList = new ArrayList<>();
                    if (mVideoList.size() > 0) {
                        for (Video video :mVideoList
                        ) {
                            selectList.add(video.getPath());
                        }
                    }
                    upLoadVideo(selectList);
                } else if (selectType == 1 || selectType == 2) {
                    isAdd = true;
                    ArrayList<String> selectList = new ArrayList<>();
                    if (mChatRecordList.size() > 0) {
                        for (ChatRecord chatRecord :mChatRecordList
                        ) {
                            selectList.add(chatRecord.getContent());
                        }
                    }
                    // Server items need no upload. Each URL is used as both original and
                    // thumbnail, and the list is serialized with the Sources filter into
                    // imagePath. For example, two selections give a JSON array of two Sources
                    // objects.
                    List<UploadFileResult.Sources> listSources = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        UploadFileResult.Sources sources = new UploadFileResult.Sources();
                        sources.setOriginalUrl(selectList.get(i));
                        sources.setThumbnailUrl(selectList.get(i));
                        listSources.add(sources);
                    }
                    imagePath = JSON.toJSONString(listSources, UploadFileResult.sAudioVideosFilter);
                    // With isAdd true, isOKPut builds params and posts at once.
                    isOKPut(isAdd);
                }

            }
        });
        btn_create_syn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // For server sources the parameters are built without posting. They are then
                // extended with parentId, roomId and folderId and passed to the sync screen as the
                // map extra with type "2".
                if (selectType == 1 || selectType == 2) {
                    ArrayList<String> selectList = new ArrayList<>();
                    if (mChatRecordList.size() > 0) {
                        for (ChatRecord chatRecord :mChatRecordList
                        ) {
                            selectList.add(chatRecord.getContent());
                        }
                    }
                    List<UploadFileResult.Sources> listSources = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        UploadFileResult.Sources sources = new UploadFileResult.Sources();
                        sources.setOriginalUrl(selectList.get(i));
                        sources.setThumbnailUrl(selectList.get(i));
                        listSources.add(sources);
                    }
                    imagePath = JSON.toJSONString(listSources, UploadFileResult.sAudioVideosFilter);
                    // isOKPut(false) replaces params with a new map, so the puts below must come
                    // after it.
                    isOKPut(false);

                    Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                    params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                    params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
                    params.put("folderId", folderId);
                    intent.putExtra("map", params);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    // Local videos are uploaded with isAdd false, so the upload callback opens the
                    // sync screen instead of posting.
                    isAdd = false;
                    ArrayList<String> selectList = new ArrayList<>();
                    if (mVideoList.size() > 0) {
                        for (Video video :mVideoList
                        ) {
                            selectList.add(video.getPath());
                        }
                    }
                    upLoadVideo(selectList);
                }
            }
        });
    }

    /**
     * Builds contentListAdapter for group share items. Each row shows selection, date, thumbnail,
     * title and size, loads the duration and size in the background, and opens a preview when
     * tapped; an item click toggles the selection.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_group_video_list_push, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.GroupShareListBean item) {
                if (item.isSelect()) {
                    helper.setImageResource(R.id.iv_select, R.mipmap.crow_select);
                } else {
                    helper.setImageResource(R.id.iv_select, R.mipmap.crow_no_select);
                }
                // getTime is in seconds and is multiplied by 1000L to get milliseconds; for
                // example, 1000 becomes 1000000. The formatted string is split on dashes and
                // pieces 2 and 1 are shown as day and month, so it must contain at least three
                // pieces.
                String[] split = TimeUtils.s_long_2_str(item.getTime() * 1000L).split("-");
                String timeStr = split[2];
                String timeMonth = split[1];
                helper.setText(R.id.tv_time, timeStr);
                helper.setText(R.id.tv_time_month, timeMonth + "月");

                AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(item.getUrl(), (ImageView) helper.getView(R.id.iv_content));
                helper.setText(R.id.tv_content, item.getTitle());
                // The resource size is shown at once when present; the background task may later
                // overwrite it with the HTTP content length.
                if (item.getResource() != null) {
                    helper.setText(R.id.tv_time_2, FileUtil.formatFileSize(item.getResource().getSize()));
                }

                // Tagging the row with its URL lets the background result check that the recycled
                // view still shows this item before writing to it.
                helper.itemView.setTag(R.id.tv_size, item.getUrl());
                // Runs off the main thread. Exceptions inside the body are caught and printed,
                // while errors that reach AsyncUtils are reported together with the URL.
                AsyncUtils.doAsync(this, throwable -> Reporter.post("获取在线视频缩略图失败, " + item.getUrl(), throwable), t -> {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        int i;
                        try {
                            // The duration is read in milliseconds from the remote video's
                            // metadata. A missing value makes parseInt throw, which skips both
                            // updates, and the retriever is released in every case.
                            media.setDataSource(item.getUrl(), new HashMap<>());
                            i = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } finally {
                            media.release();
                        }
                        // The file size comes from the HTTP Content-Length header;
                        // getContentLength returns -1 when the server does not send it.
                        HttpURLConnection conn = (HttpURLConnection) new URL(item.getUrl()).openConnection();
                        int size;
                        try {
                            size = conn.getContentLength();
                        } finally {
                            conn.disconnect();
                        }
                        t.uiThread(r -> {
                            // The row is updated only if its tag still matches this item's URL.
                            if (TextUtils.equals((String) helper.itemView.getTag(R.id.tv_size), item.getUrl())) {
                                helper.setText(R.id.tv_size, TimeUtils.timeParse(i));
                                helper.setText(R.id.tv_time_2, FileUtil.formatFileSize(size));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // Tapping the thumbnail area previews the video by its URL instead of toggling the
                // selection.
                helper.setOnClickListener(R.id.fl_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, ChatVideoPreviewActivity.class);
                        intent.putExtra("video_file_path", item.getUrl());
                        startActivity(intent);
                    }
                });

            }
        };
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupNoticeV2.GroupShareListBean chatRecord = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);
                ChatRecord chatRecordItem = new ChatRecord();
                chatRecordItem.setContent(chatRecord.getUrl());
                // A fourth selection is refused, but deselecting is always allowed. The count
                // comes from mChatRecordList, which sources 1 and 2 also fill.
                if (mChatRecordList.size() >= 3 && !chatRecord.isSelect()) {
                    ToastUtil.showToast(getContext(),"最多选择3个视频");
                    return;
                }
                // Flips the flag on the item, redraws the list, records the URL through
                // addItemData and refreshes the send buttons.
                chatRecord.setSelect(!chatRecord.isSelect());
                contentListAdapter.notifyDataSetChanged();
                addItemData(chatRecord.getUrl(), chatRecord.isSelect());
                getSelectList(position);
            }
        });
    }

    // 获取群文件
    private void loadData() {
        // Requests the room's collection folders as one page of up to 1000 entries, with a
        // progress dialog shown until the response arrives.
        DialogHelper.showMessageProgressDialog(getContext(),"");
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("keyword", "");
        map.put("pageIndex", "0");
        map.put("pageSize", "1000");
        map.put("fileType", "1");
        map.put("type", "2");
        map.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
        HttpUtils.get()
                .url(coreManager.getConfig().COLLECTIONFILEV2)
                .params(map)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            for (GroupNoticeV2 file : result.getData()) {
                                // When groupUserAlbumList is present it replaces groupAlbumList,
                                // so later code reads albums from a single field.
                                if (file.groupUserAlbumList != null) {
                                    file.groupAlbumList = file.groupUserAlbumList;
                                }
                            }
                            // Clearing the list first keeps a reload from duplicating folders.
                            list.clear();
                            list.addAll(result.getData());

                            groupFolder.setData(list);
                        } else {
                            // A non-success code shows the server message; a network error only
                            // closes the dialog.
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 groupFolder) {
        // Runs on the main thread; any posted GroupNoticeV2 sets the target folder.
        folderId = groupFolder.folderId;
    }

    /**
     * Switches the visible list for the current selectType. Source 3 shows device videos in a
     * four-column grid in rl_content_two, while sources 1 and 2 show groupFolder and request their
     * server lists.
     */
    private void setDataLocat() {
        if (selectType == 3) {// 本地视频
            groupFolder.setVisibility(View.GONE);
            rl_content_two.setVisibility(View.VISIBLE);
            List<Video> videos = FileManager.getInstance(getContext()).getVideos();
            groupNoticeFileAdapter = new GroupNoticeVideoAdapter(0, videos);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            rl_content_two.setLayoutManager(gridLayoutManager);
            rl_content_two.setAdapter(groupNoticeFileAdapter);
            groupNoticeFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Video video = groupNoticeFileAdapter.getData().get(position);
                    // The same three-item cap, counted on mVideoList.
                    if (mVideoList.size() >= 3 && !video.isSelect()) {
                        ToastUtil.showToast(getContext(),"最多选择3个视频");
                        return;
                    }
                    video.setSelect(!video.isSelect());
                    groupNoticeFileAdapter.notifyDataSetChanged();
                    // Local selections are keyed by file path, which upLoadVideo later receives.
                    addItemData(video.getPath(), video.isSelect());
                    getSelectList(position);

                }
            });

        } else if (selectType == 1) {
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            // The request starts before the adapter below is assigned. Its response arrives later
            // on the callback and fills that adapter.
            getChatFile();
            groupNoticeOneAdapter = new GroupNoticeVideoOneAdapter(0, null);
            groupNoticeOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ChatRecord chatRecord = groupNoticeOneAdapter.getData().get(position);
                    if (mChatRecordList.size() >= 3 && !chatRecord.isSelect()) {
                        ToastUtil.showToast(getContext(),"最多选择3个视频");
                        return;
                    }
                    chatRecord.setSelect(!chatRecord.isSelect());
                    groupNoticeOneAdapter.notifyDataSetChanged(true);
                    addItemData(chatRecord.getContent(), chatRecord.isSelect());
                    getSelectList(position);
                }
            });

        } else if (selectType == 2) {
            // The request starts before groupNoticeFileTwoAdapter is assigned; the response
            // callback runs later and uses the assigned adapter.
            getMyThumbList("");
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            groupNoticeFileTwoAdapter = new GroupNoticeVideoSaveAdapter(0, null);

            groupNoticeFileTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileMessage chatRecord = groupNoticeFileTwoAdapter.getData().get(position);
                    // Counted on mChatRecordList, so saved-file and group share selections share
                    // the three-item cap.
                    if (mChatRecordList.size() >= 3 && !chatRecord.isSelect()) {
                        ToastUtil.showToast(getContext(),"最多选择3个视频");
                        return;
                    }
                    chatRecord.setSelect(!chatRecord.isSelect());
                    groupNoticeFileTwoAdapter.notifyDataSetChanged();
                    addItemData(chatRecord.getUrl(), chatRecord.isSelect());
                    getSelectList(position);
                }
            });
        }
    }

    /**
     * Fetches the user's saved files, up to 2000 in one page with an optional keyword, and fills
     * the saved-file adapter.
     */
    public void getMyThumbList(String keyword) {
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // A null or empty keyword is sent as an empty string.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        } else {
            params.put("keyword", "");
        }
        params.put("pageIndex", "0");
        params.put("pageSize", "2000");
        params.put("type", "2");
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(CoreManager.requireConfig(mContext).COLLECTIONFILE).params(params).build()
                .execute(new ListCallback<FileMessage>(FileMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<FileMessage> messageResult) {
                        DialogHelper.dismissProgressDialog();
                        if (messageResult.getResultCode() == 1 && messageResult.getData() != null) {
                            List<FileMessage> myPhotoList = messageResult.getData();
                            // setNewData replaces any list shown earlier.
                            groupNoticeFileTwoAdapter.setNewData(myPhotoList);
                        } else {
                            ToastUtils.showShort(messageResult.getResultMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


    /**
     * Requests chat files with the .mp4 or .avi suffix. Each returned string is JSON for one
     * ChatRecord.
     */
    private void getChatFile() {
        // Replaces the shared params field; isOKPut replaces it again before it is used for
        // sending.
        params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("suffix", ".mp4,.avi");
        HttpUtils.get()
                .url(CoreManager.getInstance(mContext).getConfig().GETCHATFILE)
                .params(params)
                .build()
                .execute(new ListCallback<String>(String.class) {
                    @Override
                    public void onResponse(ArrayResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(getContext(), result)) {
                            List<String> strings = result.getData();
                            List<ChatRecord> list = new ArrayList<>();
                            for (int i = 0; i < strings.size(); i++) {
                                // Each string is parsed on its own into a ChatRecord, and the
                                // server order is kept.
                                ChatRecord chatRecord = new Gson().fromJson(strings.get(i), ChatRecord.class);
                                list.add(chatRecord);
                            }
                            groupNoticeOneAdapter.setNewData(list);
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Uploads the given local paths. On success the returned string becomes imagePath, and the
     * isAdd field decides the next step.
     */
    private void upLoadVideo(ArrayList<String> selectList) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        new UploadTask(mContext, selectList, coreManager, new UploadTask.OnUploadListener() {
            @Override
            public void onSuccess(String url1) {
                LogUtils.log("上传图片成功：" + url1);
                DialogHelper.dismissProgressDialog();
                imagePath = url1;
                // The sync branch relies on isOKPut having put roomId, then adds parentId and
                // folderId itself.
                if (!isAdd) {
                    isOKPut(isAdd);
                    Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                    params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                    params.put("folderId", folderId);
                    intent.putExtra("map", params);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    isOKPut(isAdd);
                }
            }

            @Override
            public void onFail() {
                // A failed upload only closes the dialog; nothing is posted.
                DialogHelper.dismissProgressDialog();
            }
        }).execute();
    }

    // 组装发送参数，isAdd 为 true 时直接发送
    private void isOKPut(boolean isAdd) {
        // Each call starts from a new map, so values from an earlier attempt or from getChatFile
        // are dropped.
        params = new HashMap<>();
        params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
        // Each flag maps to "0" when true and "1" when false; for example, isCheck true gives
        // isMemberDownload "0".
        if (isCheck) {
            params.put("isMemberDownload", "0");
        } else {
            params.put("isMemberDownload", "1");
        }

        if (isChecktwo) {
            params.put("isWatchDownload", "0");
        } else {
            params.put("isWatchDownload", "1");
        }

        if (isPublic) {
            params.put("isPublic", "0");
        } else {
            params.put("isPublic", "1");
        }

        // url is left out when imagePath is null or empty.
        if (!TextUtils.isEmpty(imagePath)) {
            params.put("url", imagePath);
        }
        params.put("type", "2");
        // Only a true argument posts; false leaves the map in params for the caller to extend.
        if (isAdd) {
            putGroupNotice(params);
        }
    }

    /**
     * Posts the finished map. Success broadcasts UpdateNotice and closes the host activity, and
     * failure shows the server message.
     */
    private void putGroupNotice(Map<String, String> params) {
        // folderId and access_token are added on this direct-post path; the sync hand-offs put
        // folderId into their map themselves.
        params.put("folderId", folderId);
        DialogHelper.showDefaulteMessageProgressDialog(this.getContext());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post()
                .url(coreManager.getConfig().OFFICIALSYNFOR)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            EventBus.getDefault().post(new UpdateNotice());
                            getActivity().finish();
                        } else {
                            ToastUtil.showToast(getActivity(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    /**
     * Enables both send buttons when either selection list is non-empty; position is not used.
     * Lists are not cleared when the source changes, so selections from an earlier source keep the
     * buttons enabled.
     */
    private void getSelectList(int position) {
        if (mChatRecordList.size() > 0 || mVideoList.size() > 0) {
            btn_create_syn.setEnabled(true);
            btn_create_group.setEnabled(true);
        } else {
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
        }
    }

    /**
     * Adds or removes one selection in the list for the current source, keyed by path, so that
     * each path appears at most once.
     */
    private void addItemData(String path, boolean isSelect) {
        boolean isHaveData = true;
        if (selectType == 1 || selectType == 2) {
            // With an empty list, a select adds the path and a deselect has nothing to remove.
            if (mChatRecordList.isEmpty()) {
                ChatRecord chatRecord = new ChatRecord();
                chatRecord.setContent(path);
                if (isSelect) {
                    mChatRecordList.add(chatRecord);
                }
                return;
            }
            List<ChatRecord> delList = new ArrayList<>();
            // The first matching path ends the search and is queued for removal if this is a
            // deselect.
            for (ChatRecord item : mChatRecordList) {
                if (TextUtils.equals(item.getContent(), path)) {
                    isHaveData = false;
                    if (!isSelect) {
                        delList.add(item);
                    }
                    break;
                }
            }
            // Not found: add it when selecting. Found while selecting: no change. Example:
            // starting from [a], (b, true) gives [a, b], (a, true) leaves it as it is, and (a,
            // false) then gives [b].
            if (isHaveData) {
                ChatRecord chatRecord = new ChatRecord();
                chatRecord.setContent(path);
                if (isSelect) {
                    mChatRecordList.add(chatRecord);
                }
            } else {
                mChatRecordList.removeAll(delList);
            }
        } else {
            // Source 3 follows the same rules, keyed by Video path.
            if (mVideoList.isEmpty()) {
                Video video = new Video(path);
                if (isSelect) {
                    mVideoList.add(video);
                }
                return;
            }
            List<Video> delList = new ArrayList<>();
            for (Video item : mVideoList) {
                if (TextUtils.equals(item.getPath(), path)) {
                    isHaveData = false;
                    if (!isSelect) {
                        delList.add(item);
                    }
                    break;
                }
            }
            if (isHaveData) {
                Video video = new Video(path);
                if (isSelect) {
                    mVideoList.add(video);
                }
            } else {
                mVideoList.removeAll(delList);
            }
        }
    }
}
