/*
 * Shows one chat room's notices grouped into folders. It fetches the folder tree from the server
 * and hands it to a GroupFolderView, which renders the folders and, through the adapter built
 * here, the notice rows inside them. Tapping a row opens a detail screen, and a long press opens a
 * popup offering delete, forward, save-to-own-collection and move, gated by the caller's role and
 * the notice's download flags. Folder create, rename, delete and move requests arrive as callbacks
 * from the folder view; each sends one request and, on success, runs loadData again. The list
 * field is the shared folder state: loadData is the only place that refills it, and the move
 * dialogs offer its folders as targets.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.ActivityList;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.circle.CollectBean;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.MucRoomMember;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.me.collection.CollectOthersDetailsActivity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Reads roomId, isWg and role from the argument bundle in onActivityCreated without a null check,
 * so the fragment must be created with arguments set.
 */
public class GroupNoticeFragmentV2 extends EasyFragment {
    /**
     * Room that every request here targets; it is sent as the roomId parameter and also matched
     * against forwardRoomId when loadData adjusts download flags.
     */
    private String roomId;
    /**
     * Chooses which per-notice flag the last condition of isMoreOperate reads: isWatchDownload
     * when true, isMemberDownload when false; it is also passed to the operate popup.
     */
    private boolean isWg;
    /**
     * Caller's role in the room; values 1 and 2 unlock every popup action in isMoreOperate, and
     * the value is also handed to the folder view and the popup.
     */
    private int role;
    /**
     * Top-level folders from the last successful loadData, each possibly holding groupAlbumList
     * subfolders and a noticeList; it is cleared and refilled in place, and move and moveTwoFolder
     * pass this same list to GroupNoticeMoveDialog as the folder choices.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Data list the notice adapter is constructed over; this class never writes to it directly and
     * only passes the adapter on to groupFolder.
     */
    private List<GroupNoticeV2.NoticeListBean> noticeListBeans = new ArrayList<>();
    /**
     * Raw-typed adapter for notice rows, created in setAdapter and given to groupFolder;
     * showContentLongDialgo casts its items back to NoticeListBean when reading them by position.
     */
    private BaseQuickAdapter contentListAdapter;
    /**
     * Renders folders and notices, holds the members list that the long-press handlers read for
     * the membership check, and reports folder actions through OnBackClick.
     */
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    @BindView(R.id.rl_content_list)
    RecyclerView rlContentList;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_v2;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isSupportHidden) {
        // Arguments are read before anything else because loadData sends roomId and the folder
        // view receives role, and setAdapter runs before setAdapter3 so the adapter handed over is
        // not null.
        roomId = getArguments().getString("roomId");
        isWg = getArguments().getBoolean("isWg");
        role = getArguments().getInt("role");
        setAdapter();
        loadData();
        // Registration is paired with the unregister in onDestroy; while registered, any
        // UpdateNotice event triggers a reload through helloEventBus.
        EventBus.getDefault().register(this);
        groupFolder.setRole(role);
        // Hands the folder view the notice adapter, two separate layout managers, the value 4 and
        // roomId; 4 matches the type and roomType values sent by the folder requests further down.
        groupFolder.setAdapter3(contentListAdapter, new LinearLayoutManager(mContext), 4, new LinearLayoutManager(mContext), roomId);//文件夹

        // Each folder action from the view is forwarded to one private method: addFolder makes a
        // top-level folder, addFolderTwo makes one under folderId, and the rest take the chosen
        // folder object.
        groupFolder.setOnBackClick(new GroupFolderView.OnBackClick() {
            @Override
            public void addFolder() {
                // The qualified call is needed because this anonymous class has its own addFolder
                // method, so an unqualified call would resolve to the callback itself and recurse.
                GroupNoticeFragmentV2.this.addFolder();
            }

            @Override
            public void addFolderTwo(String folderId) {
                // No qualification is needed here since the interface method is addFolderTwo and
                // the fragment method is addFolder2, so the names do not clash.
                addFolder2(folderId);
            }

            @Override
            public void delete(GroupNoticeV2 picturesInfo) {
                // Qualified for the same reason as addFolder: delete, updateNme and moveTwoFolder
                // share their names with the callback methods and would otherwise call themselves.
                GroupNoticeFragmentV2.this.delete(picturesInfo);
            }

            @Override
            public void updateNme(GroupNoticeV2 picturesInfo) {
                GroupNoticeFragmentV2.this.updateNme(picturesInfo);
            }

            @Override
            public void moveTwoFolder(GroupNoticeV2 picturesInfo) {
                GroupNoticeFragmentV2.this.moveTwoFolder(picturesInfo);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further UpdateNotice delivery, so helloEventBus cannot start a load
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any UpdateNotice posted on the bus causes a full reload; the event's own contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)//声明注册事件所在线程，此次为主线程
    public void helloEventBus(UpdateNotice updateNotice) {
        loadData();
    }

    private void setAdapter() {
        // Rows bind NoticeListBean items with the adapter_group_notice_v3 layout; each bind sets
        // every view's state, so recycled rows never keep another notice's values.
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.NoticeListBean, BaseViewHolder>(R.layout.adapter_group_notice_v3, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.NoticeListBean item) {
                RoundedImageView roundedImageView = helper.getView(R.id.iv_content);
                ImageView head_iv = helper.getView(R.id.head_img_iv);
                View content_view = helper.getView(R.id.content_view);
                helper.getView(R.id.notice_ll);
                // Only the first picture becomes the thumbnail; a null or empty picture list hides
                // it, and the GONE branch matters because a recycled row may still be VISIBLE from
                // a previous notice.
                if (item.getPicPath() != null && item.getPicPath().size() > 0) {
                    roundedImageView.setVisibility(View.VISIBLE);
                    AvatarHelper.getInstance().displayUrl(item.getPicPath().get(0), roundedImageView);
                } else {
                    roundedImageView.setVisibility(View.GONE);
                }
                // A null or empty title hides both the title and the mt view; BaseQuickAdapter's
                // setGone(id, false) sets GONE, while setVisible(id, true) restores VISIBLE on
                // rows that had been hidden.
                if (!TextUtils.isEmpty(item.title)) {
                    helper.setText(R.id.tv_title, item.title);
                    helper.setVisible(R.id.mt, true);
                    helper.setVisible(R.id.tv_title, true);
                } else {
                    helper.setGone(R.id.mt, false);
                    helper.setGone(R.id.tv_title, false);
                }
                helper.setText(R.id.tv_content, item.text);
                // The same nickname fills two separate views, tv_name and nick_name_tv.
                helper.setText(R.id.tv_name, item.nickname);
                helper.setText(R.id.nick_name_tv, item.nickname);
                // time arrives in seconds and is turned into milliseconds; the long literal makes
                // the product a long, so a value such as 1,700,000,000 becomes 1,700,000,000,000
                // instead of overflowing an int.
                helper.setText(R.id.tv_time, TimeUtils.s_long_2_str(item.time * 1000L));
                // A tap opens the detail screen with the notice's title, text and first picture as
                // share URL; with no picture the share URL is simply left unset.
                helper.setOnClickListener(R.id.content_view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CollectionEvery collectionEvery = new CollectionEvery();
                        collectionEvery.setTitle(item.title);
                        collectionEvery.setMsg(item.text);
                        if (item.getPicPath() != null && item.getPicPath().size() > 0) {
                            collectionEvery.setShareURL(item.getPicPath().get(0));
                        }
                        CollectOthersDetailsActivity.start(getActivity(), collectionEvery);
                    }
                });
                // A long press opens the operate popup for this item anchored at the row;
                // returning true consumes the event, so the tap listener above does not also fire.
                content_view.setOnLongClickListener(v -> {
                    showImageLongDialgo(v, item);
                    return true;
                });

            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made on other screens show up; on first display this
        // runs right after the load already started in onActivityCreated.
        loadData();
    }

    /**
     * Builds the same operate popup as showImageLongDialgo but looks the notice up by adapter
     * position, and shows a refusal toast when isMoreOperate says no.
     */
    private void showContentLongDialgo(View v, int position) {
        GroupNoticeV2.NoticeListBean informationDTO = (GroupNoticeV2.NoticeListBean) contentListAdapter.getData().get(position);
        ArrayList<MucRoomMember> members = groupFolder.members;
        ActivityList activityList = new ActivityList();
        activityList.setIsPublic(informationDTO.getIsPublic());
        activityList.setForward(informationDTO.getForward());
        activityList.setForwardId(informationDTO.getForwardId());

        activityList.setIsMemberDownload(informationDTO.getIsMemberDownload());
        activityList.setIsWatchDownload(informationDTO.getIsWatchDownload());
        List<ActivityList.ForwardInfoList> forwardInfoLists = new ArrayList<>();
        List<GroupNoticeV2.ForwardInfoListBean> infoListBeans = informationDTO.forwardInfoList;
        ActivityList.ForwardInfoList sl = null;
        // Copies isDownload, forwardRoomId and roomJid from each forward entry; with a null or
        // empty source the empty list is still set, so the popup receives a non-null list from
        // here.
        if (infoListBeans != null && infoListBeans.size() > 0) {
            for (int i = 0; i < infoListBeans.size(); i++) {
                sl = new ActivityList.ForwardInfoList();
                GroupNoticeV2.ForwardInfoListBean cirForwardBean = infoListBeans.get(i);
                sl.isDownload = cirForwardBean.isDownload;
                sl.forwardRoomId = cirForwardBean.forwardRoomId;
                sl.roomJid = cirForwardBean.roomJid;
                forwardInfoLists.add(sl);
            }
        }
        activityList.setForwardInfoList(forwardInfoLists);
        // isMoreOperate decides whether the popup opens at all; otherwise a short toast reports
        // that this notice cannot be operated on.
        if (isMoreOperate(informationDTO, members)) {
            albumOperatePpWindow = new AlbumOperatePpWindow(mContext, role, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the switch, so it closes whichever view was
                    // clicked, including ids the switch does not handle.
                    albumOperatePpWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_delete:
                            // Deletes by the notice's forwardId and reloads through the listener
                            // once GroupUtils reports the change.
                            GroupUtils.deleteNotice(getContext(), roomId, informationDTO.getForwardId(), new UpdateDataListener() {
                                @Override
                                public void updateData(String value) {
                                    loadData();
                                }
                            });
                            break;
                        case R.id.tv_forward:
                            // Forwarding wraps the notice text as content, its title and its
                            // picture list in an InstantMessage of type 958 and passes it to
                            // SelectForwadActivity under the key instantMessage.
                            Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                            InstantMessage instantMessage = new InstantMessage();
                            instantMessage.setType(958);
                            instantMessage.setContent(informationDTO.getText());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("title", informationDTO.getTitle());
                            jsonObject.put("sub", informationDTO.getText());
                            if (informationDTO.getPicPath() != null && informationDTO.getPicPath().size() > 0) {
                                jsonObject.put("img", informationDTO.getPicPath().get(0));
                            }
                            instantMessage.setTitle(informationDTO.getTitle());
                            instantMessage.setPicPath(informationDTO.getPicPath());
                            intent.putExtra("instantMessage", instantMessage);
                            startActivity(intent);
                            break;
                        case R.id.tv_save:
                            // Saving sends a one-element JSON array describing the notice with
                            // type and collectType "5" as the emoji parameter to Collection_ADD;
                            // url carries the first picture, or an empty string when there is
                            // none.
                            JSONArray params = new JSONArray();
                            JSONObject json = new JSONObject();
                            json.put("type", "5");
                            json.put("msg", informationDTO.getText());
                            json.put("msgId", informationDTO.getForwardId());
                            json.put("title", informationDTO.getTitle());
                            String path = "";
                            if (informationDTO.getPicPath() != null && informationDTO.getPicPath().size() > 0) {
                                path = informationDTO.getPicPath().get(0);
                                json.put("shareURL", path);
                            }
                            json.put("collectType", "5");
                            params.add(json);
                            Map<String, String> mParams = new HashMap<String, String>();
                            mParams.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                            mParams.put("url", path);
                            mParams.put("type", "5");
                            String paramStr = JSON.toJSONString(params);
                            if (!TextUtils.isEmpty(paramStr)) {
                                mParams.put("emoji", paramStr);
                            }
                            // The progress dialog shown here is dismissed in both onResponse and
                            // onError, so it cannot stay on screen after the request finishes.
                            DialogHelper.showDefaulteMessageProgressDialog(mContext);
                            HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().Collection_ADD)
                                    .params(mParams)
                                    .build()
                                    .execute(new BaseCallback<CollectBean>(CollectBean.class) {
                                        @Override
                                        public void onResponse(ObjectResult<CollectBean> result) {
                                            DialogHelper.dismissProgressDialog();
                                            // Result code 1 is the success case; the emojiId and
                                            // type returned for the new collection entry are
                                            // passed to moveSave so the user can file it into a
                                            // folder, while other codes show the server's message.
                                            if (result.getResultCode() == 1) {
                                                moveSave(result.getData().getEmojiId(), result.getData().getType());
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
                        case R.id.tv_move_select:
                            move(informationDTO);
                            break;
                    }

                }
            }, activityList, isWg, true, true);
            // The popup drops below the anchor shifted left by half its width minus 15dp and up by
            // its height plus 50px; for a 600px wide, 200px tall row at density 2 the offsets are
            // x = -300 + 30 = -270 and y = -250.
            albumOperatePpWindow.showAsDropDown(v, -v.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -v.getHeight() - 50);
        } else {
            ToastUtils.showShort("此条公告不允许操作！");
        }
    }

    /**
     * Kept as a field because each click listener is created inside the expression that builds the
     * popup and still needs the instance to dismiss it; every long press replaces the previous
     * window.
     */
    AlbumOperatePpWindow albumOperatePpWindow;

    /**
     * Long-press handler used by the adapter rows; it takes the item directly and builds the same
     * ActivityList from its permission and forward fields before deciding whether to show the
     * popup.
     */
    private void showImageLongDialgo(View v, GroupNoticeV2.NoticeListBean informationDTO) {
        ArrayList<MucRoomMember> members = groupFolder.members;
        ActivityList activityList = new ActivityList();
        activityList.setIsPublic(informationDTO.getIsPublic());
        activityList.setForward(informationDTO.getForward());
        activityList.setForwardId(informationDTO.getForwardId());

        activityList.setIsMemberDownload(informationDTO.getIsMemberDownload());
        activityList.setIsWatchDownload(informationDTO.getIsWatchDownload());
        List<ActivityList.ForwardInfoList> forwardInfoLists = new ArrayList<>();
        List<GroupNoticeV2.ForwardInfoListBean> infoListBeans = informationDTO.forwardInfoList;
        ActivityList.ForwardInfoList sl = null;
        if (infoListBeans != null && infoListBeans.size() > 0) {
            for (int i = 0; i < infoListBeans.size(); i++) {
                sl = new ActivityList.ForwardInfoList();
                GroupNoticeV2.ForwardInfoListBean cirForwardBean = infoListBeans.get(i);
                sl.isDownload = cirForwardBean.isDownload;
                sl.forwardRoomId = cirForwardBean.forwardRoomId;
                sl.roomJid = cirForwardBean.roomJid;
                forwardInfoLists.add(sl);
            }
        }
        activityList.setForwardInfoList(forwardInfoLists);
        // Same permission check as showContentLongDialgo, but a refusal here shows nothing and the
        // long press has no visible effect.
        if (isMoreOperate(informationDTO, members)) {
            albumOperatePpWindow = new AlbumOperatePpWindow(mContext, role, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    albumOperatePpWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_delete:
                            // Deletion targets the forwardId, whereas the move action below
                            // identifies the notice by its id.
                            GroupUtils.deleteNotice(getContext(), roomId, informationDTO.getForwardId(), new UpdateDataListener() {
                                @Override
                                public void updateData(String value) {
                                    loadData();
                                }
                            });
                            break;
                        case R.id.tv_forward:
                            Intent intent = new Intent(getContext(), SelectForwadActivity.class);
                            InstantMessage instantMessage = new InstantMessage();
                            instantMessage.setType(958);
                            instantMessage.setContent(informationDTO.getText());
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("title", informationDTO.getTitle());
                            jsonObject.put("sub", informationDTO.getText());
                            if (informationDTO.getPicPath() != null && informationDTO.getPicPath().size() > 0) {
                                jsonObject.put("img", informationDTO.getPicPath().get(0));
                            }
                            instantMessage.setTitle(informationDTO.getTitle());
                            instantMessage.setPicPath(informationDTO.getPicPath());
                            intent.putExtra("instantMessage", instantMessage);
                            startActivity(intent);
                            break;
                        // The save path is identical to showContentLongDialgo: collect the notice
                        // first, then let moveSave place the new entry into one of the user's
                        // folders.
                        case R.id.tv_save:
                            JSONArray params = new JSONArray();
                            JSONObject json = new JSONObject();
                            json.put("type", "5");
                            json.put("msg", informationDTO.getText());
                            json.put("msgId", informationDTO.getForwardId());
                            json.put("title", informationDTO.getTitle());
                            String path = "";
                            if (informationDTO.getPicPath() != null && informationDTO.getPicPath().size() > 0) {
                                path = informationDTO.getPicPath().get(0);
                                json.put("shareURL", path);
                            }
                            json.put("collectType", "5");
                            params.add(json);
                            Map<String, String> mParams = new HashMap<String, String>();
                            mParams.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
                            mParams.put("url", path);
                            mParams.put("type", "5");
                            String paramStr = JSON.toJSONString(params);
                            if (!TextUtils.isEmpty(paramStr)) {
                                mParams.put("emoji", paramStr);
                            }
                            DialogHelper.showDefaulteMessageProgressDialog(mContext);
                            HttpUtils.post().url(CoreManager.getInstance(mContext).getConfig().Collection_ADD)
                                    .params(mParams)
                                    .build()
                                    .execute(new BaseCallback<CollectBean>(CollectBean.class) {
                                        @Override
                                        public void onResponse(ObjectResult<CollectBean> result) {
                                            DialogHelper.dismissProgressDialog();
                                            if (result.getResultCode() == 1) {
                                                moveSave(result.getData().getEmojiId(), result.getData().getType());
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
                        case R.id.tv_move_select:
                            move(informationDTO);
                            break;
                    }

                }
            }, activityList, isWg, true, true);
            albumOperatePpWindow.showAsDropDown(v, -v.getWidth() / 2 + DisplayUtil.dip2px(getContext(), 15), -v.getHeight() - 50);
        }
    }

    /**
     * Second step of saving a notice: fetches the user's own collection folders for the given type
     * (page 0, up to 1000 entries, fileType "0", empty keyword), lets the user pick one in
     * GroupNoticeMoveDialog, then files the saved entry there through USER_ADD_FILE.
     */
    private void moveSave(String emojiId, int type) {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "0");
        params.put("type", type + "");
        HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        // The picker opens only for result code 1 with non-null data; on any other
                        // result, and in onError, only the progress dialog is dismissed, and the
                        // entry added by Collection_ADD is left where the server put it.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            GroupNoticeMoveDialog groupNoticeMoveDialog = new GroupNoticeMoveDialog(getContext(), true, result.getData(), new GroupNoticeMoveDialog.OnConfirmListener() {
                                @Override
                                public void onConfirmListener(String id) {
                                    List<Map<String, Object>> folders = new ArrayList<>();
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("folderId", id);
                                    map.put("shareId", emojiId);
                                    // The saved entry is sent as shareId together with the chosen
                                    // folderId and opType "3"; type stays the int from the save
                                    // response, while opType is a string.
                                    map.put("type", type);
                                    map.put("opType", "3");
                                    folders.add(map);
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("access_token", CoreManager.getInstance(getContext()).getSelfStatus().accessToken);
                                    params.put("folders", JSON.toJSONString(folders));
                                    HttpUtils.get().url(CoreManager.getInstance(getContext()).getConfig().USER_ADD_FILE)
                                            .params(params)
                                            .build()
                                            .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                                                @Override
                                                public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                                    // Only a successful filing gives feedback, a
                                                    // collection-success toast; other codes and network
                                                    // errors produce no message.
                                                    if (result.getResultCode() == 1) {
                                                        Toast.makeText(mContext, mContext.getString(R.string.collection_success), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Exception e) {

                                                }
                                            });
                                }
                            });
                            groupNoticeMoveDialog.show();
                            // The title is set after show(), on the dialog instance that is
                            // already displayed.
                            groupNoticeMoveDialog.setTitleText("保存至");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Resets tag to 0 on every top-level folder and on each subfolder in groupAlbumList before
     * opening the picker, so a value left on these shared objects by an earlier dialog does not
     * carry over.
     */
    private void move(GroupNoticeV2.NoticeListBean notice) {
        for (GroupNoticeV2 data : list) {
            data.tag = 0;
            if (data.groupAlbumList != null) {
                for (GroupNoticeV2 d : data.groupAlbumList) {
                    d.tag = 0;
                }
            }
        }
        GroupNoticeMoveDialog noticeMoveDialog = new GroupNoticeMoveDialog(getContext(), true, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String id) {
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderId", id);
                // The notice is identified by its id, with roomType "4", opType "3" and the chosen
                // folder as folderId; on success the list is reloaded so the notice shows in its
                // new folder.
                map.put("shareId", notice.id);
                map.put("roomType", "4");
                map.put("opType", "3");
                folders.add(map);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folders));
                params.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(params)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    // A success toast and a reload follow result code 1; other
                                    // codes show the server's message and leave the current list
                                    // as it is.
                                    ToastUtils.showLong("移动成功");
                                    loadData();
                                } else {
                                    ToastUtils.showLong(result.getResultMsg());
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtil.showErrorNet(mContext);
                            }
                        });
            }
        });
        noticeMoveDialog.show();
    }

    /**
     * True in any of three cases: role is 1 or 2; the caller is among the room members and the
     * notice's isMemberDownload is 0; or the flag selected by isWg is 0. For example, role 3 with
     * isWg false and isMemberDownload 1 fails all three and returns false, while isWg true with
     * isWatchDownload 0 passes whatever the membership.
     */
    private boolean isMoreOperate(GroupNoticeV2.NoticeListBean informationDTO, ArrayList<MucRoomMember> members) {
        return role == 1 || role == 2
                || (idGoupMember(informationDTO, members) && informationDTO.isMemberDownload == 0)
                || (isWg ? (informationDTO.getIsWatchDownload() == 0) : (informationDTO.getIsMemberDownload() == 0));
    }

    /**
     * Scans members linearly and compares each userId with the logged-in user's id; a null members
     * list returns false. equals is called on each member's userId, so every member must have a
     * non-null userId.
     */
    private boolean idGoupMember(GroupNoticeV2.NoticeListBean informationDTO, ArrayList<MucRoomMember> members) {
        CoreManager.getInstance(getActivity());
        String userId = CoreManager.requireSelf(getActivity()).getUserId();
        if (members != null) {
            for (MucRoomMember member : members) {
                if (member.getUserId().equals(userId)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private void delete(GroupNoticeV2 picturesInfo) {
        // An empty or null folderId means the folder cannot be deleted and only a toast is shown;
        // other folders are deleted on the server with type "4" for this room and the list is
        // reloaded on success.
        if (!TextUtils.isEmpty(picturesInfo.folderId)) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("folderId", picturesInfo.folderId);
            params.put("type", "4");
            params.put("roomId", roomId);
            HttpUtils.get().url(coreManager.getConfig().DELETE_FOLDER_V2)
                    .params(params)
                    .build()
                    .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                        @Override
                        public void onResponse(ArrayResult<GroupNoticeV2> result) {
                            if (result.getResultCode() == 1) {
                                ToastUtils.showShort("删除成功！");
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
     * Requests this room's folders and notices (page 0, up to 1000 entries, fileType "1", empty
     * keyword). Only result code 1 with non-null data replaces the list; any other result, or an
     * error, leaves the previous list and only dismisses the progress dialog.
     */
    private void loadData() {
        DialogHelper.showMessageProgressDialog(getContext(), "");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "1");
        params.put("roomId", roomId);
        HttpUtils.get().url(coreManager.getConfig().ROOMNOTICELIST_V2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            list.clear();
                            list.addAll(result.getData());
                            // Only notices in each top-level folder's noticeList are visited;
                            // notices in groupAlbumList subfolders keep their flags exactly as the
                            // server sent them.
                            Iterator<GroupNoticeV2> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                GroupNoticeV2 next = iterator.next();
                                List<GroupNoticeV2.NoticeListBean> cirList = next.noticeList;
                                if (cirList != null) {
                                    for (GroupNoticeV2.NoticeListBean cirData : cirList) {
                                        if (cirData.forwardInfoList != null && cirData.forwardInfoList.size() > 0) {
                                            for (GroupNoticeV2.ForwardInfoListBean cirForwardWorkNoticeBean : cirData.forwardInfoList) {
                                                // The first forward entry whose forwardRoomId equals
                                                // this room overrides isMemberDownload, and the
                                                // break ignores later entries; for example, entries
                                                // for rooms A and B with isDownload 1 and 0, viewed
                                                // from room B, give isMemberDownload 0, and a notice
                                                // with no matching entry keeps the server value.
                                                if (cirForwardWorkNoticeBean.forwardRoomId.equals(roomId)) {
                                                    cirData.isMemberDownload = cirForwardWorkNoticeBean.isDownload;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The adjusted list goes to the folder view; isMoreOperate later reads
                            // the isMemberDownload values written in the loop above.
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
     * Moves a whole folder: the picker is opened with the folder being moved and the false flag,
     * and on confirm the chosen id is sent as parentFolderId with this folder's folderId and
     * opType "4".
     */
    private void moveTwoFolder(GroupNoticeV2 picturesInfo) {
        GroupNoticeMoveDialog noticeMoveDialog = new GroupNoticeMoveDialog(getContext(), picturesInfo, false, list, new GroupNoticeMoveDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(String id) {
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("parentFolderId", id);
                map.put("folderId", picturesInfo.folderId);
                map.put("roomType", "4");
                map.put("opType", "4");
                folders.add(map);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folders));
                params.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(params)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                // On success the tree is reloaded so the folder shows under its
                                // new parent; any other code shows the server's message.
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
        noticeMoveDialog.show();
    }

    /**
     * Renames a folder: empty input is rejected, and the sensitive-word check runs on the input
     * with spaces removed, so "a b" is checked as "ab". The new name is sent with opType "2" and
     * the folder's folderId.
     */
    private void updateNme(GroupNoticeV2 picturesInfo) {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputContent) {
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                if (!TextUtils.isEmpty(inputContent) && SensitiveWordsUtils.contains(inputContent.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", inputContent);
                map.put("folderId", picturesInfo.folderId);
                // roomType is the integer 4 here, so the JSON carries 4 rather than the string "4"
                // that move and moveTwoFolder send.
                map.put("roomType", 4);
                map.put("opType", "2");
                folders.add(map);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folders));
                params.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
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
     * Creates a folder nested under folderId; it applies the same empty-name and sensitive-word
     * checks as rename and sends opType "1" with parentFolderId set.
     */
    private void addFolder2(String folderId) {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputContent) {
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                if (!TextUtils.isEmpty(inputContent) && SensitiveWordsUtils.contains(inputContent.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", inputContent);
                map.put("roomType", 4);
                map.put("parentFolderId", folderId);
                map.put("opType", "1");
                folders.add(map);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folders));
                params.put("roomId", roomId);
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
                        .params(params)
                        .build()
                        .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                            @Override
                            public void onResponse(ArrayResult<GroupNoticeV2> result) {
                                if (result.getResultCode() == 1) {
                                    // Each successful create reloads the tree so the new folder
                                    // appears; on failure the server's message is shown and
                                    // nothing else changes.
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
     * Creates a top-level folder with the same name checks; it differs from addFolder2 only in
     * sending no parentFolderId.
     */
    private void addFolder() {
        InputModiyPhotoDialog inputModiyPhotoDialog = new InputModiyPhotoDialog(getActivity(), new InputModiyPhotoDialog.setInputListener() {
            @Override
            public void inputSure(String inputContent) {
                if (TextUtils.isEmpty(inputContent)) {
                    ToastUtil.showToast(mContext, "请输入文件夹名字");
                    return;
                }

                if (!TextUtils.isEmpty(inputContent) && SensitiveWordsUtils.contains(inputContent.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "文件夹名字包含敏感词，请重新输入");
                    return;
                }
                List<Map<String, Object>> folders = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("folderName", inputContent);
                map.put("roomType", 4);
                map.put("opType", "1");
                folders.add(map);
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", coreManager.getSelfStatus().accessToken);
                params.put("folders", JSON.toJSONString(folders));
                params.put("roomId", roomId);
                // The room-level folder requests all go to ROOM_ADD_FILE, and the opType inside
                // the folders JSON selects the action: "1" here, "2" for rename, "3" and "4" for
                // the two moves.
                HttpUtils.get().url(coreManager.getConfig().ROOM_ADD_FILE)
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
