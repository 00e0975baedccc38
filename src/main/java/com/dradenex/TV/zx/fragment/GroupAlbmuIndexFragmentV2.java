/*
 * Shows and manages a group room's photo album: it loads the room's folder tree from the server,
 * hands it to the bound GroupFolderView, and answers that view's callbacks to create, rename,
 * delete and nest folders. Picture cells come from contentListAdapter, whose click opens a
 * full-screen preview and whose long press opens an operations popup for moving, deleting,
 * forwarding or saving a picture to the user's own collection. Every change that succeeds on the
 * server ends in loadData, which refills the shared folder list in place and pushes it back into
 * the view. An UpdateNotice posted on EventBus also triggers loadData, from registration in
 * onActivityCreated until onDestroy.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.tool.MultiImagePreviewActivity;
import com.dradenex.TV.util.DisplayUtil;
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

import okhttp3.Call;

/**
 * 群相册
 */

public class GroupAlbmuIndexFragmentV2 extends EasyFragment {
    /**
     * Folder tree view that owns the grids; it receives the picture adapter once in
     * onActivityCreated and fresh folder data on every successful loadData.
     */
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * Read once from the fragment arguments; sent with every request and compared against each
     * share's forwardRoomId in loadData.
     */
    private String roomId;
    /**
     * Checked in isMoreOperate, where the values 1 and 2 bypass the download flags; it is also
     * passed to the folder view and the popup.
     */
    private int role;
    /**
     * Chooses which download flag isMoreOperate reads, isWatchDownload when true and
     * isMemberDownload when false; it is also passed to the popup.
     */
    private boolean isWg;

