/*
 * Lists a chat room's activities grouped into server-side folders and lets the user manage both
 * the folders and the activities. onActivityCreated reads roomId, isWg and role from the
 * arguments, builds the item adapter, hands it to GroupFolderView and starts loadData, which fills
 * the shared list and passes it to the view. Folder actions raised by the view (add, add
 * sub-folder, rename, delete, move) and item actions from the long-press popup (move, forward,
 * delete, save) each send one request. Most of them call loadData again on success, so the screen
 * is always rebuilt from the server rather than patched locally. An UpdateNotice event on the
 * EventBus also triggers a reload, and role and isWg decide whether the popup appears.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.JsonUtils;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.AlbumOperatePpWindow;
import com.dradenex.TV.view.InputModiyPhotoDialog;
import com.dradenex.TV.view.ShareAndSaveBBSDialog;
import com.dradenex.TV.zx.activity.room.ActiveDetailActivity;
import com.dradenex.TV.zx.activity.room.SelectForwadActivity;
import com.dradenex.TV.zx.bean.InstantMessage;
import com.dradenex.TV.zx.dialog.GroupNoticeMoveDialog;
import com.dradenex.TV.zx.util.GroupUtils;
import com.dradenex.TV.zx.view.GroupFolderView;
import com.dradenex.TV.zx.view.UpdateDataListener;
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

import okhttp3.Call;

/**
 * Implements TextWatcher so that typed text can filter the adapter by activity title; only
 * onTextChanged does any work.
 */
public class FreeActiveListFragmentV2 extends EasyFragment implements TextWatcher {

    /**
     * Bound by ButterKnife from the inflated layout. It receives the adapter in onActivityCreated
     * and the folder tree each time loadData succeeds.
     */
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * Taken from the arguments. A value of 1 or 2 grants every item operation in isMoreOperate,
     * and the same value is passed to the folder view and to the popup.
     */
    private int role;
    /**
     * Chooses which per-activity download flag isMoreOperate checks for users whose role is not 1
     * or 2.
     */
    private boolean isWg;

    /**
     * Folder tree from the last successful load. The same instance is cleared and refilled on each
     * load and is handed to GroupFolderView and to the move dialogs, so those dialogs always see
     * the latest data.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Backing list of contentListAdapter. onTextChanged filters over it and puts it back on the
     * adapter when the query is empty.
     */
    private List<GroupNoticeV2.ActivityListBean> noticeListBeans = new ArrayList<>();

