/*
 * Shows the user's collected videos inside a folder view and lets them manage folders and items
 * against the server. onActivityCreated builds the item adapter, starts loadData, registers for
 * EventBus, then configures groupFolder and routes its folder callbacks to addFolder, addFolder2,
 * delete, updateNme and moveTwoFolder. loadData replaces the shared folder list and pushes it into
 * groupFolder; each folder or item request that succeeds calls loadData again, as does an
 * UpdateNotice event. Item rows show a date header, thumbnail, caption and size, then fetch
 * duration and length in the background. A long press opens a popup to move, delete or forward the
 * item.
 */
package com.dradenex.TV.ui.me.collection;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.video.ChatVideoPreviewActivity;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.view.GroupFolderView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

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

public class CollectVideoFragmentV2 extends EasyFragment {

    /**
     * Item adapter for the rows inside a folder; it is handed to groupFolder in onActivityCreated,
     * and convert reads neighbouring rows through it to decide whether to show a date header.
     */
    private BaseQuickAdapter contentListAdapter;
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * Folders from the last successful loadData. It is cleared and refilled in place, so
     * groupFolder and the move dialogs that receive this same object see new contents after a
     * reload.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Backing list that the item adapter is built over.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();
    /**
     * Popup for the most recent long press; held in a field so its own click listener can dismiss
     * it before acting.
     */
    CollectPpWindow albumOperatePpWindow;

