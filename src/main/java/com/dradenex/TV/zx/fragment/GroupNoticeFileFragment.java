/*
 * Lets the user pick up to three files from chat files, saved files or device storage, set
 * download and visibility options, and publish them to a group folder. onActivityCreated builds
 * the adapters, loads the group folder tree into groupFolder, registers for EventBus and wires the
 * buttons. Each tap on a file goes through addItemData into mChatRecordList (sources 1 and 2) or
 * mFileList (source 3), and getSelectList then enables or disables the two action buttons.
 * Publishing builds the request in isOKPut and either posts it through putGroupNotice or opens
 * GroupHierarchySynchronizationActivity. The target folderId arrives only through the EventBus
 * handler, and the host activity must be CreateGroupNoticeActivity because the code casts to it
 * repeatedly.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.UploadFileResult;
import com.dradenex.TV.bean.message.ChatRecord;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.TimeUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.activity.room.RoomFolderListActivity;
import com.dradenex.TV.zx.adapter.GroupNoticeFileAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeFileOneAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeFileTwoAdapter;
import com.dradenex.TV.zx.bean.FileMessage;
import com.dradenex.TV.zx.bean.GroupNotice;
import com.dradenex.TV.zx.bean.GroupNoticeFile;
import com.dradenex.TV.zx.dialog.EnterpriseAddDialog;
import com.dradenex.TV.zx.dialog.SelectNoticeTypePopupWindow;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * State shared across the handlers: selectType picks the file source, the two selection lists hold
 * the picks, and params, imagePath and folderId feed the final request.
 */
public class GroupNoticeFileFragment extends EasyFragment{


    /**
     * Device-storage list, made visible only when selectType is 3; for sources 1 and 2 it is
     * hidden and groupFolder is shown instead.
     */
    @BindView(R.id.rl_content_two) RecyclerView rl_content_two;
    /**
     * Row adapter over noticeListBeans, created in setAdapter and handed to groupFolder, which
     * shows it; its clicks record selections into mChatRecordList.
     */
    private BaseQuickAdapter contentListAdapter;
    @BindView(R.id.groupFolder) GroupFolderView groupFolder;

    @BindView(R.id.cb_allow_download) CheckBox cbAllowDownload;
    @BindView(R.id.cb_public_display) CheckBox cbPublicDisplay;
    @BindView(R.id.tv_file) TextView tvFile;
    @BindView(R.id.btn_create_group) Button btn_create_group;
    @BindView(R.id.btn_create_syn) Button btn_create_syn;

    GroupNoticeFileAdapter groupNoticeFileAdapter;
    private GroupNoticeFileOneAdapter groupNoticeOneAdapter;
    private GroupNoticeFileTwoAdapter groupNoticeFileTwoAdapter;
    /**
     * Backing list of groupNoticeFileAdapter; initMyFile rebuilds it from storage and
     * searcherContent narrows it in place.
     */
    private ArrayList<GroupNoticeFile> myFileList = new ArrayList<>();
    /**
     * Mirrors cbPublicDisplay; isOKPut sends isPublic "0" when true and "1" when false.
     */
    private boolean isPublic = true;
    EnterpriseAddDialog enterpriseAddDialog;
    private boolean isAllY = false;