    /**
     * Top-level folders from the last successful load. The list is cleared and refilled in place,
     * never replaced, so the move dialogs and the folder view keep referring to one object.
     */
    private List<GroupNoticeV2> list =new ArrayList<>();
    /**
     * Backing list handed to contentListAdapter when it is built; click and long-press handlers
     * read pictures back through getData by position.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();
    private BaseQuickAdapter contentListAdapter;
    /**
     * Only read in convert: when true each cell shows its cb_select checkbox, otherwise the
     * checkbox is GONE.
     */
    private boolean isMoreSelect;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_v2;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean fromBottomBar) {
        // getArguments() must be non-null here. Missing keys fall back to Bundle defaults (null,
        // false, 0), and a role of 0 makes isMoreOperate rely on the download flags alone.
        roomId=getArguments().getString("roomId");
        isWg=getArguments().getBoolean("isWg");
        role=getArguments().getInt("role");
        // Must run before setAdapter3 below, otherwise a null adapter would be handed to the
        // folder view.
        setAdapter();

        // Asynchronous; its response calls groupFolder.setData, which by then has already received
        // the adapter and callbacks set below.
        loadData();
        // Paired with unregister in onDestroy; without the pair, a destroyed fragment would keep
        // receiving UpdateNotice and reloading.
        EventBus.getDefault().register(this);
        groupFolder.setRole(role);
        // Three-column grids. Two separate GridLayoutManager instances are needed because a
        // RecyclerView LayoutManager can be attached to only one RecyclerView at a time.
        groupFolder.setAdapter3(contentListAdapter, new GridLayoutManager(mContext,3),3,new GridLayoutManager(mContext,3),roomId);
        // Each callback forwards to the fragment method of the same name. The qualified
        // GroupAlbmuIndexFragmentV2.this is required, since an unqualified addFolder() inside this
        // anonymous class would call the callback itself and recurse.
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {
            @Override
            public void addFolder() {
                GroupAlbmuIndexFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String folderIdTwo) {
                GroupAlbmuIndexFragmentV2.this.addFolder2(folderIdTwo);
            }

            @Override
            public void delete(GroupNoticeV2 groupNoticeBean) {
                GroupAlbmuIndexFragmentV2.this.delete(groupNoticeBean);
            }

            @Override
            public void updateNme(GroupNoticeV2 groupNoticeBean) {
                GroupAlbmuIndexFragmentV2.this.updateNme(groupNoticeBean);
            }

            @Override
            public void moveTwoFolder(GroupNoticeV2 groupNoticeBean) {
                GroupAlbmuIndexFragmentV2.this.moveTwoFolder(groupNoticeBean);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread because loadData shows a dialog and updates views. The notice's
     * contents are ignored, and any UpdateNotice reloads the whole album.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNotice updateNotice) {
        loadData();
    }

    /**
     * Builds the picture grid adapter over noticeListBeans and wires its click (preview) and
     * long-press (operations popup) handlers.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_picture_selection, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.GroupShareListBean item) {
                if (isMoreSelect) {
                    helper.getView(R.id.cb_select).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.cb_select).setVisibility(View.GONE);
                }

                // item.time holds seconds and the formatter takes milliseconds. The L suffix keeps
                // the product in long, so 1700000000 becomes 1700000000000 instead of overflowing
                // int.
                helper.setText(R.id.tv_access_num, TimeUtils.s_long_2_str(item.time * 1000L));
                final ImageView ivemojiImag = helper.getView(R.id.iv_picture);
                // Glide is bound to the application context, so these loads follow the
                // application's lifecycle rather than this fragment's.
                Glide.with(MyApplication.getContext()).load(item.url).into(ivemojiImag);
            }
        };
        // Returning true consumes the long press, so the item click listener below does not also
        // fire and open the preview.
        contentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showContentLongDialgo(view, position);
                return true;
            }
        });
        // Collects every URL in adapter order and passes the tapped position, so the preview opens
        // on that picture. With five pictures, tapping the third sends position 2 with all five
        // URLs.
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> mImageUrls = new ArrayList<>();
                if (contentListAdapter != null && contentListAdapter.getData() != null) {
                    for (int i = 0; i < contentListAdapter.getData().size(); i++) {
                        mImageUrls.add(((GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(i)).getUrl());
                    }
                }
                Intent intent = new Intent(mContext, MultiImagePreviewActivity.class);
                intent.putExtra("images", (ArrayList) mImageUrls);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * 长按操作dialog
     */
    AlbumOperatePpWindow albumOperatePpWindow;

    /**
     * Copies the picture's download and public flags and its folderId into an ActivityList that
     * configures the popup. When isMoreOperate returns false nothing is shown, yet the press is
     * still consumed.
     */
    private void showContentLongDialgo(View view, int position) {
        GroupNoticeV2.GroupShareListBean picturesInfo = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);
        ActivityList activityList = new ActivityList();
        activityList.setIsWatchDownload(picturesInfo.isWatchDownload);
        activityList.setIsMemberDownload(picturesInfo.isMemberDownload);
        activityList.setForwardId(picturesInfo.folderId);
        activityList.setIsPublic(picturesInfo.isPublic);
        if (isMoreOperate(picturesInfo)) {
            albumOperatePpWindow = new AlbumOperatePpWindow(getActivity(), role, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before any action runs, so each branch below starts with it
                    // dismissed.
                    albumOperatePpWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_move_select:   //移动到
                            move(picturesInfo);
                            break;
                        case R.id.tv_delete://删除
                            // Removes the share on the server; the listener reloads the album so
                            // the deleted picture leaves the grid.
                            GroupUtils.deleteGroupShare(getContext(), picturesInfo.shareId, roomId, "3",
                                    new UpdateDataListener() {
                                        @Override
                                        public void updateData(String result) {
                                            loadData();
                                        }
                                    }
                            );
                            break;
                        case R.id.tv_forward://转发
                            Intent transpond = new Intent(getContext(), SelectForwadActivity.class);
                            // Wraps the picture URL as the file path of a type-5 InstantMessage,
                            // which is passed to the forward-selection screen.
                            InstantMessage message = new InstantMessage();
                            message.setType(5);
                            message.setFilePath(picturesInfo.url);
                            transpond.putExtra("instantMessage", message);
                            startActivity(transpond);
                            break;
                        case R.id.tv_save://添加表情
                            // Builds a one-element JSON array describing the picture (type, msg
                            // and url set to the same URL). It is sent as the emoji parameter
                            // beside the plain url and type fields.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "1");
                            jsonObject.put("msg",picturesInfo.url);
                            jsonObject.put("url",picturesInfo.url);
                            jsonArray.add(jsonObject);
                            String toJson = JSON.toJSONString(jsonArray);
                            Map<String, String> params = new HashMap<>();
                            params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                            params.put("url", picturesInfo.url);
                            params.put("type", "1");
                            if (!TextUtils.isEmpty(toJson)) {
                                params.put("emoji", toJson);
                            }

                            // Dismissed in both onResponse and onError, so the dialog does not
                            // stay up after either outcome.
                            DialogHelper.showDefaulteMessageProgressDialog(mContext);
                            HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().Collection_ADD)
                                    .params(params)
                                    .build()
                                    .execute(new BaseCallback<CollectBean>(CollectBean.class) {
                                        @Override
                                        public void onResponse(ObjectResult<CollectBean> result) {
                                            DialogHelper.dismissProgressDialog();
                                            // Only resultCode 1 counts as success; any other code
                                            // shows the server message and skips the folder step.
                                            if (result.getResultCode() == 1) {
                                                ToastUtils.showLong("保存成功");
                                                // Chains into the folder picker, passing the emojiId
                                                // and type returned for the newly saved item.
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
                            break;

                    }
                }
            }, activityList, isWg, true, true);
            // Offsets the popup from its drop-down anchor at the item's bottom-left. X moves left
            // by half the item width and then back right by 15dp; Y moves up by 4/3 of the height.
            // For a 300px-tall item the popup sits 400px above the bottom, which is 100px above
            // the item's top.
            albumOperatePpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getActivity(), 15f), -(view.getHeight() * 4 / 3));
        }
    }

    /**
     * 群表情保存时进入表情列表
     */
    private void moveSave(String emojiId,int type) {
        // Fetches the user's collection folders for this item type in one page of up to 1000
        // (fileType "0"), lets the user pick one in GroupNoticeMoveDialog, then files the saved
        // item there. The progress dialog is dismissed in both callbacks.
        DialogHelper.showMessageProgressDialog(getContext(), "");

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "0");
        params.put("type",type+"");

        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().COLLECTIONFILEV2).params(params).build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        // On a failed code or null data the picker is skipped and only the server
                        // message is shown.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            new GroupNoticeMoveDialog(getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmListener(String folderId) {

                                    // This local list shadows the field; it carries a single
                                    // folders entry joining emojiId to the chosen folderId, using
                                    // opType "3".
                                    List<Map<String,Object>> list = new ArrayList<>();
                                    Map<String,Object> _list = new HashMap<>();

                                    _list.put("folderId",folderId);
                                    _list.put("shareId",emojiId);
                                    _list.put("type",type);
                                    _list.put("opType","3");

                                    list.add(_list);

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
                                    params.put("folders", JSON.toJSONString(list));

                                    // Success only shows a toast, and the group album is not
                                    // reloaded, because this request targets the user's collection
                                    // instead of the room.
                                    HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().USER_ADD_FILE).params(params).build()
                                            .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                                @Override
                                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                                    if (result.getResultCode() == 1) {
                                                        Toast.makeText(mContext,"文件夹设置成功！",Toast.LENGTH_SHORT).show();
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
                            }).show();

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
     * 移动到
     */
    private void move(GroupNoticeV2.GroupShareListBean noticeListBean) {
        // Resets tag to 0 on each top-level folder and on its direct groupAlbumList children
        // before the same list is handed to the dialog. Levels nested deeper than that are left
        // unchanged.
        for (GroupNoticeV2 noticeBean : list) {
            noticeBean.tag = 0;
            if (noticeBean.groupAlbumList != null) {
                for (GroupNoticeV2 noticeBean1 : noticeBean.groupAlbumList) {
                    noticeBean1.tag = 0;
                }
            }
        }

        // The dialog reads the shared field list. On confirm, one entry moves this share into the
        // chosen folder with roomType "3" and opType "3", and a success reloads the album.
        new GroupNoticeMoveDialog(getContext(), true, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {
                // Shadows the field list; only this one-entry request payload is built here.
                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> _list = new HashMap<>();

                _list.put("folderId",folderId);
                _list.put("shareId",noticeListBean.shareId);
                _list.put("roomType","3");
                _list.put("opType","3");

                list.add(_list);

                HashMap<String, String> params = new HashMap<>();
                params.put("access_token",coreManager.getSelfStatus().accessToken);
                params.put("folders",JSON.toJSONString(list));
                params.put("roomId",roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build()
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
        }).show();
    }

    /**
     * 群主、管理员始终可操作，其他人按对应的下载开关（0）判断
     */
    private boolean isMoreOperate(GroupNoticeV2.GroupShareListBean shareActivity) {
        // Any other role falls through to the download flag, where 0 permits the popup. For
        // example, a member with isWg false and isMemberDownload 1 gets false, so long press shows
        // nothing.
        if (role == 1 || role == 2) {
            return true;
        } else {
            if (isWg) {
                // isMemberDownload may have been overwritten in loadData from the matching
                // forwardInfoList entry; isWatchDownload is used exactly as the server sent it.
                return shareActivity.isWatchDownload == 0;
            } else {
                return shareActivity.isMemberDownload == 0;
            }
        }
    }

    /**
     * Folders with a null or empty folderId are refused with a toast and no request is sent.
     * Otherwise DELETE_FOLDER_V2 is called with type "3" and the room id.
     */
    private void delete(GroupNoticeV2 noticeBean) {
        if(!TextUtils.isEmpty(noticeBean.folderId)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("folderId", noticeBean.folderId);
            params.put("type","3");
            params.put("roomId",roomId);

            HttpUtils.get().url(coreManager.getConfig().DELETE_FOLDER_V2).params(params).build().execute(new
                    ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                        @Override
                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                            // Reloads only when resultCode is 1; on any other code the server
                            // message is shown and the view keeps its old data.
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
        }else {
            ToastUtil.showToast(mContext,"系统创建默认文件夹不能删除");
        }
    }

    /**
     * Requests the room's whole album as a single page of up to 1000 folders and republishes it to
     * the folder view.
     */
    private void loadData() {
        // Dismissed in both callbacks. If resultCode is not 1 or data is null, the dialog closes
        // silently and list keeps its previous contents.
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword","");
        params.put("pageIndex","0");
        params.put("pageSize","1000");
        params.put("fileType","1");//1.群相册
        params.put("roomId",roomId);

        HttpUtils.get().url(coreManager.getConfig().GROUPALBUMV2).params(params).build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // Refilled in place so that list stays the same object that move
                            // dialogs and the folder view already hold.
                            list.clear();
                            list.addAll(result.getData());
                            // For each share in a top-level folder's groupShareList, the first
                            // forwardInfoList entry whose forwardRoomId equals roomId replaces
                            // isMemberDownload with its isDownload. Shares in nested
                            // groupAlbumList folders are not scanned. Example: entries for rooms A
                            // and B with roomId B take B's isDownload, and the break ignores any
                            // later B entry.
                            for (GroupNoticeV2 noticeBean : list) {
                                if(noticeBean.groupShareList!=null) {
                                    for (GroupNoticeV2.GroupShareListBean groupShareListBean :noticeBean.groupShareList){
                                        if(groupShareListBean.forwardInfoList!=null&&groupShareListBean.forwardInfoList.size()>0){
                                            for (GroupNoticeV2.ForwardInfoListBean forwardInfoListBean :groupShareListBean.forwardInfoList){
                                                if(forwardInfoListBean.forwardRoomId.equals(roomId)){
                                                    groupShareListBean.isMemberDownload=forwardInfoListBean.isDownload;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            // Pushes the refreshed list to the view, which rebuilds the folder
                            // tree from it.
                            groupFolder.setData(list);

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
     * Lets the user pick a new parent for an existing folder. The dialog gets the folder itself,
     * false, and the shared list; on confirm a single entry is sent with parentFolderId, folderId
     * and opType "4", and a success reloads the album.
     */
    private void moveTwoFolder(GroupNoticeV2 noticeBean) {
        new GroupNoticeMoveDialog(getContext(), noticeBean,false,list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {
                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> _list = new HashMap<>();

                _list.put("parentFolderId",folderId);
                _list.put("folderId",noticeBean.folderId);
                _list.put("roomType","3");
                _list.put("opType","4");

                list.add(_list);

                HashMap<String, String> params = new HashMap<>();
                params.put("access_token",coreManager.getSelfStatus().accessToken);
                params.put("folders",JSON.toJSONString(list));
                params.put("roomId",roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build()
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
        }).show();
    }
    /**
     * Renames a folder through ROOM_ADD_FILE with opType "2". Validation, request building and
     * reload follow the same steps as addFolder. Here roomType is the integer 3, so it serializes
     * as 3 rather than the string "3" used by the move requests.
     */
    private void updateNme(GroupNoticeV2 noticeBean) {
        // 修改文件夹名称对话框
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputValue) {
                // Empty input keeps the dialog callback from sending anything. Spaces are removed
                // before the sensitive-word check, so "a b" is checked as "ab".
                if (TextUtils.isEmpty(inputValue)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                if (!TextUtils.isEmpty(inputValue) && SensitiveWordsUtils.contains(inputValue.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }

                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> _list = new HashMap<>();

                _list.put("folderName",inputValue);
                _list.put("folderId",noticeBean.folderId);
                _list.put("roomType",3);
                _list.put("opType","2");

                list.add(_list);

                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(list));
                params.put("roomId", roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build()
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
        }).show();
    }
    /**
     * Creates a folder under folderId. It differs from addFolder only by the added parentFolderId;
     * both send opType "1" and reload on success.
     */
    private void addFolder2(String folderId) {
        // 新建文件夹对话框
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputValue) {
                if (TextUtils.isEmpty(inputValue)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                if (!TextUtils.isEmpty(inputValue) && SensitiveWordsUtils.contains(inputValue.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }

                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> _list = new HashMap<>();

                _list.put("folderName",inputValue);
                _list.put("roomType",3);
                _list.put("parentFolderId",folderId);
                _list.put("opType","1");

                list.add(_list);

                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(list));
                params.put("roomId", roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build()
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
        }).show();
    }
    /**
     * Creates a top-level folder: one folders entry with the name, roomType 3 and opType "1", sent
     * with the room id. A success reloads the album, and a failure shows the server message or a
     * network error.
     */
    private void addFolder() {
        // 新建文件夹对话框
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputValue) {
                if (TextUtils.isEmpty(inputValue)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }
                if (!TextUtils.isEmpty(inputValue) && SensitiveWordsUtils.contains(inputValue.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }

                // Shadows the field list; the server expects folders as a JSON array even for a
                // single entry.
                List<Map<String,Object>> list = new ArrayList<>();
                Map<String,Object> _list = new HashMap<>();

                _list.put("folderName",inputValue);
                _list.put("roomType",3);
                _list.put("opType","1");

                list.add(_list);

                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(list));
                params.put("roomId", roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE).params(params).build()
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
        }).show();
    }
}
