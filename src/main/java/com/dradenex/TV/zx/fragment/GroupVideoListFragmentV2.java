/*
 * Shows a room's shared videos sorted into folders, and lets the user play, forward, save, move
 * and delete videos and create, rename, move and delete folders. loadData fetches the room's
 * folder tree and patches each share's download flag for this room. It then hands the tree to the
 * GroupFolderView, which also receives the video adapter built in setAdapter. Folder actions come
 * in through the view's OnBackClick callback. Video actions come from a long-press popup that
 * appears only when isMoreOperate allows it. Most successful server changes, and every
 * UpdateNotice event, end in another loadData call, so the view is rebuilt from the server's
 * latest tree rather than edited locally.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.video.MulVideoPreviewActivity;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.bean.GroupNoticeSyn;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.GroupFolderView;
import com.dradenex.TV.zx.view.UpdateDataListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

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

/**
 * The fragment must be created with arguments holding roomId, isWg and role. It registers with
 * EventBus when its activity is created and unregisters in onDestroy.
 */
public class GroupVideoListFragmentV2 extends EasyFragment {
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * Built once in setAdapter and passed to groupFolder. The click, long-press and binding code
     * all read rows back through its getData().
     */
    private BaseQuickAdapter contentListAdapter;
    /**
     * Taken from the arguments. The values 1 and 2 skip the download-flag check in isMoreOperate,
     * and the value is also passed to groupFolder and to the popup.
     */
    private int role;
    private String roomId;
    /**
     * Chooses which download flag isMoreOperate reads: isWatchDownload when true, isMemberDownload
     * when false.
     */
    private boolean isWg;
    /**
     * Folder tree from the last successful loadData. It is cleared and refilled in place, never
     * reassigned, so the dialogs opened by move and moveTwoFolder receive this same object.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Backing list handed to the adapter when setAdapter builds it. loadData later reassigns this
     * field.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans=new ArrayList<>();

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_v2;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isRestored) {
        // Arguments are read first because setAdapter, loadData and the groupFolder setup below
        // all use these three values.
        roomId = getArguments().getString("roomId");
        isWg = getArguments().getBoolean("isWg");
        role = getArguments().getInt("role");

        // setAdapter must run before setAdapter3 below, which receives contentListAdapter and
        // would otherwise get null. loadData only starts an asynchronous request, so its result
        // arrives after groupFolder is configured.
        setAdapter();
        loadData();
        // While registered, each posted UpdateNotice reloads the tree through helloEventBus.
        EventBus.getDefault().register(this);
        groupFolder.setRole(role);
        // A separate LinearLayoutManager instance is created for each slot, because one layout
        // manager cannot be attached to two RecyclerViews at once.
        groupFolder.setAdapter3(contentListAdapter,new LinearLayoutManager(mContext),2,new LinearLayoutManager(mContext),roomId);
        // Folder actions raised inside groupFolder are routed to this fragment's private methods.
        // Each one reloads the tree once the server accepts the change.
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {
            @Override
            public void addFolder() {
                GroupVideoListFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String permission) {
                // The string from the view is used as the parent folder id of the new folder.
                addFolder2(permission);
            }

            @Override
            public void delete(GroupNoticeV2 data) {
                GroupVideoListFragmentV2.this.delete(data);
            }

            @Override
            public void updateNme(GroupNoticeV2 data) {
                GroupVideoListFragmentV2.this.updateNme(data);
            }

            @Override
            public void moveTwoFolder(GroupNoticeV2 data) {
                GroupVideoListFragmentV2.this.moveTwoFolder(data);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so notices posted after destruction
        // no longer call loadData on this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread whatever thread posted the notice, which the progress dialog and
     * view updates in loadData need. The message content is ignored; any UpdateNotice triggers a
     * full reload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNotice message) {
        loadData();
    }


    /**
     * Builds the adapter over noticeListBeans. Row taps go to the video preview and long presses
     * go to the operations popup.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean , BaseViewHolder>(R.layout.adapter_group_video_list,noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.GroupShareListBean item) {
                // 时间
                long updTime = item.getTime();
                // getTime is multiplied by 1000 before formatting, so it is treated as seconds.
                // The formatted string is split on hyphens and indexed as year, month, day. Part 2
                // goes to tv_time, and parts 1 and 0 become a month line and a year line with
                // their suffixes.
                String s = TimeUtils.s_long_2_str(updTime * 1000);
                String[] s1 = s.split("-");
                helper.setText(R.id.tv_time,s1[2]);
                helper.setText(R.id.tv_time_month,s1[1] + "月" + "\n" + s1[0] + "年");

                // The date header is shown only where the day changes from the previous row. The
                // first row always shows its header, avatar and divider.
                if (helper.getPosition() > 0){
                    if (contentListAdapter.getData().size() > 1){
                        GroupNoticeV2.GroupShareListBean myEmojiBean = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(helper.getPosition() - 1);
                        long updTime1 = myEmojiBean.getTime();
                        // The previous row's time falls back to createTime when its own time is 0
                        // or negative. The comparison uses the whole formatted strings, not only
                        // the day part.
                        String s2 = TimeUtils.s_long_2_str(updTime1 > 0 ? updTime1 * 1000 : myEmojiBean.createTime * 1000L);
                        if (s.equals(s2)){
                            // time_layout is only made invisible and keeps its space, while
                            // riv_view and line are removed from layout. Every branch sets all
                            // three views because a recycled holder keeps whatever state the
                            // previous row left.
                            helper.setVisible(R.id.time_layout,false);
                            helper.setGone(R.id.riv_view,false);
                            helper.setGone(R.id.line,false);
                        }else {
                            helper.setVisible(R.id.time_layout,true);
                            helper.setGone(R.id.riv_view,true);
                            helper.setGone(R.id.line,true);

                        }
                    }
                } else {
                    helper.setVisible(R.id.time_layout,true);
                    helper.setGone(R.id.riv_view,true);
                    helper.setGone(R.id.line,true);
                }

                // The thumbnail is loaded straight from the video URL.
                AvatarHelper.getInstance().asyncDisplayOnlineVideoThumb(item.getUrl(), (ImageView) helper.getView(R.id.iv_content));
                helper.setText(R.id.tv_content, item.getTitle());
                // Without a resource, tv_time_2 is not set here. The background task below may
                // still fill it from the remote length.
                if (item.getResource() != null){
                    helper.setText(R.id.tv_time_2, FileUtil.formatFileSize(item.getResource().getSize()));
                }

                // Stores the bound item on the row view, using the tv_size id as the key. When the
                // holder is rebound to another row, the tag changes, which lets the background
                // result below recognise that it is stale.
                helper.itemView.setTag(R.id.tv_size, item);
                // Inside the anonymous adapter class, this refers to the adapter, not the
                // fragment. The first lambda posts a reported exception together with the video
                // URL.
                AsyncUtils.doAsync(this, e -> Reporter.post("获取在线视频缩略图失败, " + item.getUrl(), e),
                        c -> {
                            try {
                                // Reads the duration in milliseconds from the stream metadata. If
                                // the key is absent, extractMetadata returns null and parseInt
                                // throws; the outer catch then skips the UI update.
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                int time;
                                try {
                                    // The overload taking a header map is the one for remote URLs.
                                    // The map is empty, so no extra headers are sent.
                                    mmr.setDataSource(item.getUrl(), new HashMap<>());
                                    time = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                } finally {
                                    // Released in finally, so the native retriever is freed even
                                    // when setDataSource or parsing fails.
                                    mmr.release();
                                }
                                URL url = new URL(item.getUrl());
                                // Opens a second connection to the same URL only to read its
                                // Content-Length header. The body is never read before disconnect.
                                HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                                int so;
                                try {
                                    so = httpConnection.getContentLength();
                                } finally {
                                    httpConnection.disconnect();
                                }
                                // Both values are applied on the UI thread only while the holder
                                // still shows this item. The remote length replaces the size
                                // shown from the resource only when the server sends one;
                                // getContentLength returns -1 otherwise.
                                c.uiThread(r -> {
                                    if (helper.itemView.getTag(R.id.tv_size) == item) {
                                        helper.setText(R.id.tv_size, TimeUtils.timeParse(time));
                                        if (so >= 0) {
                                            helper.setText(R.id.tv_time_2, FileUtil.formatFileSize(so));
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // Any failure here, such as a malformed URL, a missing duration or
                                // a network error, is printed and leaves the row's duration and
                                // remote size unset.
                                e.printStackTrace();
                            }

                        });
            }
        };
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Collects every row's URL in adapter order, so the clicked position points at the
                // same video in the preview list. Example: with rows A, B, C and a tap on B, the
                // preview gets [A, B, C] and position 1.
                ArrayList<String> videoList = new ArrayList<>();
                for (int i = 0; i < contentListAdapter.getData().size(); i++) {
                    videoList.add(((GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(i)).getUrl());
                }
                Intent intent = new Intent(mContext, MulVideoPreviewActivity.class);
                intent.putExtra("video_list", videoList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        contentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Returning true marks the long press as handled.
                showContentLongDialgo(view, position);
                return true;
            }
        });
    }

    /**
     * Kept as a field so the click listener created with it can dismiss it. Each long press
     * replaces it with a new window.
     */
    AlbumOperatePpWindow albumOperatePpWindow;
    private void showContentLongDialgo(View view, int posion) {

        // The row's public, forward and download flags are copied into an ActivityList, which the
        // popup takes together with role and isWg.
        GroupNoticeV2.GroupShareListBean informationDTO =
                (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(posion);
        ActivityList activityList = new ActivityList();
        activityList.setIsPublic(informationDTO.getIsPublic());
        activityList.setForward(informationDTO.getForward());
        activityList.setForwardId(informationDTO.getForwardId());
        activityList.setIsMemberDownload(informationDTO.getIsMemberDownload());
        activityList.setIsWatchDownload(informationDTO.getIsWatchDownload());
        // When isMoreOperate returns false, no popup is created and the long press shows nothing.
        if (isMoreOperate(informationDTO)) {
            albumOperatePpWindow = new AlbumOperatePpWindow(mContext, role, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the chosen action runs, so the popup closes whichever
                    // button was pressed.
                    albumOperatePpWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_forward: {
                            Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                            InstantMessage instantMessage = new InstantMessage();
                            // Only the type and the file path are filled. The video URL becomes
                            // the file path handed to SelectForwadActivity.
                            instantMessage.setType(4);
                            instantMessage.setFilePath(informationDTO.getUrl());
                            intent.putExtra("instantMessage", instantMessage);
                            startActivity(intent);
                        }
                        break;
                        case R.id.tv_move_select:
                            // The share bean is passed where move expects a GroupNoticeSyn, and
                            // move reads only its shareId.
                            move(informationDTO);
                            break;
                        case R.id.tv_save:
                            // The emoji payload is a JSON array with one object. The video URL
                            // fills folad, url and msgId alike, and the title goes into msg.
                            JSONArray objects = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "2");
                            jsonObject.put("msg", informationDTO.getTitle());
                            jsonObject.put("folad", informationDTO.getUrl());
                            jsonObject.put("url", informationDTO.getUrl());
                            jsonObject.put("msgId", informationDTO.getUrl());
                            objects.add(jsonObject);
                            String emojiList = JSON.toJSONString(objects);

                            Map<String, String> params = new HashMap<>();
                            params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                            params.put("url", informationDTO.getUrl());
                            params.put("type", "2");
                            if (!TextUtils.isEmpty(emojiList)) {
                                params.put("emoji", emojiList);
                            }
                            // The progress dialog is dismissed in both callbacks, so it closes
                            // whether the request succeeds, is rejected or fails.
                            DialogHelper.showDefaulteMessageProgressDialog(mContext);
                            HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().Collection_ADD)
                                    .params(params)
                                    .build()
                                    .execute(new BaseCallback<CollectBean>(CollectBean.class) {

                                        @Override
                                        public void onResponse(ObjectResult<CollectBean> result) {
                                            DialogHelper.dismissProgressDialog();
                                            // A result code of 1 counts as success throughout this
                                            // fragment. Any other code shows the server's message
                                            // instead.
                                            if (result.getResultCode() == 1) {
                                                ToastUtils.showLong("保存成功");
                                                // Only after the server accepts the save does
                                                // moveSave offer the user's folders, using the
                                                // returned emojiId and type 2, so the saved entry
                                                // can be filed.
                                                moveSave(result.getData().getEmojiId(), 2);
                                            } else {
                                                ToastUtils.showLong(result.getResultMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e) {
                                            DialogHelper.dismissProgressDialog();
                                            ToastUtil.showErrorNet(mContext);
                                        }
                                    });
                            break;
                        case R.id.tv_delete:
                            // Deletion is delegated to GroupUtils with the share id, the room and
                            // type 2. Its callback reloads the tree and ignores the string it
                            // receives.
                            GroupUtils.deleteGroupShare(getContext(),informationDTO.getShareId(),roomId,"2",new UpdateDataListener() {
                                @Override
                                public void updateData(String s) {
                                    loadData();
                                }
                            });
                            break;
                    }
                }
            }, activityList, isWg, true, true);
            // The x offset is -width/2 + 15dp in pixels + 300, and the y offset is -height*4/3.
            // Example: a row 600 px wide and 150 px tall at density 2 gives -300 + 30 + 300 = 30
            // and -200. The popup then opens 30 px right of the row's left edge and 200 px above
            // its bottom edge.
            albumOperatePpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15) + 300,
                    -view.getHeight() * 4 / 3);
        }
    }


    /**
     * Offers the user's own collection folders for a video that was just saved. On confirm, it
     * files emojiId into the chosen folder. Unlike move, this request carries no roomId and goes
     * to USER_ADD_FILE.
     */
    private void moveSave(String emojiId, int type) {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap hashMap = new HashMap<String, String>();
        hashMap.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        hashMap.put("keyword", "");
        // Page 0 with pageSize 1000 reads a single page, so at most 1000 entries can appear in the
        // dialog.
        hashMap.put("pageIndex", 0 + "");
        hashMap.put("pageSize", "1000");
        hashMap.put("fileType", "0");
        hashMap.put("type", type + "");
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().COLLECTIONFILEV2)
                .params(hashMap)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {


                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        // Null data is treated like an error code: the server message is shown and
                        // no dialog opens.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // The dialog lists the user's collection folders from this response,
                            // not the room's tree held in list.
                            GroupNoticeMoveDialog moveDialog = new GroupNoticeMoveDialog(getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmListener(String data) {
                                    List<Map<String, Object>> folders = new ArrayList<>();
                                    Map<String, Object> map = new HashMap<>();
                                    // data is the folder id the dialog reports for the user's
                                    // choice.
                                    map.put("folderId", data);
                                    map.put("shareId", emojiId);
                                    map.put("type", type);
                                    map.put("opType", "3");//文件夹增加文件
                                    folders.add(map);
                                    // This inner map shadows the outer hashMap and carries only
                                    // the token and the folder operation.
                                    HashMap hashMap = new HashMap<String, String>();
                                    hashMap.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
                                    hashMap.put("folders", JSON.toJSONString(folders));
                                    HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().USER_ADD_FILE)
                                            .params(hashMap)
                                            .build()
                                            .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                                @Override
                                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                                    if (result.getResultCode() == 1) {
                                                        Toast.makeText(mContext, "文件夹设置成功！", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        ToastUtils.showShort(result.getResultMsg());
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Exception e) {

                                                }
                                            });
                                }
                            });
                            moveDialog.show();
                        } else {
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }


    /**
     * Moves one share into a folder of this room. The dialog receives the very objects held in
     * list, so tag is reset to 0 first on each top-level folder and on each entry of its
     * groupAlbumList, two levels deep. That stops tags left by an earlier dialog from carrying
     * over.
     */
    private void move(GroupNoticeSyn noticeListBean) {
        for (GroupNoticeV2 groupNoticeV2 : list) {
            groupNoticeV2.tag = 0;
            if (groupNoticeV2.groupAlbumList != null) {
                for (GroupNoticeV2 noticeV2 : groupNoticeV2.groupAlbumList) {
                    noticeV2.tag = 0;
                }
            }
        }
        GroupNoticeMoveDialog moveDialog = new GroupNoticeMoveDialog(getContext(), true, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String data) {
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderId", data);
                // Only the share id, not the URL, identifies the item being moved.
                map.put("shareId", noticeListBean.shareId);
                map.put("roomType", "2");
                map.put("opType", "3");//文件夹增加文件
                folders.add(map);
                HashMap hashMap = new HashMap<String, String>();
                hashMap.put("access_token", coreManager.getSelfStatus().accessToken);
                hashMap.put("folders", JSON.toJSONString(folders));
                hashMap.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(hashMap)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    // Only a successful response reloads the list. Errors show a
                                    // network message, and the list stays as it was.
                                    loadData();
                                } else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        moveDialog.show();
    }
    //根据role和是否禁止下载权限，显示更多选项
    private boolean isMoreOperate(GroupNoticeV2.GroupShareListBean mActivityList) {
        // Example: role 3 with isWg false and isMemberDownload 1 returns false, while
        // isMemberDownload 0 returns true. For roles other than 1 and 2, the member flag may
        // already have been overwritten by loadData from this room's forward info.
        boolean isCanForward;
        if (role == 1 || role == 2) {
            isCanForward = true;
        } else {
            if (isWg) {
                isCanForward = mActivityList.getIsWatchDownload() == 0;
            } else {
                isCanForward = mActivityList.getIsMemberDownload() == 0;
            }
        }
        return isCanForward;
    }
    /**
     * Deletes a folder of this room. An empty or null folderId skips the request and shows a toast
     * instead.
     */
    private void delete(GroupNoticeV2 info) {
        if (!TextUtils.isEmpty(info.folderId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("folderId", info.folderId);
            params.put("type", "2");
            params.put("roomId", roomId);
            HttpUtils.get().url(coreManager.getConfig().DELETE_FOLDER_V2)
                    .params(params)
                    .build()
                    .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                        @Override
                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                            if (result.getResultCode() == 1) {
                                loadData();
                            } else {
                                ToastUtils.showShort(result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
        } else {
            ToastUtil.showToast(mContext, "系统创建默认文件夹不能删除");
        }
    }
    /**
     * Fetches the room's folder tree as one page of up to 1000 entries, with fileType 1 and type
     * 2, and replaces list with it. A failed code or null data leaves list and the view untouched.
     * The progress dialog closes in every outcome.
     */
    private void loadData() {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("access_token", coreManager.getSelfStatus().accessToken);
        params2.put("keyword", "");
        params2.put("pageIndex", 0 + "");
        params2.put("pageSize", "1000");
        params2.put("fileType", 1 + "");
        params2.put("type", 2 + "");
        params2.put("roomId", roomId);
        HttpUtils.get().url(coreManager.getConfig().GETGROUPSHAREV2)
                .params(params2)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // clear and addAll keep the same list object that the move dialogs and
                            // later calls share.
                            list.clear();
                            list.addAll(result.getData());
                            for (GroupNoticeV2 v2 : list) {
                                List<GroupNoticeV2.GroupShareListBean> listBeanList = v2.groupShareList;
                                // Reassigned on each folder pass, so after the loop the field
                                // points at the last folder's groupShareList, or at null if that
                                // folder has none.
                                noticeListBeans = listBeanList;
                                if (listBeanList != null) {
                                    for (GroupNoticeV2.GroupShareListBean noticeListBean : listBeanList) {
                                        if (noticeListBean.forwardInfoList != null && noticeListBean.forwardInfoList.size() > 0) {
                                            for (GroupNoticeV2.ForwardInfoListBean infoListBean : noticeListBean.forwardInfoList) {
                                                // The first forward entry for this room decides the
                                                // member download flag, and the break stops the
                                                // search there. Example: an entry for another room
                                                // with isDownload 1, then one for roomId with
                                                // isDownload 0, sets isMemberDownload to 0.
                                                if (infoListBean.forwardRoomId.equals(roomId)) {
                                                    noticeListBean.isMemberDownload = infoListBean.isDownload;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Handed over only after every flag is patched, so the view receives
                            // the adjusted values, not the server's raw isMemberDownload.
                            groupFolder.setData(list);

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }
    /**
     * Moves a whole folder under another folder: the chosen id becomes parentFolderId and the
     * moved folder keeps its own folderId. The dialog receives the folder itself and false, unlike
     * move, which passes true and no folder.
     */
    private void moveTwoFolder(GroupNoticeV2 picturesInfo) {
        GroupNoticeMoveDialog moveDialog = new GroupNoticeMoveDialog(getContext(),
                picturesInfo, false, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String data) {
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("parentFolderId", data);
                map.put("folderId", picturesInfo.folderId);
                map.put("roomType", "2");
                map.put("opType", "4");//修改文件夹ID
                folders.add(map);
                HashMap hashMap = new HashMap<String, String>();
                hashMap.put("access_token", coreManager.getSelfStatus().accessToken);
                hashMap.put("folders", JSON.toJSONString(folders));
                hashMap.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(hashMap)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                } else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        moveDialog.show();
    }
    /**
     * Renames a folder. The name is checked for sensitive words with spaces removed, but the text
     * sent is the input as typed. Example: "ab c" is checked as "abc" and saved as "ab c".
     */
    private void updateNme(GroupNoticeV2 picturesInfo) {
        InputModiyPhotoDialog inputDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                if (!TextUtils.isEmpty(content)) {
                    String s = content.replace(" ", "");

                    // A match returns before any request, so nothing changes on the server.
                    if (SensitiveWordsUtils.contains(s)) {
                        ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                        return;
                    }
                }


                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", content);
                map.put("folderId", picturesInfo.folderId);
                // Put as an Integer, so JSON.toJSONString writes roomType as the number 2, while
                // move and moveTwoFolder send the string "2".
                map.put("roomType", 2);
                map.put("opType", "2");//修改文件夹名称
                folders.add(map);
                HashMap hashMap = new HashMap<String, String>();
                hashMap.put("access_token", coreManager.getSelfStatus().accessToken);
                hashMap.put("folders", JSON.toJSONString(folders));
                hashMap.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(hashMap)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                } else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        inputDialog.show();
    }
    /**
     * Creates a subfolder: the string passed in becomes parentFolderId. The name is validated the
     * same way as in updateNme.
     */
    private void addFolder2(String folderId) {
        InputModiyPhotoDialog inputDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                if (!TextUtils.isEmpty(content)) {
                    String s = content.replace(" ", "");

                    if (SensitiveWordsUtils.contains(s)) {
                        ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                        return;
                    }
                }
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", content);
                map.put("roomType", 2);
                map.put("parentFolderId", folderId);
                map.put("opType", "1");//新增文件夹
                folders.add(map);
                HashMap hashMap = new HashMap<String, String>();
                hashMap.put("access_token", coreManager.getSelfStatus().accessToken);
                hashMap.put("folders", JSON.toJSONString(folders));
                hashMap.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(hashMap)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                } else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        inputDialog.show();
    }

    /**
     * Creates a folder with no parentFolderId in the request. Otherwise it matches addFolder2 and
     * reloads the tree on success.
     */
    private void addFolder() {
        InputModiyPhotoDialog inputDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String content) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                if (!TextUtils.isEmpty(content)) {
                    String s = content.replace(" ", "");

                    if (SensitiveWordsUtils.contains(s)) {
                        ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                        return;
                    }
                }
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", content);
                map.put("roomType", 2);
                map.put("opType", "1");//新增文件夹
                folders.add(map);
                HashMap hashMap = new HashMap<String, String>();
                hashMap.put("access_token", coreManager.getSelfStatus().accessToken);
                hashMap.put("folders", JSON.toJSONString(folders));
                hashMap.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(hashMap)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                } else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        inputDialog.show();
    }
}
