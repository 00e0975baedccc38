/*
 * Shows the user's collected photos inside a GroupFolderView as a three-column grid, and lets the
 * user add, rename, move and delete folders and forward, move or delete single photos. Every
 * change goes to the server as a request. On a result code of 1 it is followed by loadData, which
 * fetches the whole folder tree again, refills list and hands it to the folder view; entries are
 * never added to or removed from list locally. Folder actions arrive through the view's
 * OnBackClick callbacks and photo actions through the long-press popup. Any UpdateNotice posted
 * between onActivityCreated and onDestroy also triggers a reload.
 */
package com.dradenex.TV.ui.me.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.DisplayUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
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

import okhttp3.Call;

public class CollectPhotoFragmentV2 extends EasyFragment {
    /**
     * Popup for the long-pressed photo. A new instance is made on each long press, and its own
     * click listener reads this field so the chosen action can dismiss it first.
     */
    CollectPpWindow albumOperatePpWindow;
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    private BaseQuickAdapter contentListAdapter;
    /**
     * Folder tree from the last successful load. loadData clears and refills it, groupFolder shows
     * it, and both move dialogs receive it as the list of destinations.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Backing list of the photo grid adapter; the click handlers read entries from the adapter's
     * data by position.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();

    @Override
    protected int inflateLayoutId() {
        return R.layout.collect_file_fragment_v2;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedInstanceStateNull) {
        // The adapter is built first because setAdapter3 below receives it. Loading starts before
        // the view is configured, but its result reaches groupFolder only when the response
        // arrives.
        setAdapter();
        loadData();
        // Registered here and unregistered in onDestroy, so UpdateNotice reloads reach the
        // fragment only between these two points.
        EventBus.getDefault().register(this);
        groupFolder.isFolderInfo = false;
        groupFolder.ic_find_folderTwo.setVisibility(View.GONE);
        groupFolder.screen.setVisibility(View.GONE);
        groupFolder.screenTwo.setVisibility(View.GONE);
        groupFolder.setRole(1);
        groupFolder.setAdapter3(contentListAdapter, new GridLayoutManager(mContext, 3), 3,
                new GridLayoutManager(mContext, 3), "");
        // Folder actions raised by the folder view go to the private methods of the same name;
        // addFolderTwo carries the parent folder id for a new subfolder.
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {

            @Override
            public void addFolder() {
                CollectPhotoFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String folderId) {
                addFolder2(folderId);
            }

            @Override
            public void delete(GroupNoticeV2 picturesInfo) {
                CollectPhotoFragmentV2.this.delete(picturesInfo);
            }

            @Override
            public void updateNme(GroupNoticeV2 pictures) {
                CollectPhotoFragmentV2.this.updateNme(pictures);
            }


            @Override
            public void moveTwoFolder(GroupNoticeV2 picturesInfo) {
                CollectPhotoFragmentV2.this.moveTwoFolder(picturesInfo);
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any posted UpdateNotice, whatever its content, refetches the whole tree on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(UpdateNotice updateNotice) {
        loadData();
    }



    /**
     * Builds the grid adapter: each cell hides its selection box and shows the photo and a date, a
     * tap opens a full-screen preview, and a long press opens the action popup.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_picture_selection, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.GroupShareListBean item) {
                helper.getView(R.id.cb_select).setVisibility(View.GONE);
                // time and createTime are multiplied by 1000, so they are read as seconds; a time
                // of 0 or less falls back to createTime, e.g. time 0 and createTime 1234 give
                // 1234000 ms.
                long timeNum = item.time;
                helper.setText(R.id.tv_access_num, TimeUtils.s_long_2_str(
                        (timeNum > 0 ? timeNum : item.createTime) * 1000));
                ImageView imageView = (ImageView) helper.getView(R.id.iv_picture);
                // Glide is given the application context, so the image request follows the
                // application's lifecycle rather than this fragment's.
                Glide.with(MyApplication.getContext()).load(item.url).into(imageView);
            }

        };
        contentListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showContentLongDialgo(view, position);
                // Returning true consumes the long press, so the item click handler does not run
                // when the finger lifts.
                return true;
            }

        });
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), SingleImagePreviewActivity.class);
                // The tapped entry is looked up by position in the adapter's current data, and its
                // url goes to the preview screen under the image_uri key.
                GroupNoticeV2.GroupShareListBean noticeListBean = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);
                intent.putExtra("image_uri", noticeListBean.getUrl());
                startActivity(intent);
            }
        });
    }


    private void showContentLongDialgo(View view, int position) {
        // The entry is captured once here, and each popup action works on this object even if the
        // grid reloads while the popup is open.
        GroupNoticeV2.GroupShareListBean noticeListBean = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);
        albumOperatePpWindow = new CollectPpWindow(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before dispatching, so it closes whichever item was
                // tapped; an id with no matching case only closes it.
                albumOperatePpWindow.dismiss();
                switch (v.getId()) {
                    case R.id.tv_forward:
                        Intent intent1 = new Intent(getContext(), SelectForwadActivity.class);
                        InstantMessage instantMessage = new InstantMessage();
                        // The forward screen receives an InstantMessage of type 5 whose file path
                        // is the photo url.
                        instantMessage.setType(5);
                        instantMessage.setFilePath(noticeListBean.url);
                        intent1.putExtra("instantMessage", instantMessage);
                        startActivity(intent1);
                        break;
                    case R.id.tv_delete:
                        deleteFile(noticeListBean);
                        break;
                    case R.id.tv_move_select:
                        move(noticeListBean);
                        break;
                }
            }
        });
        // Offsets are relative to the anchor's bottom-left corner. For a 300x300 px cell where
        // 15dp is 30 px, x is -150+30 = -120 and y is -400, so the popup's top sits 100 px above
        // the cell and 120 px to its left.
        albumOperatePpWindow.showAsDropDown(view, -view.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -4 * view.getHeight() / 3);
    }


    /**
     * Deletes one collected photo by its emojiId. On success the progress dialog stays open,
     * because loadData shows it again and closes it when the reload ends; on a failure code or a
     * network error it is closed here.
     */
    private void deleteFile(GroupNoticeV2.GroupShareListBean noticeListBean) {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        Map<String, String> params = new HashMap<>();
        params.put("emojiId", noticeListBean.emojiId);
        params.put("type", "1");
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        HttpUtils.get().url(coreManager.getConfig().DELETEUSERGROUPSHARE).params(params).build()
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


    private void move( GroupNoticeV2.GroupShareListBean noticeListBean) {

        // Resets tag to 0 on every top-level folder and on each one's direct children before the
        // dialog gets list; deeper levels keep the tag they had.
        for (GroupNoticeV2 groupNoticeV2 : list) {
            groupNoticeV2.tag = 0;
            if (groupNoticeV2.groupAlbumList != null) {
                for (GroupNoticeV2 groupNoticeV21 : groupNoticeV2.groupAlbumList) {
                    groupNoticeV21.tag = 0;
                }
            }
        }
        // Opened with true and no source folder, unlike moveTwoFolder, which passes the folder
        // being moved and false. The confirm callback receives the chosen destination folderId.
        new GroupNoticeMoveDialog(getContext(), true,list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {
                List<Map<String, Object>> maps;
                maps = new ArrayList<>();
                // The folders parameter is a JSON array with one operation: folderId is the
                // destination and shareId is the photo's emojiId. opType 3 is sent only by this
                // photo move.
                Map<String, Object> map = new HashMap<>();
                map.put("folderId", folderId);
                map.put("shareId", noticeListBean.emojiId);
                map.put("type", 1);
                map.put("opType", "3");
                maps.add(map);
                Map<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(maps));

                // All folder operations share USER_ADD_FILE and differ only in the folders JSON; a
                // failure code shows the server's resultMsg and leaves list unchanged.
                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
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
     * Deletes a folder by its folderId. A null or empty folderId is rejected locally with a toast
     * saying the system default folder cannot be deleted, and no request is sent.
     */
    private void delete(GroupNoticeV2 picturesInfo) {
        if (!TextUtils.isEmpty(picturesInfo.folderId)) {
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("access_token", coreManager.getSelfStatus().accessToken);
            stringStringHashMap.put("folderId", picturesInfo.folderId);
            HttpUtils.get().url(coreManager.getConfig().DELETEUSERFOLDER)
                    .params(stringStringHashMap)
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
     * Fetches the whole collection tree as one page of up to 1000 entries (pageIndex 0), so
     * entries beyond the first 1000 are not loaded.
     */
    private void loadData() {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("access_token", coreManager.getSelfStatus().accessToken);
        objectObjectHashMap.put("keyword", "");
        objectObjectHashMap.put("pageIndex", "0");
        objectObjectHashMap.put("pageSize", "1000");
        objectObjectHashMap.put("fileType", "1");
        objectObjectHashMap.put("type", "1");
        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2).params(objectObjectHashMap).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
            @Override
            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                // Closed on every response and on errors, which also closes the dialog that
                // deleteFile leaves open.
                DialogHelper.dismissProgressDialog();
                // A result code other than 1 is ignored apart from closing the dialog.
                if (result.getResultCode() == 1) {
                    // A success with no data returns early and keeps the previous list and view.
                    if (result.getData() == null) {
                        return;
                    }
                    // When groupUserAlbumList is present it replaces groupAlbumList, the child
                    // list that move() walks; when it is null, groupAlbumList stays as parsed.
                    for (GroupNoticeV2 GroupNoticeV2 : result.getData()) {
                        if (GroupNoticeV2.groupUserAlbumList != null) {
                            GroupNoticeV2.groupAlbumList = GroupNoticeV2.groupUserAlbumList;
                        }
                    }
                    // The same list object is cleared and refilled in place, so any holder of this
                    // reference sees the new entries.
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

    /**
     * Moves a whole folder under the folder picked in the dialog: parentFolderId is the
     * destination, folderId is the moved folder, and the request is sent with opType 4.
     */
    private void moveTwoFolder(GroupNoticeV2 picturesInfo) {
        new GroupNoticeMoveDialog(getContext(), picturesInfo, false,list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String folderId) {
                List<Map<String, Object>> maps;
                maps = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("parentFolderId", folderId);
                map.put("folderId", picturesInfo.folderId);
                map.put("type", 1);
                map.put("opType", "4");
                maps.add(map);
                Map<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(maps));

                HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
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
     * Renames a folder with opType 2 and keeps its folderId. The name is checked the same way as
     * in the two add methods.
     */
    private void updateNme(GroupNoticeV2 picturesInfo) {
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String str) {
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                } else if (!TextUtils.isEmpty(str) && SensitiveWordsUtils.contains(str.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                } else {
                    List<Map<String, Object>> maps = new ArrayList<>();
                    Map<String, Object> stringListMap = new HashMap<>();
                    stringListMap.put("folderName", str);
                    stringListMap.put("folderId", picturesInfo.folderId);
                    stringListMap.put("type", 1);
                    stringListMap.put("opType", "2");
                    maps.add(stringListMap);
                    Map<String, String> params = new HashMap<>();
                    params.put("access_token", coreManager.getSelfStatus().accessToken);
                    params.put("folders", JSON.toJSONString(maps));

                    HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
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
            }
        }).show();
    }

    /**
     * Creates a subfolder with the same checks and request as addFolder, plus parentFolderId set
     * to the folder id the view passed in.
     */
    private void addFolder2(String folderId) {

        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String str) {
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                } else if (!TextUtils.isEmpty(str) && SensitiveWordsUtils.contains(str.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                } else {
                    List<Map<String, Object>> maps = new ArrayList<>();
                    Map<String, Object> stringListMap = new HashMap<>();
                    stringListMap.put("folderName", str);
                    stringListMap.put("parentFolderId", folderId);
                    stringListMap.put("type", 1);
                    stringListMap.put("opType", "1");
                    maps.add(stringListMap);
                    Map<String, String> params = new HashMap<>();
                    params.put("access_token", coreManager.getSelfStatus().accessToken);
                    params.put("folders", JSON.toJSONString(maps));

                    HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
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
            }
        }).show();
    }

    /**
     * Creates a top-level folder by sending no parentFolderId; after a success code, the reload
     * makes the new folder appear.
     */
    private void addFolder() {
        new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String str) {
                if (TextUtils.isEmpty(str)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                } else if (!TextUtils.isEmpty(str) && SensitiveWordsUtils.contains(str.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                } else {
                    List<Map<String, Object>> maps = new ArrayList<>();
                    Map<String, Object> stringListMap = new HashMap<>();
                    stringListMap.put("folderName", str);
                    stringListMap.put("type", 1);
                    stringListMap.put("opType", "1");
                    maps.add(stringListMap);
                    Map<String, String> params = new HashMap<>();
                    params.put("access_token", coreManager.getSelfStatus().accessToken);
                    params.put("folders", JSON.toJSONString(maps));

                    HttpUtils.get().url(coreManager.getConfig().USER_ADD_FILE).params(params).build().execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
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
            }
        }).show();
    }


}