    /**
     * Room id from the arguments. It is sent with every room request and is matched against
     * forwardRoomId in loadData.
     */
    private String roomId;
    private BaseQuickAdapter contentListAdapter;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_v2;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedInstanceStatez) {

        // getArguments() must be non-null here. If the keys are missing, Bundle returns false for
        // isWg and 0 for role, and with role 0 the download flags alone decide item operations.
        roomId = getArguments().getString("roomId");
        isWg = getArguments().getBoolean("isWg");
        role = getArguments().getInt("role");

        // The adapter must exist before setAdapter3 receives it below. loadData is asynchronous,
        // so its response reaches groupFolder only after the view has been set up.
        setAdapter();
        loadData();
        // Registration lets helloEventBus receive UpdateNotice events. onDestroy undoes it.
        EventBus.getDefault().register(this);

        groupFolder.setRole(role);
        groupFolder.setAdapter3(contentListAdapter, new LinearLayoutManager(mContext), 5, new LinearLayoutManager(mContext), roomId);

        // Every folder action from the view goes to a private method of this fragment. All of them
        // except delete of a default folder end in a server request.
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {
            @Override
            public void addFolder() {
                FreeActiveListFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String folderId) {
                FreeActiveListFragmentV2.this.addFolder2(folderId);
            }

            @Override
            public void delete(GroupNoticeV2 folder) {
                FreeActiveListFragmentV2.this.delete(folder);
            }

            @Override
            public void updateNme(GroupNoticeV2 folder) {
                FreeActiveListFragmentV2.this.updateNme(folder);
            }

            @Override
            public void moveTwoFolder(GroupNoticeV2 folder) {
                FreeActiveListFragmentV2.this.moveTwoFolder(folder);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so the bus no longer holds this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The event's content is ignored, and any UpdateNotice reloads
     * the whole folder tree.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNotice groupNoticeBean) {
        loadData();
    }

    private void setAdapter() {
        // Binds one activity row: title, price label, address, end time, cover image and a status
        // badge worked out from the end time.
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.ActivityListBean, BaseViewHolder>(R.layout
                .adapter_free_active_item, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.ActivityListBean item) {
                helper.setText(R.id.tv_active_name, item.title);

                TextView viewById = helper.getView(R.id.tv_free_paid);
                // Only charge == 1 shows the "free" label and colour. Every other value, including
                // 0, shows "paid".
                if (item.charge == 1) {
                    viewById.setText(mContext.getString(R.string.free));
                    viewById.setTextColor(mContext.getResources().getColor(R.color.color_occe63));
                } else {
                    viewById.setText(mContext.getString(R.string.paid));
                    viewById.setTextColor(mContext.getResources().getColor(R.color.color_FF4646));
                }


                helper.setText(R.id.tv_active_address, mContext.getString(R.string.activity_address) + item.address);
                helper.setText(R.id.tv_end_time, mContext.getString(R.string.end_time) + TimeUtils.f_long_2_str(item.endTime));
                // An empty or null cover falls back to the default activity image, so a recycled
                // row never keeps another row's picture.
                if (!TextUtils.isEmpty(item.cover)) {
                    AvatarHelper.getInstance().displayUrl(item.cover, helper.getView(R.id.iv_active_img), R.mipmap.icon_activity_defalut);
                } else {
                    ((RoundedImageView) helper.getView(R.id.iv_active_img)).setImageResource(R.mipmap.icon_activity_defalut);
                }

                // endTime is compared directly with System.currentTimeMillis(), so it is treated
                // as epoch milliseconds. Only a strictly later current time marks the activity as
                // ended, so endTime equal to now still shows "in progress".
                if (System.currentTimeMillis() > item.endTime) {
                    helper.setText(R.id.tv_active_status, mContext.getString(R.string.activity_end));
                    helper.setBackgroundRes(R.id.tv_active_status, R.mipmap.icon_end_time);
                } else {
                    helper.setText(R.id.tv_active_status, mContext.getString(R.string.activity_ing));
                    helper.setBackgroundRes(R.id.tv_active_status, R.mipmap.icon_in_progress);
                }
            }
        };
        // The popup is only shown inside showContentLongDialgo when isMoreOperate allows it. The
        // returned value reports whether the long click was handled, using the same rule.
        contentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                showContentLongDialgo(view, position);
                return isMoreOperate((GroupNoticeV2.ActivityListBean) contentListAdapter.getData().get(position));
            }
        });

        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped row, passing the adapter item cast to
                // ActivityList.
                ActiveDetailActivity.startIt(FreeActiveListFragmentV2.this.getActivity(),
                        (ActivityList) contentListAdapter.getData().get(position));
            }
        });
    }

    /**
     * Kept as a field so the popup's click listener can dismiss the window it belongs to.
     */
    AlbumOperatePpWindow albumOperatePpWindow;

    /**
     * Checks isMoreOperate again for the pressed item and shows the operation popup only when it
     * returns true; otherwise the long press does nothing visible.
     */
    private void showContentLongDialgo(View view, int position) {
        //列表长按只有在 isMoreOperate 满足时才弹出操作菜单

        GroupNoticeV2.ActivityListBean activityBean = (GroupNoticeV2.ActivityListBean) contentListAdapter.getData().get(position);
        boolean moreOperate = isMoreOperate(activityBean);
        if (moreOperate) {
            albumOperatePpWindow = new AlbumOperatePpWindow(mContext, role, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before any action runs, so the dialogs and screens
                    // opened below appear without it.
                    albumOperatePpWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_move_select:
                            // Moves the activity into a folder of this room (see move).
                            move(activityBean);
                            break;
                        case R.id.tv_forward:
                            // Forwards the activity by wrapping it in an InstantMessage of type 2
                            // and passing it to SelectForwadActivity under the "instantMessage"
                            // key.
                            Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                            InstantMessage instantMessage = new InstantMessage();
                            instantMessage.setType(2);
                            instantMessage.setActiveBean(activityBean);
                            intent.putExtra("instantMessage", instantMessage);
                            startActivity(intent);
                            break;
                        case R.id.tv_delete:
                            // Deletion is handled by GroupUtils, and its callback reloads the
                            // folder tree.
                            GroupUtils.deleteActivity(FreeActiveListFragmentV2.this.getContext(), activityBean.id, roomId, new UpdateDataListener() {
                                @Override
                                public void updateData(String s) {
                                    loadData();
                                }
                            });
                            break;
                        case R.id.tv_save:
                            // Saves the activity to the user's collection. The bean is serialized
                            // to JSON and passed with code 4, and the callback's collect id and
                            // type then drive moveSave so the user can pick a collection folder.
                            String string = JsonUtils.toJson(activityBean);
                            new ShareAndSaveBBSDialog(mContext)
                                    .processCollectionCallback(mContext,
                                            activityBean.getId(), activityBean.getUserId() + "",
                                            activityBean.getNotice(),
                                            4, string,
                                            activityBean.getTitle(), new ShareAndSaveBBSDialog.Callback() {
                                        @Override
                                        public void callback(CollectBean collectBean) {
                                            moveSave(collectBean.getEmojiId(), collectBean.getType());
                                        }
                                    });
                            break;
                    }
                }
            }, activityBean, isWg, false, true);
            // Anchors the popup over the pressed row. It is shifted left by half the row width
            // minus 15dp and up by the full row height. For a 1000px-wide row on a 3x-density
            // screen, the x offset is about -500 + 45 = -455px.
            albumOperatePpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -view.getHeight());
        }
    }

    /**
     * Asks the user which personal collection folder should hold a just-saved item. It fetches the
     * collection folder list (fileType "0", first page, up to 1000 entries), shows the move
     * dialog, and on confirm posts one opType "3" entry to USER_ADD_FILE. The progress dialog is
     * dismissed on both the response and the error path.
     */
    private void moveSave(String shareId, int type) {

        DialogHelper.showMessageProgressDialog(getContext(), "");
        Map<String, String> collectionParams = new HashMap<>();
        collectionParams.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        collectionParams.put("keyword", "");
        collectionParams.put("pageIndex", "0");
        collectionParams.put("pageSize", "1000");
        collectionParams.put("fileType", "0");
        collectionParams.put("type", type + "");

        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().COLLECTIONFILEV2).params(collectionParams).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {

            @Override
            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                DialogHelper.dismissProgressDialog();
                // A move dialog appears only when the result code is 1 and data is present.
                // Otherwise the server message is shown.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    GroupNoticeMoveDialog groupNoticeMoveDialog = new GroupNoticeMoveDialog(getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener(String mFolderId) {
                            ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
                            Map<String, Object> map = new HashMap<>();
                            map.put("folderId", mFolderId);
                            map.put("shareId", shareId);
                            // type is stored as an int in an Object map, so it becomes a JSON
                            // number in the "folders" array.
                            map.put("type", type);
                            map.put("opType", "3");
                            arrayList.add(map);

                            Map<String, String> paramsq = new HashMap<>();
                            paramsq.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
                            paramsq.put("folders", JSON.toJSONString(arrayList));

                            HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().USER_ADD_FILE)
                                    .params(paramsq)
                                    .build()
                                    .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {

                                        @Override
                                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                            if (result.getResultCode() == 1) {
                                                // Success only shows a toast; the room list is not
                                                // reloaded because the personal collection is not
                                                // part of it.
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
                    groupNoticeMoveDialog.show();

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
     * Moves one activity into a room folder picked in GroupNoticeMoveDialog. Before the dialog
     * opens, tag is reset to 0 on each top-level folder and on its direct children in
     * groupAlbumList, so no earlier value carries over. Deeper levels are not touched.
     */
    private void move(GroupNoticeV2.ActivityListBean activityBean) {

        for (GroupNoticeV2 groupNoticeV2 : list) {
            groupNoticeV2.tag = 0;
            if (groupNoticeV2.groupAlbumList != null) {
                for (GroupNoticeV2 groupAlbum : groupNoticeV2.groupAlbumList) {
                    groupAlbum.tag = 0;
                }
            }
        }
        GroupNoticeMoveDialog groupNoticeMoveDialog = new GroupNoticeMoveDialog(getContext(), true, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String mFolderId) {
                // All values here are strings, so roomType is sent as "5". The folder-creation
                // requests send roomType as the number 5.
                ArrayList<Map<String, String>> arrayList = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("folderId", mFolderId);
                map.put("shareId", activityBean.id);
                map.put("roomType", "5");
                map.put("opType", "3");
                arrayList.add(map);

                Map<String, String> paramsq = new HashMap<>();
                paramsq.put("access_token", coreManager.getSelfStatus().accessToken);
                paramsq.put("folders", JSON.toJSONString(arrayList));
                paramsq.put("roomId", FreeActiveListFragmentV2.this.roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(paramsq)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    // A successful move reloads everything, so the activity
                                    // appears under its new folder.
                                    loadData();
                                } else {
                                    ToastUtils.showShort(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showToast(mContext, "移动失败，请稍后重试");
                            }
                        });
            }
        });
        groupNoticeMoveDialog.show();
    }

    //只要不是房主和管理员的时候的 is_watch_download==0/is_member_download==0 才可以操作
    private boolean isMoreOperate(GroupNoticeV2.ActivityListBean activityBean) {

        if (role == 1 || role == 2) {
            return true;
        }
        if (isWg) {
            if (activityBean.getIsWatchDownload() == 0) {
                return true;
            }
        } else {
            if (activityBean.getIsMemberDownload() == 0) {
                return true;
            }
        }
        return false;
    }

    private void delete(GroupNoticeV2 group) {
        // Folders without a folderId are rejected with a toast and no request is sent.
        if (!TextUtils.isEmpty(group.folderId)) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("folderId", group.folderId);
            params.put("type", "5");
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
                            ToastUtil.showToast(mContext, "删除失败，请稍后重试");
                        }
                    });
        } else {
            ToastUtil.showToast(mContext, "系统创建默认文件夹不能删除");
        }
    }

    /**
     * Only delegates to the parent; resuming does not reload data.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Fetches the room's whole activity folder tree (fileType "1", first page, up to 1000 entries)
     * and replaces list with it. When the result code is not 1 or data is null, list and the view
     * stay as they were and no message is shown. The progress dialog is closed on both the
     * response and the error path.
     */
    private void loadData() {
        DialogHelper.showMessageProgressDialog(getContext(), "");

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "1");
        params.put("roomId", roomId);

        HttpUtils.get().url(coreManager.getConfig().GETALLACTIVITYLIST_V2).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
            @Override
            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    if (result.getData() != null) {
                        list.clear();
                        list.addAll(result.getData());
                        // For each activity forwarded into this room, isMemberDownload is replaced
                        // by the isDownload value of the first forward entry whose forwardRoomId
                        // equals roomId. The break stops at that first match, so later entries for
                        // the same room are ignored.
                        for (GroupNoticeV2 groupNoticeV2 : list) {
                            List<GroupNoticeV2.ActivityListBean> activityListBeans = groupNoticeV2.activityList;
                            if (activityListBeans != null) {
                                for (GroupNoticeV2.ActivityListBean activityListBeans1 : activityListBeans) {
                                    if (activityListBeans1.forwardInfoList != null && activityListBeans1.forwardInfoList.size() > 0) {
                                        for (ActivityList.ForwardInfoList forwardInfoList1 : activityListBeans1.forwardInfoList) {
                                            if (forwardInfoList1 != null && forwardInfoList1.forwardRoomId != null && forwardInfoList1.forwardRoomId.equals(roomId)) {
                                                activityListBeans1.isMemberDownload = forwardInfoList1.isDownload;
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        // The view gets the same list instance that the move dialogs read later.
                        groupFolder.setData(list);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * Moves a whole folder under another folder. The dialog receives the folder being moved and
     * false, unlike the activity move. On confirm, one opType "4" entry is sent, with the target
     * as parentFolderId and the moved folder as folderId, and the tree is then reloaded.
     */
    private void moveTwoFolder(GroupNoticeV2 file) {
        GroupNoticeMoveDialog groupNoticeMoveDialog = new GroupNoticeMoveDialog(getContext(), file, false, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String mFolderId) {
                ArrayList<Map<String, String>> arrayList = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("parentFolderId", mFolderId);
                map.put("folderId", file.folderId);
                map.put("roomType", "5");
                map.put("opType", "4");
                arrayList.add(map);

                Map<String, String> paramsq = new HashMap<>();
                paramsq.put("access_token", coreManager.getSelfStatus().accessToken);
                paramsq.put("folders", JSON.toJSONString(arrayList));
                paramsq.put("roomId", FreeActiveListFragmentV2.this.roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(paramsq)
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
                                ToastUtil.showToast(mContext, "移动失败，请稍后重试");
                            }
                        });
            }
        });
        groupNoticeMoveDialog.show();
    }

    /**
     * Renames a folder by sending one opType "2" entry with the new folderName and the folder's
     * folderId, then reloads on success.
     */
    private void updateNme(GroupNoticeV2 file) {
        InputModiyPhotoDialog modiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String mName) {
                // An empty name is rejected before any request is sent.
                if (TextUtils.isEmpty(mName)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                //检测文件夹名字是否包含敏感词
                if (!TextUtils.isEmpty(mName) && SensitiveWordsUtils.contains(mName.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }
                ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", mName);
                map.put("folderId", file.folderId);
                map.put("roomType", 5);
                map.put("opType", "2");
                arrayList.add(map);

                Map<String, String> paramsq = new HashMap<>();
                paramsq.put("access_token", coreManager.getSelfStatus().accessToken);
                paramsq.put("folders", JSON.toJSONString(arrayList));
                paramsq.put("roomId", FreeActiveListFragmentV2.this.roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(paramsq)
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

                            }
                        });
            }
        });
        modiyPhotoDialog.show();
    }

    /**
     * Creates a sub-folder inside folderId by sending one opType "1" entry that carries
     * parentFolderId.
     */
    private void addFolder2(String folderId) {
        InputModiyPhotoDialog modiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String mName) {
                if (TextUtils.isEmpty(mName)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                //检测文件夹名字是否包含敏感词
                if (!TextUtils.isEmpty(mName) && SensitiveWordsUtils.contains(mName.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }

                ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", mName);
                map.put("roomType", 5);
                map.put("parentFolderId", folderId);
                map.put("opType", "1");
                arrayList.add(map);

                Map<String, String> paramsq = new HashMap<>();
                paramsq.put("access_token", coreManager.getSelfStatus().accessToken);
                paramsq.put("folders", JSON.toJSONString(arrayList));
                paramsq.put("roomId", FreeActiveListFragmentV2.this.roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(paramsq)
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

                            }
                        });
            }
        });
        modiyPhotoDialog.show();
    }

    /**
     * Creates a top-level folder. It sends the same opType "1" entry as addFolder2 but without
     * parentFolderId.
     */
    private void addFolder() {
        InputModiyPhotoDialog modiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String mName) {
                if (TextUtils.isEmpty(mName)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                //检测文件夹名字是否包含敏感词
                if (!TextUtils.isEmpty(mName) && SensitiveWordsUtils.contains(mName.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }

                ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", mName);
                map.put("roomType", 5);
                map.put("opType", "1");
                arrayList.add(map);

                Map<String, String> paramsq = new HashMap<>();
                paramsq.put("access_token", coreManager.getSelfStatus().accessToken);
                paramsq.put("folders", JSON.toJSONString(arrayList));
                paramsq.put("roomId", FreeActiveListFragmentV2.this.roomId);

                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(paramsq)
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

                            }
                        });
            }
        });
        modiyPhotoDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    /**
     * Filters by title as the text changes. The query is trimmed, and a blank query puts the full
     * noticeListBeans back. Otherwise a new list holding the items whose title contains the query
     * is set on the adapter; the match is case-sensitive. Example: typing " tea " searches "tea",
     * which matches the title "Team tea" but not "Tea".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString().trim())) {
            List<GroupNoticeV2.ActivityListBean> beans = new ArrayList<>();
            for (GroupNoticeV2.ActivityListBean lb : noticeListBeans) {
                if (lb.title.contains(s.toString().trim())) {
                    beans.add(lb);
                }
            }
            contentListAdapter.setNewData(beans);
        } else {
            contentListAdapter.setNewData(noticeListBeans);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