    /**
     * isCheck and isChecktwo become isMemberDownload and isWatchDownload in isOKPut; they are set
     * straight from the checkbox when type >= 11 and inside is 0, and from EnterpriseAddDialog
     * otherwise.
     */
    public boolean isCheck;
    public boolean isChecktwo;
    /**
     * Holds either a JSON array of Sources built from chat or saved files, or the string
     * UploadTask reports after uploading device files; isOKPut sends it as "url" when non-empty.
     */
    private String imagePath;
    /**
     * Reassigned by getChatFile and by isOKPut; the synchronization path reads it only after
     * isOKPut has rebuilt it, then adds parentId, roomId and folderId.
     */
    private HashMap<String, String> params;
    /**
     * After a device upload, true posts the notice directly and false opens the synchronization
     * screen instead.
     */
    private boolean isAdd;
    /**
     * File source: 1 chat files, 2 saved files, 3 device storage; starts at 2, so the saved-file
     * list is fetched first.
     */
    private int selectType = 2;
    /**
     * Stays empty until helloEventBus receives a GroupNoticeV2; the create button refuses to
     * proceed while it is empty.
     */
    private String folderId = "";
    @BindView(R.id.selectFolder)
    View selectFolder;
    /**
     * Copied from the host activity; together with inside, it decides whether the download
     * checkbox toggles directly or opens the options dialog.
     */
    public int type;
    /**
     * Folder entries from loadData, replaced wholesale on each successful response and passed to
     * groupFolder.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();
    public int inside = 0;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_file;
    }

    /**
     * peekDecorView returns null when the window has no decor yet; in that case nothing is hidden.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isOpenBroadcast) {
        // setAdapter must run before setAdapter3 below, because it creates contentListAdapter;
        // setFileAdapter then loads the list for the current selectType.
        setAdapter();
        setFileAdapter();
        hideInput();

        // groupFolder is reused as a plain picker, so its switch, add, filter and search controls
        // are all hidden after the adapter is attached.
        groupFolder.setAdapter3(contentListAdapter,new LinearLayoutManager(mContext), 1,new LinearLayoutManager(mContext),"");
        groupFolder.isPush = true;
        groupFolder.switch_ui.setVisibility(View.GONE);
        groupFolder.add_file.setVisibility(View.GONE);
        groupFolder.screen.setVisibility(View.GONE);
        groupFolder.add_folder_2.setVisibility(View.GONE);
        groupFolder.ic_find_folder.setVisibility(View.GONE);
        groupFolder.find_et.setVisibility(View.GONE);
        groupFolder.screenTwo.setVisibility(View.GONE);
        groupFolder.ic_find_folderTwo.setVisibility(View.GONE);
        groupFolder.find_etTwo.setVisibility(View.GONE);



        // With type >= 11 and inside 0, the checkbox sets both download flags itself and the
        // public checkbox is hidden; in every other case the dialog path below is used and the
        // public checkbox stays visible.
        if(getActivity() instanceof CreateGroupNoticeActivity){
            CreateGroupNoticeActivity createGroupNoticeActivity = (CreateGroupNoticeActivity) getActivity();
            inside=createGroupNoticeActivity.inside;
            type=createGroupNoticeActivity.type;
            if (type>=11&& inside ==0){
                cbAllowDownload.setText("允许群员下载");
                cbPublicDisplay.setVisibility(View.GONE);
            }else {
                cbAllowDownload.setText("允许下载");
                cbPublicDisplay.setVisibility(View.VISIBLE);
            }
        }
        loadData();
        // Opens the room folder list for this room; folderId is not set here but only when a
        // GroupNoticeV2 event reaches helloEventBus.
        selectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateGroupNoticeActivity createGroupNoticeActivity = (CreateGroupNoticeActivity) getActivity();
                // 公告选择文件夹上传
                RoomFolderListActivity.start(getContext(),coreManager.getConfig().GETGROUPSHAREV2, createGroupNoticeActivity.roomId,1);
            }
        });

        // Paired with the unregister in onDestroy; without it helloEventBus never runs and
        // folderId stays empty.
        EventBus.getDefault().register(this);

        tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup callback stores the chosen source, updates the label and calls
                // setFileAdapter so the visible list matches the new selectType.
                SelectNoticeTypePopupWindow selectCartTypePopupWindow = new SelectNoticeTypePopupWindow(getContext(), selectType, new SelectNoticeTypePopupWindow.SelectCartTypeInterface() {
                    @Override
                    public void onSelectTypeInterface(int type) {

                        selectType = type;
                        if (type == 1) {
                            tvFile.setText("聊天中的文件");
                        } else if (type == 2) {
                            tvFile.setText("保存中的文件");
                        } else if (type == 3) {
                            tvFile.setText("手机中的文件");
                        }
                        setFileAdapter();

                    }
                },1);

                // Offsets the popup 30 dp upward from the label's bottom edge, converted to pixels
                // for this screen density.
                int x = ScreenUtil.dip2px(mContext,30);

                selectCartTypePopupWindow.showAsDropDown(tvFile, 0, -x, Gravity.CENTER);
            }
        });

        // The synchronization button is shown only when the host's type is greater than 1.
        if (((CreateGroupNoticeActivity) getActivity()).type >1) {
            btn_create_syn.setVisibility(View.VISIBLE);
        } else {
            btn_create_syn.setVisibility(View.GONE);
        }

        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Direct mode: a single checkbox drives both flags, and the GroupNotice event
                // carries them to any other subscribers.
                if (type>=11 && inside ==0){
                    isCheck = isChecked;
                    isChecktwo = isChecked;
                    GroupNotice groupNotice = new GroupNotice();
                    groupNotice.setCheck(isCheck);
                    groupNotice.setChecktwo(isChecktwo);
                    EventBus.getDefault().post(groupNotice);

                }else {
                    // Undoes the user's tap, both state and icon, so the checkbox does not carry
                    // the choice itself; the dialog callback below sets the icon from the real
                    // flags.
                    if (isChecked) {
                        cbAllowDownload.setChecked(false);
                        cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                    } else {
                        cbAllowDownload.setChecked(true);
                        cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                    }

                    // The dialog returns two flags; the icon shows selected if either is true, and
                    // a true second flag also ticks cbPublicDisplay, which updates isPublic
                    // through its own listener.
                    enterpriseAddDialog = new EnterpriseAddDialog(getActivity(), new EnterpriseAddDialog.SelectCheckBoxInterface() {
                        @Override
                        public void setCheckBoxInterface(boolean islisteningChecked, boolean istopChecked) {

                            isCheck = islisteningChecked;
                            isChecktwo = istopChecked;
                            if (isCheck || isChecktwo) {
                                cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                            } else {
                                cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                            }

                            if (isChecktwo){
                                cbPublicDisplay.setChecked(true);
                            }
                            GroupNotice groupNotice = new GroupNotice();
                            groupNotice.setCheck(isCheck);
                            groupNotice.setChecktwo(isChecktwo);
                            EventBus.getDefault().post(groupNotice);

                        }
                    });

                    // Measures the popup content with unspecified size so it has dimensions before
                    // being anchored under the checkbox.
                    enterpriseAddDialog.getContentView().measure(0, 0);
                    enterpriseAddDialog.showAsDropDown(cbAllowDownload);

                }

            }
        });


        cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPublic = b;
            }
        });

        btn_create_syn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat and saved files are already server URLs, so nothing is uploaded: their
                // paths become a Sources JSON, isOKPut(false) only fills params, and the
                // synchronization screen receives the map with type "5". Example: records with
                // content "u1/a.pdf" and "u2/b.doc" give two Sources whose original and thumbnail
                // URLs equal those contents.
                if (selectType == 1 || selectType == 2) {
                    ArrayList<String> filePathList = new ArrayList<>();
                    List<UploadFileResult.Sources> listResource = new ArrayList<UploadFileResult.Sources>();
                    for (ChatRecord chatRecord : mChatRecordList) {
                        filePathList.add(chatRecord.getContent());
                        // only the path just added, one Sources entry per record
                        for (int j = filePathList.size() - 1; j < filePathList.size(); j++) {
                            UploadFileResult.Sources sources = new UploadFileResult.Sources();
                            sources.setOriginalUrl(filePathList.get(j));
                            sources.setThumbnailUrl(filePathList.get(j));
                            String fileName = chatRecord.getFileName();
                            sources.setOriginalFileName(fileName);
                            listResource.add(sources);
                        }
                    }

                    imagePath = JSON.toJSONString(listResource);
                    Log.i("images", imagePath);

                    isOKPut(false);
                    Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                    params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                    params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
                    params.put("folderId", folderId);
                    intent.putExtra("map", params);
                    intent.putExtra("type", "5");
                    startActivity(intent);
                } else {
                    // Device files must be uploaded first; isAdd false makes the upload callback
                    // open the synchronization screen instead of posting.
                    isAdd = false;
                    ArrayList<String> filePathList = new ArrayList<>();
                    for (GroupNoticeFile file : mFileList) {
                        filePathList.add(file.getFile().getPath());
                    }
                    // For device files the synchronization path requires a folder before the
                    // upload starts.
                    if (!TextUtils.isEmpty(folderId)) {
                        upLoadVideo(filePathList);
                    }else {
                        ToastUtils.showShort("请先指定文件夹！");
                    }
                }
            }
        });

        btn_create_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing requires a target folder for every source.
                if (TextUtils.isEmpty(folderId)){
                    ToastUtil.showToast(getContext(),"请选择文件夹!");
                    return;
                }
                // Device files: upload, then the upload callback calls isOKPut(true), which posts
                // the notice.
                if (selectType == 3) {
                    isAdd = true;
                    ArrayList<String> filePathList = new ArrayList<>();
                    for (GroupNoticeFile file : mFileList) {
                        filePathList.add(file.getFile().getPath());
                    }
                    upLoadVideo(filePathList);

                } else if (selectType == 1 || selectType == 2) {

                    // Chat and saved files: builds the same Sources JSON as the synchronization
                    // path, then posts immediately through isOKPut(true).
                    isAdd = true;
                    ArrayList<String> filePathList = new ArrayList<>();
                    List<UploadFileResult.Sources> listResource = new ArrayList<UploadFileResult.Sources>();
                    for (ChatRecord chatRecord : mChatRecordList) {
                        filePathList.add(chatRecord.getContent());
                        // only the path just added, one Sources entry per record
                        for (int j = filePathList.size() - 1; j < filePathList.size(); j++) {
                            UploadFileResult.Sources sources = new UploadFileResult.Sources();
                            sources.setOriginalUrl(filePathList.get(j));
                            sources.setThumbnailUrl(filePathList.get(j));
                            String fileName = chatRecord.getFileName();
                            sources.setOriginalFileName(fileName);
                            listResource.add(sources);
                        }
                    }

                    imagePath = JSON.toJSONString(listResource);
                    isOKPut(isAdd);
                }
            }
        });
    }

    private void setAdapter(){
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_group_file_list_push, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, GroupNoticeV2.GroupShareListBean item) {
                if (item.isSelect()) {
                    // 已点击
                    helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_select);
                } else {
                    // 未点击
                    helper.setBackgroundRes(R.id.iv_select, R.mipmap.crow_no_select);
                }

                String fileUrl = item.getUrl();
                int pos = fileUrl.lastIndexOf(".");
                if (pos != -1) {

                    String pic_url = fileUrl.substring(pos + 1).toLowerCase();
                    AvatarHelper.getInstance().fillFileView(pic_url, (ImageView) helper.getView(R.id.iv_content));

                    String nickName = fileUrl.substring(fileUrl.lastIndexOf("/")+1).toLowerCase();
                    String msgJsonData = item.getMsgJsonData();

                    if (!TextUtils.isEmpty(item.fileName)){
                        helper.setText(R.id.tv_content,item.fileName);
                    }else if (!TextUtils.isEmpty(nickName)){
                        helper.setText(R.id.tv_content,nickName);
                    }else if (!TextUtils.isEmpty(item.msg)){
                        helper.setText(R.id.tv_content,item.msg);
                    }else if (!TextUtils.isEmpty(msgJsonData)){
                        JSONObject lastMsg = JSONObject.parseObject(msgJsonData);
                        if (!TextUtils.isEmpty(msgJsonData)){
                            helper.setText(R.id.tv_content,lastMsg.getString("fileName"));
                        }else {
                            helper.setText(R.id.tv_content,lastMsg.getString("fileName"));
                        }
                    }else {
                        helper.setText(R.id.tv_content,nickName);
                    }

                    helper.setText(R.id.tv_nickname, item.getNickname());

                    // The title row is shown only when a title exists; otherwise both title views
                    // are hidden.
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        helper.setVisible(R.id.ll_title, true);
                        helper.setVisible(R.id.tv_title, true);
                    } else {
                        helper.setGone(R.id.tv_title, false);
                        helper.setGone(R.id.ll_title, false);
                    }

                    helper.setText(R.id.tv_title, item.getTitle());
                    // createTime is in seconds; multiplying by 1000 converts it to the
                    // milliseconds the formatter expects.
                    helper.setText(R.id.tv_time, TimeUtils.f_long_2_str(item.getCreateTime() * 1000L));

                }

            }
        };
        // Row click: it enforces the three-file limit against mChatRecordList, toggles the item,
        // and records it by URL. The nickname is cut to its last path segment, so "dir/a.pdf" is
        // stored as the file name "a.pdf".
        contentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupNoticeV2.GroupShareListBean item = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(position);

                // Deselecting is still allowed at the limit; only a fourth new selection is
                // refused.
                if (mChatRecordList.size() >= 3 && !item.isSelect()){
                    ToastUtil.showToast(getContext(),"最多选择3个文件");
                    return;
                }

                String nickName = null;
                if (item.getNickname() != null && item.getNickname() != null) {
                    nickName = item.getNickname();
                    if (nickName.contains("/")) {
                        nickName = nickName.substring(nickName.lastIndexOf("/") + 1);
                    }
                }

                item.setSelect(!item.isSelect());
                contentListAdapter.notifyDataSetChanged();
                addItemData(null, item.getUrl(), nickName, item.isSelect());
                getSelectList(position);
            }
        });

    }

    /**
     * 获取群文件
     * */
    private void loadData() {

        // Fetches up to 1000 group files of this room in one page; the progress dialog is
        // dismissed on both the success and the error path.
        DialogHelper.showMessageProgressDialog(getContext(),"");
        HashMap<String, String> map = new HashMap<>();

        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("keyword", "");
        map.put("pageIndex", "0");
        map.put("pageSize", "1000");
        map.put("fileType", "1");
        map.put("type","3");
        map.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);

        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2)
                .params(map)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {

                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {

                            for (GroupNoticeV2 groupNoticeV2 : result.getData()) {

                                // Where a folder has groupUserAlbumList, it is copied into
                                // groupAlbumList before the data reaches groupFolder.
                                if (groupNoticeV2.groupUserAlbumList != null) {
                                    groupNoticeV2.groupAlbumList = groupNoticeV2.groupUserAlbumList;
                                }

                            }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for every GroupNoticeV2 posted on the bus and overwrites folderId
     * with that event's value.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 groupNotice) {
        folderId = groupNotice.folderId;
    }

    /**
     * For device storage the search filters myFileList in place, so a second search only sees what
     * the first one kept; an empty query rescans storage. Example: with "a.pdf" and "b.pdf",
     * searching "a" leaves only "a.pdf", and searching "b" then finds nothing. For sources 1 and 2
     * the query is sent to the server fetch.
     */
    public void searcherContent(String cs) {
        if (selectType == 3) {
            if (!TextUtils.isEmpty(cs)) {
                ArrayList<GroupNoticeFile> searcherList = new ArrayList<>();
                for (int i = 0; i < myFileList.size(); i++) {
                    if (myFileList.get(i).getFile().getName().contains(cs)) {
                        searcherList.add(myFileList.get(i));
                    }
                }
                myFileList.clear();
                myFileList.addAll(searcherList);
                groupNoticeFileAdapter.setNewData(searcherList);
            } else {
                initMyFile(Environment.getExternalStorageDirectory());
            }
        } else if (selectType == 1) {
            if (!TextUtils.isEmpty(cs)) {
                getChatFile(cs);
            } else {
                getChatFile("");
            }
        } else if (selectType == 2) {
            if (!TextUtils.isEmpty(cs)) {
                getMyThumbList(cs);
            } else {
                getMyThumbList("");
            }

        }

    }

    /**
     * Switches views and data by selectType. Source 3 builds a new adapter over myFileList on
     * every call and rescans storage. Sources 1 and 2 create their adapters once and assign a new
     * click listener each time, which replaces the previous one; their data fetches are started
     * here.
     */
    private void setFileAdapter() {
        if (selectType == 3) {
            groupFolder.setVisibility(View.GONE);
            rl_content_two.setVisibility(View.VISIBLE);

            rl_content_two.setLayoutManager(new LinearLayoutManager(getContext()));
            groupNoticeFileAdapter = new GroupNoticeFileAdapter(R.layout.adapter_group_notice_file, myFileList);
            rl_content_two.setAdapter(groupNoticeFileAdapter);


            groupNoticeFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GroupNoticeFile file = groupNoticeFileAdapter.getData().get(position);

                    // The device-file limit counts mFileList, the list that addItemData fills for
                    // source 3.
                    if (mFileList.size() >= 3 && !file.isSelect()){
                        ToastUtil.showToast(getContext(),"最多选择3个文件");
                        return;
                    }

                    file.setSelect(!file.isSelect());
                    groupNoticeFileAdapter.notifyDataSetChanged();
                    // The File object is passed so addItemData can wrap it, and its path is the
                    // key used to match later toggles.
                    addItemData(file.getFile(), file.getFile().getPath(), file.getFile().getName(), file.isSelect());
                    getSelectList(position);
                }
            });
            initMyFile(Environment.getExternalStorageDirectory());
        } else if (selectType == 1) {
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            getChatFile("");
            if (groupNoticeOneAdapter == null) {
                groupNoticeOneAdapter = new GroupNoticeFileOneAdapter(R.layout.adapter_group_notice_file, null);
            }
            groupNoticeOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ChatRecord file = groupNoticeOneAdapter.getData().get(position);

                    // Chat-file picks are stored by content, the server path, with fileName as the
                    // label.
                    if (mChatRecordList.size() >= 3 && !file.isSelect()){
                        ToastUtil.showToast(getContext(),"最多选择3个文件");
                        return;
                    }

                    file.setSelect(!file.isSelect());
                    groupNoticeOneAdapter.notifyDataSetChanged();
                    addItemData(null, file.getContent(), file.getFileName(), file.isSelect);
                    getSelectList(position);
                }
            });
        } else if (selectType == 2) {
            getMyThumbList("");
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            if (groupNoticeFileTwoAdapter == null) {
                groupNoticeFileTwoAdapter = new GroupNoticeFileTwoAdapter(R.layout.adapter_group_notice_file, null);
            }
            groupNoticeFileTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileMessage item = groupNoticeFileTwoAdapter.getData().get(position);

                    // Saved files share mChatRecordList with chat files, so the limit is checked
                    // against that list.
                    if (mChatRecordList.size() >= 3 && !item.isSelect()){
                        ToastUtil.showToast(getContext(),"最多选择3个文件");
                        return;
                    }

                    String nickName = null;
                    if (item.getFileName() != null && item.getFileName() != null) {
                        nickName = item.getFileName();
                        if (nickName.contains("/")) {
                            nickName = nickName.substring(nickName.lastIndexOf("/") + 1);
                        }
                    }

                    item.setSelect(!item.isSelect());
                    groupNoticeFileTwoAdapter.notifyDataSetChanged();
                    addItemData(null, item.getUrl(), nickName, item.isSelect());
                    getSelectList(position);
                }
            });
        }
    }

    /**
     * 获取已保存的文件
     *
     * @param keyword
     */
    public void getMyThumbList(String keyword) {
        // Fetches up to 2000 saved files of the current user in one page; a null or empty keyword
        // is sent as an empty string, and a successful response replaces the adapter's data.
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        } else {
            params.put("keyword", "");
        }
        params.put("pageIndex", "0");
        params.put("pageSize", "2000");
        params.put("type", "3");
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(CoreManager.requireConfig(mContext).COLLECTIONFILE)
                .params(params)
                .build()
                .execute(new ListCallback<FileMessage>(FileMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<FileMessage> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            groupNoticeFileTwoAdapter.setNewData(result.getData());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private List<GroupNoticeFile> mFileList = new ArrayList<>();

    private List<ChatRecord> mChatRecordList = new ArrayList<>();

    /**
     * 获取聊天中的文件
     */
    private void getChatFile(String keyword) {


        // Reassigns the shared params field, which isOKPut later replaces. The server returns chat
        // files limited to the listed suffixes, and the keyword filter is applied locally by
        // substring match on each record's content.
        params = new HashMap<String, String>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("suffix", ".txt,.pdf,.xls,.doc,.xlsx,.docx,.svg");
        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().GETCHATFILE)
                .params(params)
                .build()
                .execute(new ListCallback<ChatRecord>(ChatRecord.class) {
                    @Override
                    public void onResponse(ArrayResult<ChatRecord> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(getContext(), result)) {
                            if (!TextUtils.isEmpty(keyword)) {
                                List<ChatRecord> centerFollowEntityList = new ArrayList<>();
                                for (int i = 0; i < result.getData().size(); i++) {
                                    if (result.getData().get(i).getContent().contains(keyword)) {
                                        centerFollowEntityList.add(result.getData().get(i));
                                    }
                                }

                                groupNoticeOneAdapter.setNewData(centerFollowEntityList);
                            } else {
                                groupNoticeOneAdapter.setNewData(result.getData());
                            }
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
     * Uploads the local paths and stores the string the task reports in imagePath. isAdd then
     * decides the next step: false rebuilds params through isOKPut and opens the synchronization
     * screen with the folder, and true posts at once. A failed upload only closes the progress
     * dialog.
     */
    private void upLoadVideo(ArrayList<String> filePathList) {
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        UploadTask task = new UploadTask(mContext, filePathList, coreManager, new UploadTask.OnUploadListener() {

            @Override
            public void onSuccess(String imagePath) {
                LogUtils.log("上传图片成功：" + imagePath);
                DialogHelper.dismissProgressDialog();
                GroupNoticeFileFragment.this.imagePath = imagePath;

                if (!isAdd) {
                    isOKPut(isAdd);
                    Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                    params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                    params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
                    params.put("folderId",folderId);
                    intent.putExtra("map", params);
                    intent.putExtra("folderId",folderId);
                    intent.putExtra("type", "5");
                    startActivity(intent);

                } else {
                    isOKPut(isAdd);
                }


            }

            @Override
            public void onFail() {
                DialogHelper.dismissProgressDialog();
            }
        });
        task.execute();
    }

    /**
     * Builds a fresh request map, so values added earlier by getChatFile or the synchronization
     * path are discarded. Each flag maps true to "0" and false to "1". Example: isCheck true,
     * isChecktwo false, isPublic true gives isMemberDownload 0, isWatchDownload 1 and isPublic 0.
     * Only isAll true sends the request.
     */
    private void isOKPut(boolean isAll) {

        params = new HashMap<>();
        params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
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
        if (!TextUtils.isEmpty(imagePath)) {

            params.put("url", imagePath);

        }
        params.put("type", "1");
        if (isAll) {
            putGroupNotice(params);
        }
    }

    /**
     * Adds folderId and the token, then POSTs. On success it posts UpdateNotice so listeners can
     * refresh, and closes the host activity; otherwise it shows the server's message.
     */
    private void putGroupNotice(Map<String, String> params) {
        params.put("folderId",folderId);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().OFFICIALSYNFOR)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {

                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            ToastUtil.showToast(getActivity(), "发布成功！");
                            //刷新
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
     * Scans two levels: the files directly in the given root, plus the files inside each of its
     * immediate subfolders. Deeper folders are dropped because getSize returns 0 for directories.
     * Only files with a known icon and a nonzero size are kept. Example: root/a.pdf and
     * root/Docs/b.docx are listed, while root/Docs/Old/c.pdf is not.
     */
    private void initMyFile(File folderFile) {
        myFileList.clear();
        List<File> fileFiles = new ArrayList<File>();

        File[] rootFiles = folderFile.listFiles();
        if (rootFiles != null) {
            Collections.addAll(fileFiles, rootFiles);
        }
        for (File f : fileFiles) {
            String fileName = f.getName();
            int fileIcon;
            long fileSize;
            if (f.isDirectory()) {
                File[] childFiles = f.listFiles();
                // listFiles returns null for folders that cannot be read; those are skipped.
                if (childFiles == null) {
                    continue;
                }
                for (File file : childFiles) {
                    fileName = file.getName();
                    fileIcon = getType(fileName);
                    fileSize = getSize(file);
                    if (fileIcon != 0 && fileSize > 0) {
                        GroupNoticeFile groupNoticeFile = new GroupNoticeFile(fileIcon, file);
                        myFileList.add(groupNoticeFile);
                    }
                }
            } else {
                fileIcon = getType(fileName);
                fileSize = getSize(f);
                if (fileIcon != 0 && fileSize > 0) {
                    GroupNoticeFile groupNoticeFile = new GroupNoticeFile(fileIcon, f);
                    myFileList.add(groupNoticeFile);
                }
            }
        }
        groupNoticeFileAdapter.setNewData(myFileList);
    }

    /**
     * Integer-divides down through KB, MB and GB, so the result is only useful as a "larger than
     * zero" test. Example: 3,500,000 bytes gives 3417 KB, then 3 MB, and returns 3; a 500-byte
     * file gives 0 and is left out of the list.
     */
    private long getSize(File f) {

        if (f.isDirectory()) {
            return 0;
        }
        long size = f.length() / 1024;// KB
        if ((size / 1024) > 0) {
            size = size / 1024;// MB
            if ((size / 1024) > 0) {
                size = size / 1024;// GB
            }
        }
        // 返回值的单位随大小而变（KB、MB 或 GB）
        return size;
    }

    /**
     * Takes the text from the last dot, lowercased, and maps it to an icon resource; unknown
     * extensions and archives return 0, which tells initMyFile to skip the file. Example:
     * "Report.DOCX" gives ".docx" and the word icon.
     */
    private int getType(String fileName) {
        int fileIcon = 0;
        int pos = fileName.lastIndexOf(".");
        if (pos >= 0) {
            String fileType = fileName.substring(pos);
            fileType = fileType.toLowerCase();

            if (!Objects.equals(fileType, "")) {

                if (Objects.equals(fileType, ".doc") || Objects.equals(fileType, ".docx") || Objects.equals(fileType, ".docm") || Objects.equals(fileType, ".dotx")) {
                    fileIcon = R.mipmap.file_word;
                } else if (Objects.equals(fileType, ".xls") || Objects.equals(fileType, ".xlsx") || Objects.equals(fileType, ".xlsm") || Objects.equals(fileType, ".xlsb")) {
                    fileIcon = R.mipmap.file_excl;
                } else if (Objects.equals(fileType, ".txt")) {
                    fileIcon = R.mipmap.file_text;
                } else if (Objects.equals(fileType, ".pdf") || Objects.equals(fileType, ".potx")) {
                    fileIcon = R.mipmap.file_pdf;
                } else if (Objects.equals(fileType, ".zip") || Objects.equals(fileType, ".rar") || Objects.equals(fileType, ".tar") || Objects.equals(fileType, ".gz")) {
                    // 压缩包不显示图标，也不列出
                } else if (Objects.equals(fileType, ".svg")) {
                    fileIcon = R.mipmap.file_svg;
                } else if (Objects.equals(fileType, ".ppt") || Objects.equals(fileType, ".pptx")) {
                    fileIcon = R.mipmap.file_ppt;
                } else if (Objects.equals(fileType, ".mp3")) {
                    fileIcon = R.mipmap.file_mp3;
                }

            }
        }
        return fileIcon;
    }

    /**
     * Formats the file's last-modified time in the device's default time zone; File.lastModified
     * returns 0 for a missing file, which formats as the epoch.
     */
    public static String getModifiedTime_2(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * Enables both action buttons when either selection list holds at least one item, and disables
     * them when both are empty; the position argument does not affect the result.
     */
    private void getSelectList(int position) {

            if (mChatRecordList.size() <= 0 && mFileList.size() <= 0) {
                btn_create_syn.setEnabled(false);
                btn_create_group.setEnabled(false);

            } else {
                btn_create_syn.setEnabled(true);
                btn_create_group.setEnabled(true);

            }


    }

    /**
     * Keeps the selection lists in step with the item toggles, matching by path. Sources 1 and 2
     * store a ChatRecord with the path as content; source 3 stores a GroupNoticeFile wrapping the
     * File. A match that was unchecked is removed, a missing path that is checked is added, and a
     * match that is still checked stays as it is, so no path is stored twice. Example: checking
     * "x.pdf" adds it, checking it again after an uncheck re-adds it.
     */
    private void addItemData(File file, String path, String filename, boolean isChecked) {

        if (selectType == 1 || selectType == 2) {
            // 筛选出已存在的数据
            if (!mChatRecordList.isEmpty()) {

                boolean isNotExist = true;
                Iterator<ChatRecord> iterator = mChatRecordList.iterator();
                while (iterator.hasNext()) {
                    ChatRecord chatRecordFilter = iterator.next();
                    if (TextUtils.equals(chatRecordFilter.getContent(), path)) {
                        isNotExist = false;
                        // Removing through the list during iteration is tolerated only because the
                        // loop breaks immediately afterwards, before the iterator is used again.
                        if (!isChecked)
                            mChatRecordList.remove(chatRecordFilter);
                        break;
                    }
                }
                // 添加
                if (isNotExist) {
                    ChatRecord chatRecordFilter = new ChatRecord();
                    chatRecordFilter.setContent(path);
                    chatRecordFilter.setFileName(filename);
                    if (isChecked)
                        mChatRecordList.add(chatRecordFilter);
                }
            } else {

                // An empty list cannot contain the path, so a checked item is simply added, the
                // same outcome as the not-found case above.
                ChatRecord chatRecordFilter = new ChatRecord();
                chatRecordFilter.setContent(path);
                chatRecordFilter.setFileName(filename);
                if (isChecked)
                    mChatRecordList.add(chatRecordFilter);
            }

        } else {
            // 筛选出已存在的数据
            if (!mFileList.isEmpty()) {

                boolean isNotExist = true;
                Iterator<GroupNoticeFile> iterator = mFileList.iterator();
                while (iterator.hasNext()) {
                    GroupNoticeFile fileFilter = iterator.next();
                    if (TextUtils.equals(fileFilter.getFile().getPath(), path)) {
                        isNotExist = false;
                        if (!isChecked)
                            mFileList.remove(fileFilter);
                        break;
                    }
                }
                // 添加
                if (isNotExist) {
                    GroupNoticeFile fileFilter = new GroupNoticeFile();
                    fileFilter.setFile(file);
                    if (isChecked)
                        mFileList.add(fileFilter);
                }
            } else {

                // The stored entry keeps only the File; later matching reads its path.
                GroupNoticeFile fileFilter = new GroupNoticeFile();
                fileFilter.setFile(file);
                if (isChecked)
                    mFileList.add(fileFilter);
            }
        }
    }

}