    @Override
    protected int inflateLayoutId() {
        return R.layout.collect_file_fragment_v2;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isActivityRecreated) {
        // setAdapter must run before setAdapter3 below, which receives contentListAdapter;
        // otherwise a null adapter would be passed in.
        setAdapter();
        loadData();
        // Needed for helloEventBus to receive UpdateNotice; balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
        groupFolder.isFolderInfo=false;
        groupFolder.ic_find_folderTwo.setVisibility(View.GONE);
        groupFolder.screen.setVisibility(View.GONE);
        groupFolder.screenTwo.setVisibility(View.GONE);
        groupFolder.setRole(1);
        // Hands the item adapter to the folder view together with two vertical layout managers.
        groupFolder.setAdapter3(contentListAdapter,new LinearLayoutManager(mContext), 1,  new LinearLayoutManager(mContext),"");
        // Folder actions raised inside groupFolder are forwarded to this fragment's methods, which
        // send the request and reload on success.
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {
            @Override
            public void addFolder() {
                CollectVideoFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String folderIdt) {
                CollectVideoFragmentV2.this.addFolder2(folderIdt);
            }

            @Override
            public void delete(GroupNoticeV2 groupNoticeV2) {
                CollectVideoFragmentV2.this.delete(groupNoticeV2);
            }

            @Override
            public void updateNme(GroupNoticeV2 folderInfoDTO) {
                CollectVideoFragmentV2.this.updateNme(folderInfoDTO);
            }

            @Override
            public void moveTwoFolder(GroupNoticeV2 picturesInfo) {
                CollectVideoFragmentV2.this.moveTwoFolder(picturesInfo);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops UpdateNotice events from reaching a destroyed fragment and triggering loadData on
        // it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到更新通知时重新加载数据
     *
     * @param updateNotice
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNotice updateNotice) {
        loadData();
    }

    /**
     * Builds the row adapter plus its click and long-press handlers; called once from
     * onActivityCreated.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_group_video_list,noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder holder, GroupNoticeV2.GroupShareListBean item) {
                //日期
                String time_str = TimeUtils.s_long_2_str((item.getTime() <= 0 ?
                        item.createTime : item.getTime()) * 1000L);
                ImageView ivContent = holder.getView(R.id.iv_content);
                // The timestamp is getTime when positive, otherwise createTime, taken as seconds
                // and multiplied by 1000 for milliseconds. The formatted text is split on "-" and
                // parts 0, 1 and 2 are used as year, month and day, so a string shaped Y-M-D puts
                // D in tv_time and "M月\nY年" in tv_time_month.
                String[] split = time_str.split("-");
                holder.setText(R.id.tv_time, split[2]);
                holder.setText(R.id.tv_time_month, split[1] + "月\n" + split[0]+"年");
                // Rows from the same day share one header: when the previous row formats to the
                // same string, the header is hidden. For example, if rows 0 and 1 fall on the same
                // day, row 0 shows time_layout, riv_view and line, and row 1 hides them.
                // setVisible(false) leaves time_layout taking its space, while setGone(false)
                // collapses riv_view and line. The first row always shows them.
                if (holder.getPosition() > 0&&contentListAdapter.getData().size()>1) {
                    GroupNoticeV2.GroupShareListBean groupShareListBean = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(holder.getPosition() - 1);
                    String time_str3 = TimeUtils.s_long_2_str((groupShareListBean.getTime() <= 0 ?
                            groupShareListBean.createTime : groupShareListBean.getTime()) * 1000L);
                    if (time_str3.equals(time_str)) {
                        holder.setVisible(R.id.time_layout, false);
                        holder.setGone(R.id.riv_view,false);
                        holder.setGone(R.id.line,false);
                    } else {
                        holder.setVisible(R.id.time_layout, true);
                        holder.setGone(R.id.riv_view,true);
                        holder.setGone(R.id.line,true);
                    }
                } else {
                    holder.setVisible(R.id.time_layout, true);
                    holder.setGone(R.id.riv_view,true);
                    holder.setGone(R.id.line,true);
                }
                // The thumbnail is loaded by Glide straight from the video URL.
                Glide.with(CollectVideoFragmentV2.this.getActivity()).load(item.getUrl()).into(ivContent);
                // The message is used as the caption only when it is non-empty and holds no
                // "http"; otherwise the fixed placeholder text is shown.
                if (!TextUtils.isEmpty(item.msg) && !item.msg.contains("http")) {
                    holder.setText(R.id.tv_content, item.msg);
                } else {
                    holder.setText(R.id.tv_content, "视频收藏");
                }
                // Size from the resource is shown first. The background lookup below overwrites it
                // once it finishes, if the server reports a length.
                if (item.getResource() != null) {
                    holder.setText(R.id.tv_time_2, FileUtil.formatFileSize(item.getResource().getSize()));
                }
                // Tags the row with its item so the background result can tell whether this
                // recycled holder still shows the same item when it finishes.
                holder.itemView.setTag(R.id.tv_size, item);
                // Clears a duration left over from whichever item this holder showed before.
                holder.setText(R.id.tv_size, "");
                // The first lambda reports failures of the background task; the second runs off
                // the UI thread because both the metadata read and the length request go over the
                // network.
                AsyncUtils.doAsync(this, t -> {
                    Reporter.post("获取在线视频缩略图失败, " + item.getUrl(), t);
                }, t -> {
                    try {
                        //创建MediaMetadataRetriever对象
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        // Duration in milliseconds. If the metadata is missing, parseInt throws
                        // and the outer catch leaves tv_size blank.
                        int currentVideoTime;
                        try {
                            //设置数据源
                            mmr.setDataSource(item.getUrl(), new HashMap<String, String>());
                            //获得视频的时长（毫秒）
                            currentVideoTime = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } finally {
                            // Released in finally so the retriever is freed even when
                            // setDataSource or parsing throws.
                            mmr.release();
                        }
                        //获取视频文件大小
                        URL url = new URL(item.getUrl());
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // getContentLength returns -1 when the server sends no length, which is
                        // why the UI step only overwrites the size when it is non-negative.
                        int fileSize = conn.getContentLength();
                        conn.disconnect();
                        t.uiThread((e) -> {
                            // Skips the update if the holder has been rebound to another item
                            // meanwhile, so a slow lookup never writes onto the wrong row.
                            if (holder.itemView.getTag(R.id.tv_size) != item) {
                                return;
                            }
                            // timeParse turns the millisecond duration into display text.
                            holder.setText(R.id.tv_size, TimeUtils.timeParse(currentVideoTime));
                            if (fileSize >= 0) {
                                holder.setText(R.id.tv_time_2, FileUtil.formatFileSize(fileSize));
                            }
                        });
                    } catch (Exception e) {
                        // A failure only prints the trace, so the row keeps the resource size and
                        // an empty duration.
                        e.printStackTrace();
                    }
                });

            }
        };
        // A tap opens the preview screen, passing the item's URL under "video_file_path".
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String url = ((GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position)).getUrl();
                Intent intent = new Intent(mContext, ChatVideoPreviewActivity.class);
                intent.putExtra("video_file_path", url);
                mContext.startActivity(intent);
            }
        });

        // A long press opens the move/delete/forward popup anchored on the pressed row.
        contentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true reports the long press as consumed.
                showContentLongDialgo(view, position);
                return true;
            }
        });
    }


    /**
     * Creates a new popup for each long press. The listener dismisses it first and then dispatches
     * on the id of the clicked view; ids not listed do nothing.
     */
    private void showContentLongDialgo(View contentView, int position) {
        GroupNoticeV2.GroupShareListBean informationDTO = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);
        albumOperatePpWindow = new CollectPpWindow(mContext,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        albumOperatePpWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.tv_move_select:
                                move(informationDTO);
                                break;
                            case R.id.tv_delete:
                                deleteFile(informationDTO);
                                break;
                            case R.id.tv_forward:
                                // Forwarding wraps the video URL in an InstantMessage of type 4
                                // and passes it under "instantMessage" to the forward selection
                                // screen.
                                Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                                InstantMessage instantMessage = new InstantMessage();
                                instantMessage.setType(4);
                                instantMessage.setFilePath(informationDTO.getUrl());
                                intent.putExtra("instantMessage", instantMessage);
                                startActivity(intent);
                                break;
                        }
                    }
                });

        // Offsets are computed in integer pixels. For a row 300px wide and 90px tall at density 2,
        // x = -150 + 30 = -120 and y = -(90*4)/3 = -120, which lifts the popup above the bottom of
        // the row.
        albumOperatePpWindow.showAsDropDown(contentView, -contentView.getWidth() / 2 +
                DisplayUtil.dip2px(getContext(), 15), -contentView.getHeight() * 4 / 3);
    }

    /**
     * Deletes one collected item by its emojiId with type "2". On success the progress dialog is
     * left for loadData, whose response or error calls dismissProgressDialog; a failed result or
     * network error dismisses it here.
     */
    private void deleteFile(GroupNoticeV2.GroupShareListBean noticeListBean) {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        Map<String, String> params = new HashMap<>();
        params.put("emojiId", noticeListBean.emojiId);
        params.put("type", "2");
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        HttpUtils.get().url(coreManager.getConfig().DELETEUSERGROUPSHARE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        if (result.getResultCode() == 1) {
                            ToastUtils.showShort("删除成功");
                            loadData();
                        } else {
                            ToastUtils.showShort("删除失败");
                            DialogHelper.dismissProgressDialog();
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
     * Moves one item into a folder picked in the dialog. Every top-level folder and each entry of
     * its groupAlbumList gets tag 0 first, because the same objects in list are reused for each
     * dialog and each load.
     */
    private void move(GroupNoticeV2.GroupShareListBean noticeListBean) {
        for (GroupNoticeV2 item : list) {
            item.tag = 0;
            if (item.groupAlbumList != null) {
                for (GroupNoticeV2 item2 : item.groupAlbumList) {
                    item2.tag = 0;
                }
            }
        }
        GroupNoticeMoveDialog groupNoticeMoveDialog = new GroupNoticeMoveDialog(getContext(), true, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {
                // The folders parameter is a JSON array with one map, shaped like
                // [{"folderId":…,"shareId":<emojiId>,"type":2,"opType":"3"}]; move is the only
                // method here that sends opType "3" with a shareId.
                List<Map<String, Object>> folderDTOList = new ArrayList<>();
                Map<String, Object> playerList = new HashMap<String, Object>();

                playerList.put("folderId", folderId);
                playerList.put("shareId", noticeListBean.emojiId);
                playerList.put("type", 2);
                playerList.put("opType", "3");
                folderDTOList.add(playerList);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folderDTOList));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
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

                            // A network failure shows a message and the list keeps its old state.
                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });

            }
        });
        groupNoticeMoveDialog.show();

    }


    /**
     * Deletes a folder through the DELETEUSERFOLDER endpoint and reloads on success; on a failed
     * result code it shows the server message.
     */
    private void delete(GroupNoticeV2 folderInfoDTO) {
        // A folder with an empty or null folderId is refused locally with a message instead of
        // being sent to the server.
        if (!TextUtils.isEmpty(folderInfoDTO.folderId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("folderId", folderInfoDTO.folderId);
            HttpUtils.get().url(coreManager.getConfig().DELETEUSERFOLDER)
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
     * Fetches the collection in one request: page 0 with pageSize 1000, empty keyword, fileType
     * "1", type "2", so at most 1000 top-level entries arrive per load.
     */
    private void loadData() {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "1");
        params.put("type", "2");
        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();

                        // A failed result code or null data leaves list and the folder view
                        // unchanged and shows nothing.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            for (GroupNoticeV2 item : result.getData()) {
                                // Subfolders arriving in groupUserAlbumList are copied into
                                // groupAlbumList, the field that move() walks, so both server
                                // shapes read the same way.
                                if (item.groupUserAlbumList != null) {
                                    item.groupAlbumList = item.groupUserAlbumList;
                                }
                            }
                            // Cleared and refilled rather than reassigned, so every holder of this
                            // list object keeps seeing current data.
                            list.clear();
                            list.addAll(result.getData());
                            groupFolder.setData(list);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On network error only the progress dialog is closed; the previous
                        // folders stay on screen.
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Moves a folder under another one picked in the dialog: parentFolderId is the target,
     * folderId the folder being moved, opType "4". Success reloads, and a failed result shows the
     * server message.
     */
    private void moveTwoFolder(GroupNoticeV2 picturesInfo) {
        GroupNoticeMoveDialog groupNoticeMoveDialog = new GroupNoticeMoveDialog(getContext(), picturesInfo, false, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {
                List<Map<String, Object>> folderDTOList = new ArrayList<>();
                Map<String, Object> playerList = new HashMap<String, Object>();
                playerList.put("parentFolderId", folderId);
                playerList.put("folderId", picturesInfo.folderId);
                playerList.put("type", 2);
                playerList.put("opType", "4");
                folderDTOList.add(playerList);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folderDTOList));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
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
            }
        });
        groupNoticeMoveDialog.show();
    }


    /**
     * Renames a folder through the shared USER_ADD_FILE endpoint with folderName, folderId and
     * opType "2".
     */
    private void updateNme(GroupNoticeV2 picturesInfo) {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(),
                new InputModiyPhotoDialog.setInputListener() {
                    @Override
                    public void inputSure(String name) {
                        // An empty name is rejected with a message and nothing is sent.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showToast(mContext, "请输入文件夹名字");
                            return;
                        }
                        // Spaces are removed before the sensitive-word check, so "a b" is checked
                        // as "ab"; a match is rejected with a message.
                        if (!TextUtils.isEmpty(name) && SensitiveWordsUtils.contains(name.replace(" ", ""))) {
                            ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                            return;
                        }
                        List<Map<String, Object>> folderDTOList = new ArrayList<>();
                        Map<String, Object> playerList = new HashMap<String, Object>();
                        playerList.put("folderName", name);
                        playerList.put("folderId", picturesInfo.folderId);
                        playerList.put("type", 2);
                        playerList.put("opType", "2");
                        folderDTOList.add(playerList);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("access_token", coreManager.getSelfStatus().accessToken);
                        params.put("folders", JSON.toJSONString(folderDTOList));
                        HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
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
                    }
                });
        inputModiyPhotoDialog.show();
    }

    /**
     * Creates a subfolder under folderIdt: the request carries parentFolderId plus opType "1", and
     * uses the same empty-name and sensitive-word checks as renaming.
     */
    private void addFolder2(String folderIdt) {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                if (!TextUtils.isEmpty(name) && SensitiveWordsUtils.contains(name.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }

                List<Map<String, Object>> folderDTOList = new ArrayList<>();
                Map<String, Object> playerList = new HashMap<String, Object>();
                playerList.put("folderName", name);
                playerList.put("parentFolderId", folderIdt);
                playerList.put("type", 2);
                playerList.put("opType", "1");
                folderDTOList.add(playerList);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folderDTOList));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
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
            }
        });
        inputModiyPhotoDialog.show();
    }


    /**
     * Creates a top-level folder: the same opType "1" request as addFolder2 but without
     * parentFolderId.
     */
    private void addFolder() {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                if (!TextUtils.isEmpty(name) && SensitiveWordsUtils.contains(name.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }
                List<Map<String, Object>> folderDTOList = new ArrayList<>();
                Map<String, Object> playerList = new HashMap<String, Object>();
                playerList.put("folderName", name);
                playerList.put("type", 2);
                playerList.put("opType", "1");
                folderDTOList.add(playerList);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folderDTOList));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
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
            }
        });
        inputModiyPhotoDialog.show();
    }

}
