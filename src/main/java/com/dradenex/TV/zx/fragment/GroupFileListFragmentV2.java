/*
 * Shows a group room's shared files sorted into folders, loads them from the server into a
 * GroupFolderView and offers folder and file operations on them. onActivityCreated reads roomId,
 * isWg and role from the arguments, builds the file-row adapter, starts loading, and routes the
 * view's folder callbacks to the add, rename, delete and move methods below. Each of those methods
 * sends one request to the server and, on success, re-runs loadData. loadData refills the shared
 * list field and passes it to the view, and the move dialogs read that same list. Tapping a file
 * row downloads it; a long press opens an operations popup only when the role or the download
 * flags allow it.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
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
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.mucfile.bean.MucFileBean;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class GroupFileListFragmentV2 extends EasyFragment {

    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * Group id sent with every folder, file and listing request; read from the fragment arguments
     * before any request is made.
     */
    private String roomId;
    /**
     * Member role from the arguments; values 1 and 2 always unlock the long-press popup in
     * isMoreOperate, and it is also passed to the view and the popup.
     */
    private int role;
    /**
     * Picks which download flag gates the popup in isMoreOperate (isWatchDownload when true,
     * isMemberDownload when false), and is also handed to the popup window.
     */
    private boolean isWg;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_v2;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {
        roomId = getArguments().getString("roomId");
        isWg=getArguments().getBoolean("isWg");
        role = getArguments().getInt("role");
        setAdapter();
        loadData();
        EventBus.getDefault().register(this);
        groupFolder.setRole(role);
        groupFolder.setAdapter3(contentListAdapter,new LinearLayoutManager(mContext),1,new LinearLayoutManager(mContext),roomId);
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {
            @Override
            public void addFolder() {//添加一级文件夹
                    GroupFileListFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String folderId) {//添加二级文件夹
                GroupFileListFragmentV2.this.addFolder2(folderId);
            }

            @Override
            public void delete(GroupNoticeV2 picturesInfo) {
                GroupFileListFragmentV2.this.delete(picturesInfo);
            }

            @Override
            public void updateNme(GroupNoticeV2 picturesInfo) {
                GroupFileListFragmentV2.this.updateNme(picturesInfo);
            }

            @Override
            public void moveTwoFolder(GroupNoticeV2 picturesInfo) {
                GroupFileListFragmentV2.this.moveTwoFolder(picturesInfo);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNotice message) {
        loadData();
    }

    /**
     * Row adapter for files inside a folder; it is created in setAdapter and shared with
     * GroupFolderView and the long-press handler.
     */
    private BaseQuickAdapter contentListAdapter;

    /**
     * Builds the file-row adapter with a click listener that downloads and a long-press listener
     * that opens the operations popup.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_group_file_list, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.GroupShareListBean item) {
                String url = item.getUrl();
                int index = url.lastIndexOf(".");
                if (index != -1) {
                    String extension = url.substring(index + 1).toLowerCase();
                    AvatarHelper.getInstance().fillFileView(extension, (ImageView) helper.getView(R.id.iv_content));
                    String fileName = url.substring(url.lastIndexOf("/") + 1).toLowerCase();
                    // The resource's original file name is shown when it exists; otherwise the
                    // lower-cased last path segment of the url is used.
                    if (item.getResource() != null && item.getResource().getoFileName() != null) {
                        helper.setText(R.id.tv_content, item.getResource().getoFileName());
                    } else {
                        helper.setText(R.id.tv_content, fileName);
                    }
                    helper.setText(R.id.nick_name_tv,item.getNickname());
                    helper.setText(R.id.nick_name_tv,item.getNickname());
                    // The two title views are shown only when the item has a non-empty title.
                    if (!TextUtils.isEmpty(item.getTitle())){
                        helper.setVisible(R.id.tv_name_main,true);
                        helper.setVisible(R.id.tv_file_name,true);
                    }else{
                        helper.setGone(R.id.tv_name_main,false);
                        helper.setGone(R.id.tv_file_name,false);
                    }
                    helper.setText(R.id.tv_file_name,item.getTitle());
                    // The item time is treated as seconds; multiplying by the long literal 1000L
                    // gives milliseconds in long arithmetic before formatting.
                    helper.setText(R.id.tv_time, TimeUtils.f_long_2_str(item.getTime() * 1000L));
                }
            }
        };
        contentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showContentLongDialgo(view,position);
                // Returning true consumes the long press, so no normal click (and no download)
                // follows when the finger lifts.
                return true;
            }
        });
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Tapping a row downloads the file: a MucFileBean is filled from the url alone and
            // passed to FileUtil.downLoadFile.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MucFileBean object = new MucFileBean();
                final GroupNoticeV2.GroupShareListBean item = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getItem(position);
                // requireNonNull turns a missing item at this position into an immediate
                // NullPointerException.
                String url =  Objects.requireNonNull(item).getUrl();
                int index = url.lastIndexOf(".");
                if (index != -1) {
                    String extension = url.substring(index + 1).toLowerCase();
                    // The type is set only when the url has an extension; without one the bean
                    // keeps its default type.
                    object.setType(getFileType(extension));
                }
                // The same lower-cased last url segment serves as both nickname and name, so
                // "a/B.TXT" becomes "b.txt" for both.
                String name = url.substring(url.lastIndexOf("/") + 1).toLowerCase();
                object.setNickname(name);
                object.setUrl(url);
                object.setName(name);
                FileUtil.downLoadFile(object);
            }
        });
    }

    /**
     * Maps an already lower-cased extension to a numeric file type code by exact match; anything
     * unlisted returns 9. For example "docx" gives 6, "zip" gives 7, and "xlsx" gives 9 because
     * only "xls" is listed.
     */
    private int getFileType(String extension) {
        if ("mp3".equals(extension)) {
            return 2;
        } else if (extension.equals("mp4") || extension.equals("avi")) {
            return 3;
        } else if (extension.equals("xls")) {
            return 5;
        } else if (extension.equals("doc") || extension.equals("docx")) {
            return 6;
        } else if (extension.equals("ppt")) {
            return 4;
        } else if (extension.equals("pdf")) {
            return 10;
        } else if (extension.equals("apk")) {
            return 11;
        } else if (extension.equals("txt")) {
            return 8;
        } else if (extension.equals("rar") || extension.equals("zip")) {
            return 7;
        } else {
            return 9; // other
        }
    }
    /**
     * Kept as a field so the click listener created with it can dismiss it; each qualifying long
     * press replaces it with a new window.
     */
    AlbumOperatePpWindow albumOperatePpWindow;
    /**
     * Copies the item's public, forward and download flags into an ActivityList for the popup,
     * then shows the popup only if isMoreOperate allows it.
     */
    private void showContentLongDialgo(View view,int position) {
        final GroupNoticeV2.GroupShareListBean ainformationDTO = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);
        ActivityList informationDTO=new ActivityList();
        informationDTO.setIsPublic(ainformationDTO.getIsPublic());
        informationDTO.setForward(ainformationDTO.getForward());
        informationDTO.setForwardId(ainformationDTO.getForwardId());
        informationDTO.setIsMemberDownload(ainformationDTO.getIsMemberDownload());
        informationDTO.setIsWatchDownload(ainformationDTO.getIsWatchDownload());
        // When isMoreOperate is false the long press does nothing visible.
        if (isMoreOperate(ainformationDTO)) {
             albumOperatePpWindow = new AlbumOperatePpWindow(mContext, role,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            // The popup is dismissed before the chosen action runs, so any dialog
                            // the action opens does not sit under it.
                            albumOperatePpWindow.dismiss();
                            switch (v.getId()) {
                                // Forwarding wraps the file in an InstantMessage of type 3 that
                                // carries its url as the file path and, when present, the original
                                // file name, then hands it to SelectForwadActivity.
                                case R.id.tv_forward: {
                                    Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                                    InstantMessage instantMessage = new InstantMessage();
                                    instantMessage.setType(3);
                                    if (ainformationDTO.getResource() != null) {
                                        instantMessage.setoFileName(ainformationDTO.getResource().getoFileName());
                                    }
                                    instantMessage.setFilePath(ainformationDTO.getUrl());
                                    intent.putExtra("instantMessage", instantMessage);
                                    startActivity(intent);
                                }
                                break;
                                case R.id.tv_move_select: {
                                    // Moving opens the room folder picker built from the shared
                                    // list field.
                                    move(ainformationDTO);
                                }
                                break;
                                case R.id.tv_delete: {//删除功能
                                    // Deleting a shared file goes through GroupUtils with the
                                    // share id and room id, and the list is reloaded when the
                                    // listener fires.
                                    GroupUtils.deleteGroupShare(getContext(), ainformationDTO.getShareId(), roomId, "1", new UpdateDataListener() {
                                        @Override
                                        public void updateData(String value) {
                                            loadData();
                                        }
                                    });
                                }
                                break;
                                // Saving posts a one-element JSON array describing the file to the
                                // collection endpoint; the file name and size fields are added
                                // only when a resource is attached.
                                case R.id.tv_save: {
                                    JSONArray array = new JSONArray();
                                    JSONObject object = new JSONObject();
                                    object.put("type", "3");
                                    object.put("title", ainformationDTO.getTitle());
                                    if (ainformationDTO.getResource() != null) {
                                        object.put("folad", ainformationDTO.getResource().getoFileName());
                                        object.put("msg", ainformationDTO.getResource().getoFileName());
                                        object.put("fileName", ainformationDTO.getResource().getoFileName());
                                        object.put("fileSize", ainformationDTO.getResource().getSize());
                                    }
                                    object.put("url", ainformationDTO.getUrl());
                                    array.add(object);
                                    String json2 = JSON.toJSONString(array);
                                    Map<String, String> params = new HashMap<>();
                                    params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                                    params.put("url", ainformationDTO.getUrl());
                                    params.put("type", "3");
                                    if (!TextUtils.isEmpty(json2)) {
                                        params.put("emoji", json2);
                                    }
                                    DialogHelper.showDefaulteMessageProgressDialog(mContext);
                                    HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().Collection_ADD).params(params).build()
                                            .execute(new BaseCallback<CollectBean>(CollectBean.class) {
                                                @Override
                                                public void onResponse(ObjectResult<CollectBean> result) {
                                                    DialogHelper.dismissProgressDialog();
                                                    // On result code 1 the returned collection id and
                                                    // type go to moveSave, which may offer a folder for
                                                    // the saved entry.
                                                    if (result.getResultCode() == 1) {
                                                        ToastUtils.showLong("保存成功");
                                                        moveSave(result.getData().getEmojiId(),result.getData().getType());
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
                                }
                                break;
                            }
                        }
                    }, informationDTO, isWg, true,true);
            // The popup opens above the row, shifted left by half the row width plus 15dp. For
            // example, a 300px by 90px row at density 2 gives x = -150 + 30 = -120, and y =
            // -90*4/3 = -120 for the first row or -90*5/3 = -150 for the others.
            if (position == 0) {
                albumOperatePpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -view.getHeight()*4/3 );
            } else {
                albumOperatePpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -view.getHeight()*5/3 );
            }
        }
    }
    private void moveSave(String emojiId,int type) {// for types 1-3, offers to move the saved item into one of the user's folders
        // Types other than 1, 2 and 3 stop here with only a success toast, and no folder request
        // is made.
        if (type!=1&&type!=2&&type!=3){
            Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
            return;
        }
        // Fetches up to 1000 of the user's own collection folders for this type (page 0, fileType
        // 0) to fill the picker.
        DialogHelper.showMessageProgressDialog(getContext(), "");
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("keyword","");
        params.put("pageIndex","0");
        params.put("pageSize","1000");
        params.put("fileType","0");
        params.put("type",""+type);
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().COLLECTIONFILEV2).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
            @Override
            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                DialogHelper.dismissProgressDialog();
                // The picker appears only on result code 1 with data; otherwise the progress
                // dialog closes and nothing else is shown.
                if (result.getResultCode()== 1&& result.getData()!=null){
                    new GroupNoticeMoveDialog(getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener(final String folderId) {
                            List<Map<String,Object>>list=new ArrayList<>();
                            Map<String,Object>map=new HashMap<>();
                            map.put("folderId",folderId);
                            map.put("shareId",emojiId);
                            map.put("type",type);
                            map.put("opType","3");
                            list.add(map);
                            Map<String,String>params=new HashMap<>();
                            params.put("access_token",CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
                            params.put("folders",JSON.toJSONString(list));
                            HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().USER_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                @Override
                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                    if (result.getResultCode()==1){
                                        Toast.makeText(mContext, "文件夹设置成功！", Toast.LENGTH_SHORT).show();
                                    }else{
                                        ToastUtils.showShort(result.getResultMsg());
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

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }
    /**
     * Moves one shared file into a room folder picked from the folder tree loaded by loadData.
     */
    private void move(GroupNoticeV2.GroupShareListBean itemData) {
        // Every top-level folder and every entry in its groupAlbumList gets tag 0, so the dialog
        // starts from uniform tags on these reused objects instead of whatever a previous dialog
        // left.
        for (GroupNoticeV2 groupNoticeV2 : list) {
            groupNoticeV2.tag=0;
            if (groupNoticeV2.groupAlbumList!=null){
                for (GroupNoticeV2 groupNoticeV22 : groupNoticeV2.groupAlbumList) {
                    groupNoticeV22.tag=0;
                }
            }
        }
        new GroupNoticeMoveDialog(getContext(), true, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(final String folderId) {
                List<Map<String,Object>>list=new ArrayList<>();
                Map<String,Object>map=new HashMap<>();
                map.put("folderId",folderId);
                map.put("shareId",itemData.shareId);
                map.put("roomType","1");
                map.put("opType","3");
                list.add(map);
                Map<String,String>params=new HashMap<>();
                params.put("access_token",coreManager.getSelfStatus().accessToken);
                params.put("folders",JSON.toJSONString(list));
                params.put("roomId",roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        if (result.getResultCode()==1){
                            loadData();
                            ToastUtils.showShort("移动成功！");
                        }else{
                            ToastUtils.showShort(result.getResultMsg());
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
     * Roles 1 and 2 always qualify. Other roles qualify only when the flag chosen by isWg is 0.
     * For example, role 3 with isWg false and isMemberDownload 1 gives false, so no popup.
     * isMemberDownload may have been overwritten by loadData from the forward info that matches
     * this room.
     */
    private boolean isMoreOperate(GroupNoticeV2.GroupShareListBean itemData) {
        return role == 1 || role == 2 || (isWg ? itemData.getIsWatchDownload() == 0 : itemData.getIsMemberDownload() == 0);
    }

    /**
     * Folder tree from the last successful load; it is refilled in place, so GroupFolderView and
     * the move dialogs keep seeing the same list object. Locals named list inside the callbacks
     * shadow it.
     */
    private List<GroupNoticeV2> list=new ArrayList<>();
    /**
     * Only folders with a non-empty folderId can be deleted; a folder without one gets an error
     * toast, and no request is sent.
     */
    private void delete(GroupNoticeV2 picturesInfo) {
        if (!TextUtils.isEmpty(picturesInfo.folderId)) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("folderId", picturesInfo.folderId);
            params.put("type", "1");
            params.put("roomId", roomId);
            HttpUtils.get().url(coreManager.getConfig().DELETE_FOLDER_V2).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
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
        }else{
            ToastUtil.showToast(mContext,"系统创建默认文件夹不能删除");
        }
    }

    /**
     * Initial, empty backing list handed to the row adapter in setAdapter.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();

    /**
     * Requests up to 1000 of the room's shared-file folders (page 0, fileType 1, type 1). A
     * progress dialog stays open until the response or the error arrives.
     */
    private void loadData() {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "1");
        params.put("type", "1");
        params.put("roomId", roomId);
        HttpUtils.get().url(coreManager.getConfig().GETGROUPSHAREV2).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
            @Override
            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                DialogHelper.dismissProgressDialog();
                // Any failure or non-1 result leaves the list and the view as they were.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    // clear plus addAll keeps the same list instance instead of assigning a new
                    // one, which preserves the references held elsewhere.
                    list.clear();
                    list.addAll(result.getData());
                    for (GroupNoticeV2 groupNoticeV2 : list) {
                        List<GroupNoticeV2.GroupShareListBean> groupShareList= groupNoticeV2.groupShareList;
                        if (groupShareList!=null){
                            for (GroupNoticeV2.GroupShareListBean groupShareListBean : groupShareList) {
                                List<GroupNoticeV2.ForwardInfoListBean> forwardInfoList = groupShareListBean.forwardInfoList;
                                // When a share has forward info, the first entry whose
                                // forwardRoomId equals this room supplies isMemberDownload. For
                                // example, entries for rooms A and B viewed from room B copy B's
                                // isDownload. With no matching entry the server's own value stays.
                                if (forwardInfoList!=null&&forwardInfoList.size()>0){
                                    for (GroupNoticeV2.ForwardInfoListBean forwardInfoListBean : forwardInfoList) {
                                        if (forwardInfoListBean.forwardRoomId.equals(roomId)){
                                            groupShareListBean.isMemberDownload=forwardInfoListBean.isDownload;
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Hands the whole refreshed tree to GroupFolderView, which draws the folders.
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
     * Re-parents a folder: the dialog is opened with the folder being moved, and the chosen folder
     * id is sent as parentFolderId with opType 4.
     */
    private void moveTwoFolder(final GroupNoticeV2 picturesInfo) {
        new GroupNoticeMoveDialog(getContext(), picturesInfo, false, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(final String folderId) {
                List<Map<String,Object>>list=new ArrayList<>();
                Map<String,Object>map=new HashMap<>();
                map.put("parentFolderId",folderId);
                map.put("folderId",picturesInfo.folderId);
                map.put("roomType","1");
                map.put("opType","4");
                list.add(map);
                Map<String,String>params=new HashMap<>();
                params.put("access_token",coreManager.getSelfStatus().accessToken);
                params.put("folders",JSON.toJSONString(list));
                params.put("roomId",roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        if (result.getResultCode()==1){
                            loadData();
                        }else{
                            ToastUtils.showShort(result.getResultMsg());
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
     * Renames a folder with opType 2. The name checks are shared with the two add methods: empty
     * input only shows a toast, and the sensitive-word check runs on the input with spaces
     * removed, so "a b c" is checked as "abc".
     */
    private void updateNme(final GroupNoticeV2 picturesInfo) {
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String input) {
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                } else if (!TextUtils.isEmpty(input)
                        && SensitiveWordsUtils.contains(input.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                } else {
                    List<Map<String,Object>>list=new ArrayList<>();
                    Map<String,Object>map=new HashMap<>();
                    // The name is sent exactly as typed, spaces included; only the check used the
                    // stripped copy.
                    map.put("folderName",input);
                    map.put("folderId",picturesInfo.folderId);
                    map.put("roomType",1);
                    map.put("opType","2");
                    list.add(map);
                    Map<String,String>params=new HashMap<>();
                    params.put("access_token",coreManager.getSelfStatus().accessToken);
                    params.put("folders",JSON.toJSONString(list));
                    params.put("roomId",roomId);
                    HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                        @Override
                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                            if (result.getResultCode()==1){
                                loadData();
                            }else{
                                ToastUtils.showShort(result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
                }
            }
        }).show();
    }
    /**
     * Creates a folder inside the given parent: opType 1 together with parentFolderId.
     */
    private void addFolder2(final String folderId) {
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String input) {
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                } else if (!TextUtils.isEmpty(input)
                        && SensitiveWordsUtils.contains(input.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                } else {
                    List<Map<String,Object>>list=new ArrayList<>();
                    Map<String,Object>map=new HashMap<>();
                    map.put("folderName",input);
                    map.put("roomType",1);
                    map.put("parentFolderId",folderId);
                    map.put("opType","1");
                    list.add(map);
                    Map<String,String>params=new HashMap<>();
                    params.put("access_token",coreManager.getSelfStatus().accessToken);
                    params.put("folders",JSON.toJSONString(list));
                    params.put("roomId",roomId);
                    HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                        @Override
                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                            if (result.getResultCode()==1){
                                loadData();
                            }else{
                                ToastUtils.showShort(result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * Creates a top-level folder: opType 1 with no parentFolderId, using the same validation and
     * reload on success as the other folder edits.
     */
    private void addFolder() {
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String input) {
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                } else if (!TextUtils.isEmpty(input)
                        && SensitiveWordsUtils.contains(input.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                } else {
                    List<Map<String,Object>>list=new ArrayList<>();
                    Map<String,Object>map=new HashMap<>();
                    map.put("folderName",input);
                    map.put("roomType",1);
                    map.put("opType","1");
                    list.add(map);
                    Map<String,String>params=new HashMap<>();
                    params.put("access_token",coreManager.getSelfStatus().accessToken);
                    params.put("folders",JSON.toJSONString(list));
                    params.put("roomId",roomId);
                    HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                        @Override
                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                            if (result.getResultCode()==1){
                                loadData();
                            }else{
                                ToastUtils.showShort(result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showErrorNet(mContext);
                        }
                    });
                }
            }
        }).show();
    }
}
