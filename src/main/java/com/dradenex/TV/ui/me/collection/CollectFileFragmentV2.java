/*
 * Shows the user's collected files grouped into folders inside a GroupFolderView, and lets the
 * user manage both the files and the folders. loadData fetches the folder tree from the server and
 * hands it to the folder view, while the file rows are drawn by contentListAdapter. A long press
 * on a file opens a popup to delete, forward or move it, and the folder view calls back here to
 * create, rename, delete or move folders. Each successful change on the server triggers loadData
 * again, and an UpdateNotice posted on EventBus does the same. The field list holds the latest
 * tree, and the move dialogs read it.
 */
package com.dradenex.TV.ui.me.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.mucfile.bean.MucFileBean;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class CollectFileFragmentV2 extends EasyFragment {
    /**
     * The Bundle is always empty, and this class never reads any arguments from it.
     */
    public static CollectFileFragmentV2 newInstance() {
        Bundle args = new Bundle();
        CollectFileFragmentV2 fragment = new CollectFileFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.collect_file_fragment_v2;
    }

    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * This is the folder tree from the last successful loadData. The same object is given to
     * groupFolder and to both move dialogs, so loadData refills it in place rather than replacing
     * it.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Backing list of contentListAdapter. Nothing in this class writes to it.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();

    private BaseQuickAdapter contentListAdapter;
    /**
     * Kept as a field so the popup's own click handler can dismiss it. Each long press creates a
     * new popup and overwrites this field.
     */
    CollectPpWindow albumOperatePpWindow;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean fromBottom) {
        // setAdapter must run before setAdapter3 below, because that call hands over
        // contentListAdapter and it would otherwise still be null.
        setAdapter();
        loadData();

        // Registered here and unregistered in onDestroy. While registered, any posted UpdateNotice
        // reloads the tree through helloEventBus.
        EventBus.getDefault().register(this);
        groupFolder.isFolderInfo = false;
        groupFolder.screen.setVisibility(View.GONE);
        groupFolder.screenTwo.setVisibility(View.GONE);
        groupFolder.setRole(1);
        groupFolder.setAdapter3(contentListAdapter, new LinearLayoutManager(mContext), 1, new LinearLayoutManager(mContext), "");
        // Each folder-view callback forwards to a private method of the same name (updateNme,
        // delete, moveTwoFolder), or to addFolder2 for a subfolder. Each of these sends one
        // request and reloads only when the server returns result code 1.
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {
            @Override
            public void addFolder() {
                CollectFileFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String folderId) {
                addFolder2(folderId);
            }

            @Override
            public void delete(GroupNoticeV2 noticeV2) {
                CollectFileFragmentV2.this.delete(noticeV2);
            }

            @Override
            public void updateNme(GroupNoticeV2 noticeV2) {
                CollectFileFragmentV2.this.updateNme(noticeV2);
            }

            @Override
            public void moveTwoFolder(GroupNoticeV2 noticeV2) {
                CollectFileFragmentV2.this.moveTwoFolder(noticeV2);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onActivityCreated, so the destroyed fragment stops
        // receiving UpdateNotice reloads.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNotice notice) {
        loadData();
    }

    private void setAdapter() {
        // Binds one collected file per row: a type icon chosen from the url extension, a display
        // name, the sender's nickname, an optional title and a creation time.
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_group_file_list, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder holder, GroupNoticeV2.GroupShareListBean item) {
                // With no url, the row is left blank, not even nickname, title or time.
                String url = item.getUrl();
                // Rows are recycled, so all four text views are cleared first. Otherwise a row
                // could keep text from the item it showed before.
                holder.setText(R.id.tv_content, "");
                holder.setText(R.id.tv, "");
                holder.setText(R.id.tv_content_title, "");
                holder.setText(R.id.tv_time, "");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // With no '.' in the url, the icon and the name are skipped, but the nickname,
                // title and time below are still set. For example, "docs/Notes.TXT" gives
                // extension "txt" for the icon.
                int dotIndex = url.lastIndexOf(".");// 找到最后一个"."的下标位置
                if (dotIndex != -1) {
                    String end = url.substring(dotIndex + 1).toLowerCase();// 取得后缀名并转成小写
                    AvatarHelper.getInstance().fillFileView(end, (ImageView) holder.getView(R.id.iv_content));
                    // Takes the part after the last '/'. With no '/', lastIndexOf returns -1 and
                    // +1 gives 0, so the whole url is used. For example, "docs/Notes.TXT" becomes
                    // "notes.txt".
                    String fileName = url.substring(url.lastIndexOf("/") + 1).toLowerCase(); // 取得url的文件名并转成小写
                    String msgJsonData = item.getMsgJsonData();
                    // A stored fileName takes priority, but it is shown only when it is a
                    // "storage/" path. Otherwise tv_content stays blank.
                    if (!TextUtils.isEmpty(item.fileName)) {
                        // For example, item.fileName "x/storage/y/a.pdf" shows "a.pdf".
                        if (item.fileName.contains("storage/")) {
                            int i = item.fileName.lastIndexOf("/");
                            holder.setText(R.id.tv_content, item.fileName.substring(i + 1));
                        }
                    } else {
                        // When there is no stored fileName, the fallback order is: the url file
                        // name, then msg, then the "fileName" key parsed from msgJsonData. The url
                        // name is empty only when the url ends in '/', for example "dir.v/", which
                        // lets msg show instead.
                        if (!TextUtils.isEmpty(fileName)) {
                            holder.setText(R.id.tv_content, fileName);
                        } else if (!TextUtils.isEmpty(item.msg)) {
                            holder.setText(R.id.tv_content, item.msg);
                        } else if (!TextUtils.isEmpty(msgJsonData)) {
                            JSONObject jsonObject = JSONObject.parseObject(msgJsonData);
                            if (!TextUtils.isEmpty(msgJsonData)) {
                                holder.setText(R.id.tv_content, jsonObject.getString("fileName"));
                            } else {
                                holder.setText(R.id.tv_content, jsonObject.getString("fileName"));
                            }
                        } else {
                            holder.setText(R.id.tv_content, fileName);
                        }
                    }
                }

                holder.setText(R.id.tv, item.getNickname());
                // A non-empty title shows the title view and the divider. An empty title sets both
                // to gone, so the row collapses.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.setVisible(R.id.line, true);
                    holder.setVisible(R.id.tv_content_title, true);
                } else {
                    holder.setGone(R.id.tv_content_title, false);
                    holder.setGone(R.id.line, false);
                }
                holder.setText(R.id.tv_content_title, item.getTitle());

                // createTime is treated as seconds. The cast to long comes before multiplying by
                // 1000, because an int createTime of 3,000,000 times 1000 is 3,000,000,000, which
                // would overflow int.
                holder.setText(R.id.tv_time, TimeUtils.f_long_2_str((long) item.createTime * 1000));
            }
        };
        // Returning true marks the long press as handled, and the popup offers the file actions.
        contentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showContentLongDialgo(view, position);
                return true;
            }
        });
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MucFileBean mucFileBean = new MucFileBean();
                // requireNonNull throws if the adapter has no item at this position. A null url
                // makes the click do nothing.
                String url = Objects.requireNonNull((GroupNoticeV2.GroupShareListBean) contentListAdapter.getItem(position)).getUrl();
                if (url == null) {
                    return;
                }
                int dotIndex = url.lastIndexOf(".");// 找到最后一个"."的下标位置
                // With no extension the type is never set, so the bean keeps whatever default
                // MucFileBean has.
                if (dotIndex != -1) {
                    String end = url.substring(dotIndex + 1).toLowerCase();// 取得后缀名并转成小写
                    mucFileBean.setType(getFileType(end));
                }
                // For example, url "a/b/Report.PDF" gives type 10 from "pdf", and name and
                // nickname "report.pdf".
                String fileName = url.substring(url.lastIndexOf("/") + 1).toLowerCase(); // 取得url的文件名并转成小写
                mucFileBean.setNickname(fileName);
                mucFileBean.setUrl(url);
                mucFileBean.setName(fileName);

                FileUtil.downLoadFile(mucFileBean);
            }
        });
    }

    /**
     * Maps a lowercase extension to the integer type code stored in MucFileBean. Only exact
     * matches count: "mp4" gives 3 and "ppt" gives 4, while "pptx" and any unknown extension fall
     * through to 9.
     */
    private int getFileType(String end) {
        if ("mp3".equals(end)) {
            return 2;
        } else if (end.equals("mp4") || end.equals("avi")) {
            return 3;
        } else if (end.equals("xls")) {
            return 5;
        } else if (end.equals("doc") || end.equals("docx")) {
            return 6;
        } else if (end.equals("ppt")) {
            return 4;
        } else if (end.equals("pdf")) {
            return 10;
        } else if (end.equals("apk")) {
            return 11;
        } else if (end.equals("txt")) {
            return 8;
        } else if (end.equals("rar") || end.equals("zip")) {
            return 7;
        } else {
            return 9;
        }
    }

    private void showContentLongDialgo(View v, int posotion) {
        // The item is read now and captured by the listener, so the popup acts on the row that was
        // long-pressed.
        GroupNoticeV2.GroupShareListBean informationDTO = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(posotion);
        albumOperatePpWindow = new CollectPpWindow(mContext, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The popup is dismissed first, whichever of the three actions is tapped.
                albumOperatePpWindow.dismiss();
                switch (view.getId()) {
                    case R.id.tv_delete:
                        deleteFile(informationDTO);
                        break;
                    case R.id.tv_forward:
                        // Forwarding hands SelectForwadActivity an InstantMessage of type 3, with
                        // the file's msg as its original name and its url as the path.
                        Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                        InstantMessage instantMessage = new InstantMessage();
                        instantMessage.setType(3);
                        instantMessage.setoFileName(informationDTO.msg);
                        instantMessage.setFilePath(informationDTO.getUrl());
                        intent.putExtra("instantMessage", instantMessage);
                        startActivity(intent);
                        break;
                    case R.id.tv_move_select:
                        move(informationDTO);
                        break;
                }
            }
        });

        // The popup is anchored on the pressed row. Its x offset is half the row width to the left
        // plus 15dp, and its y offset is minus the row height. For example, a 400px-wide row gives
        // x = -200 + dip2px(15).
        albumOperatePpWindow.showAsDropDown(v, -((v.getWidth()) / 2) + DisplayUtil.dip2px(getContext(), 15), -((v.getHeight())));
    }

    private void deleteFile(GroupNoticeV2.GroupShareListBean informationDTO) {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        Map<String, String> params = new HashMap<>();
        // The file is identified to the server by its emojiId, with type "3".
        params.put("emojiId", informationDTO.emojiId);
        params.put("type", "3");
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());

        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        HttpUtils.get().url(coreManager.getConfig().DELETEUSERGROUPSHARE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        // On success the progress dialog is left open. loadData then dismisses it
                        // when its own response or error arrives.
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

    private void move(GroupNoticeV2.GroupShareListBean noticeListBean) {
        // Clears the tag marks on the top-level folders and on their direct groupAlbumList
        // children before the dialog shows them. Deeper levels are not touched.
        for (GroupNoticeV2 item : list) {
            item.tag = 0;
            if (item.groupAlbumList != null) {
                for (GroupNoticeV2 value : item.groupAlbumList) {
                    value.tag = 0;
                }
            }
        }
        new GroupNoticeMoveDialog(getContext(), true, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {//文件动到文件夹
                List<Object> mList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                // The request carries a one-element JSON array under "folders", for example
                // [{"folderId":F,"shareId":emojiId,"type":3,"opType":"3"}]. Key order is not fixed
                // because a HashMap is used.
                map.put("folderId", folderId);
                map.put("shareId", noticeListBean.emojiId);
                map.put("type", 3);
                map.put("opType", "3");
                mList.add(map);
                Map<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(mList));
                // All folder changes in this class go to USER_ADD_FILE and differ only in opType.
                // The callers here use "1" to create, "2" to rename, "3" to move a file and "4" to
                // move a folder.
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }
                            }

                            // A failed request shows a network error and does not reload.
                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        }).show();
    }

    private void delete(GroupNoticeV2 item) {
        // An empty folderId marks the default folder. It gets a toast and no request is sent.
        if (!TextUtils.isEmpty(item.folderId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("folderId", item.folderId);
            HttpUtils.get().url(coreManager.getConfig().DELETEUSERFOLDER)
                    .params(params)
                    .build()
                    .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                        @Override
                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                            // Neither a success nor a non-1 result code shows a toast. Only
                            // success reloads.
                            if (result.getResultCode() == 1) {
                                loadData();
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

    private void loadData() {
        // The progress dialog is shown on every call, including reloads after changes and EventBus
        // notices. Both callbacks below dismiss it.
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        // Fetches one page of at most 1000 entries, with an empty keyword, fileType "1" and type
        // "3".
        params.put("pageIndex", String.valueOf(0));
        params.put("pageSize", String.valueOf(1000));
        params.put("fileType", "1");
        params.put("type", "3");

        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            for (GroupNoticeV2 item : result.getData()) {
                                // Nested folders arrive as groupUserAlbumList and are copied into
                                // groupAlbumList, which is the field move() resets.
                                if (item.groupUserAlbumList != null) {
                                    item.groupAlbumList = item.groupUserAlbumList;
                                }
                            }
                            // The list is only replaced on result code 1 with non-null data. An
                            // error or a failed result leaves the old tree displayed.
                            list.clear();
                            list.addAll(result.getData());
                            groupFolder.setData(list);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    private void moveTwoFolder(GroupNoticeV2 item) {
        // Unlike move(), this dialog is given the folder being moved and false. The chosen
        // folderId becomes its new parent.
        new GroupNoticeMoveDialog(getContext(), item, false, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {
                List<Object> mList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("parentFolderId", folderId);
                // The folder being moved is item.folderId, and the target is parentFolderId.
                map.put("folderId", item.folderId);
                map.put("type", 3);
                map.put("opType", "4");
                mList.add(map);
                Map<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(mList));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        }).show();
    }

    private void updateNme(GroupNoticeV2 item) {
        // Empty input is rejected with a toast and no request. Otherwise the new name is sent with
        // opType "2" for item.folderId.
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {

            @Override
            public void inputSure(String what) {
                if (TextUtils.isEmpty(what)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                List<Object> mList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", what);
                map.put("folderId", item.folderId);
                map.put("type", 3);
                map.put("opType", "2");
                mList.add(map);
                Map<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(mList));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        }).show();
    }

    /**
     * Creates a subfolder: same as addFolder, but with parentFolderId set to the folder the view
     * reported.
     */
    private void addFolder2(String folderId) {
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {

            @Override
            public void inputSure(String what) {
                if (TextUtils.isEmpty(what)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                List<Object> mList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", what);
                map.put("parentFolderId", folderId);
                map.put("type", 3);
                map.put("opType", "1");
                mList.add(map);
                Map<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(mList));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        }).show();
    }

    /**
     * Creates a top-level folder. The payload has no parentFolderId, for example
     * [{"folderName":"A","type":3,"opType":"1"}].
     */
    private void addFolder() {
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {

            @Override
            public void inputSure(String what) {
                if (TextUtils.isEmpty(what)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                List<Object> mList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", what);
                map.put("type", 3);
                map.put("opType", "1");
                mList.add(map);
                Map<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(mList));
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE)
                        .params(params)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    loadData();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        }).show();
    }


}
