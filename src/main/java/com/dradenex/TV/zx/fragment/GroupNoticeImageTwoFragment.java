/*
 * Lets the user pick images from one of three sources (chat images, saved collection images or the
 * phone gallery) and either publish them to a chosen group folder as a type 3 notice or forward
 * them to a hierarchy synchronization screen. The source popup sets selectType. That value decides
 * which adapter setAdaptes shows and which selection list addItemData updates: mChatRecordList for
 * sources 1 and 2, mImageList for source 3. Chat and saved picks already hold URLs and are turned
 * straight into JSON in imagePath, while gallery picks are compressed and uploaded first. isOKPut
 * turns the download flags, public flag and imagePath into the shared params map, and
 * putGroupNotice posts it only after folderId has arrived through EventBus.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.UpdateNotice;
import com.dradenex.TV.bean.UploadFileResult;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.ChatRecord;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.base.EasyFragment;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.GetFileSizeUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.view.NoDoubleClickListener;
import com.dradenex.TV.view.photopicker.Image;
import com.dradenex.TV.zx.activity.official.GroupHierarchySynchronizationActivity;
import com.dradenex.TV.zx.activity.room.CreateGroupNoticeActivity;
import com.dradenex.TV.zx.activity.room.RoomFolderListActivity;
import com.dradenex.TV.zx.adapter.GroupNoticeImageAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeImageOneAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeImageSaveAdapter;
import com.dradenex.TV.zx.bean.FileMessage;
import com.dradenex.TV.zx.bean.GroupNotice;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布群群公告文件
 */
 public class GroupNoticeImageTwoFragment extends EasyFragment {

    /**
     * Gallery grid, shown only while the phone source (selectType 3) is active; groupFolder takes
     * its place for the other sources.
     */
    @BindView(R.id.rl_content_two)
    RecyclerView rl_content_two;
    /**
     * Publishes the notice directly; getSelectList enables it only while at least one image is
     * picked.
     */
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    /**
     * Forwards the selection to the synchronization screen instead of posting; visible only when
     * the host activity's type is above 1.
     */
    @BindView(R.id.btn_create_syn)
    Button btn_create_syn;

    /**
     * Folder browser used for the chat and saved sources; it receives contentListAdapter and the
     * folder list from loadData.
     */
    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    /**
     * Tapping it opens the source popup, and its text is then set to the chosen source's label.
     */
    @BindView(R.id.tv_file)
    TextView tvFile;

    /**
     * Behaves in two ways: with type 11 or more and inside 0 it sets both download flags directly,
     * otherwise each tap is undone and EnterpriseAddDialog decides the flags.
     */
    @BindView(R.id.allow_download)
    CheckBox cbAllowDownload;

    /**
     * Mirrors its state into isPublic; hidden in the type >= 11, inside 0 case.
     */
    @BindView(R.id.cb_public_display)
    CheckBox cbPublicDisplay;

    /**
     * Opens RoomFolderListActivity for the room; folderId itself is only set by helloEventBus.
     */
    @BindView(R.id.selectFolder)
    View selectFolder;//选择文件夹

    /**
     * isOKPut sends isPublic as "0" when true and "1" when false; it defaults to true, so an
     * untouched form sends "0".
     */
    private boolean isPublic=true;
    /**
     * When false (the default), upLoadImage compresses each file with Luban before uploading.
     */
    private boolean isAllY=false;       //是否不压缩直接上传

    /**
     * Adapter for the pictures inside groupFolder, built by setAdapter over noticeListBeans.
     */
    private BaseQuickAdapter contentListAdapter;

    /**
     * 本地生成的图片集合
     */
    List<Image> images;

    /**
     * Gallery adapter; created on the first switch to source 3 and reused on later switches once
     * images has been loaded.
     */
    GroupNoticeImageAdapter groupNoticeFileAdapter;

    /**
     * Adapter for saved images; recreated each time source 2 is chosen and filled by
     * getMyThumbList.
     */
    private GroupNoticeImageSaveAdapter groupNoticeFileTwoAdapter;

    /**
     * Adapter for chat images; recreated each time source 1 is chosen and filled by getChatFile.
     */
    private GroupNoticeImageOneAdapter groupNoticeOneAdapter;

    /**
     * Hides the soft keyboard using the decor view's window token; peekDecorView returns null if
     * the decor has not been created yet, and then nothing is done.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    /**
     * Member-download flag; isOKPut sends isMemberDownload "0" when true and "1" when false.
     */
    public boolean isCheck;
    /**
     * Watch-download flag, encoded into isWatchDownload with the same inverted mapping as isCheck.
     */
    public boolean isChecktwo;
    /**
     * Copied from the host activity; together with inside it selects the direct-checkbox mode when
     * it is 11 or more.
     */
    public int type=0;
    /**
     * Wires the whole screen. setAdapter must run before setAdapter3 because contentListAdapter is
     * passed in. setAdaptes runs with the default source 2, so the saved images are requested as
     * soon as the fragment is created.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {

        setAdapter();
        setAdaptes();
        hideInput();

        // Gives the folder view the picture adapter with 4- and 3-column grids, then hides its
        // switch, search, screen and add controls so it is used only for picking.
        this.groupFolder.setAdapter3(contentListAdapter,new GridLayoutManager(mContext,4),3,new GridLayoutManager(mContext,3),"");
        this.groupFolder.isPush = true;
        this.groupFolder.switch_ui.setVisibility(View.GONE);
        this.groupFolder.add_file.setVisibility(View.GONE);
        this.groupFolder.screen.setVisibility(View.GONE);
        this.groupFolder.add_folder_2.setVisibility(View.GONE);
        this.groupFolder.ic_find_folder.setVisibility(View.GONE);
        this.groupFolder.find_et.setVisibility(View.GONE);

        this.groupFolder.screenTwo.setVisibility(View.GONE);
        this.groupFolder.ic_find_folderTwo.setVisibility(View.GONE);
        this.groupFolder.find_etTwo.setVisibility(View.GONE);
        // Requests the room's folders; the response fills list and groupFolder.
        loadData();
        if (getActivity() instanceof CreateGroupNoticeActivity){
            CreateGroupNoticeActivity activity = (CreateGroupNoticeActivity) getActivity();
            inside = activity.inside;
            type = activity.type;
            // Direct mode: the checkbox is relabelled for group members and the public-display
            // option is hidden.
            if (type >= 11 && inside==0){
                cbAllowDownload.setText("允许群员下载");
                cbPublicDisplay.setVisibility(View.GONE);
            }else {
               cbAllowDownload.setText("允许下载");
               cbPublicDisplay.setVisibility(View.VISIBLE);
            }
        }

        selectFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the host is CreateGroupNoticeActivity in order to read roomId.
                CreateGroupNoticeActivity activity= (CreateGroupNoticeActivity) getActivity();
                RoomFolderListActivity.start(getContext(), coreManager.getConfig().GETGROUPSHAREALBUMV2,activity.roomId,3);
            }
        });

        // Any exception from register is ignored, so a repeated registration does not stop the
        // rest of the setup.
        try {
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
        selectList = new HashMap();

        tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback parameter type shadows the fragment's type field, so inside it type
                // is the chosen source (1 chat, 2 saved, 3 phone), not the host's type.
                SelectNoticeTypePopupWindow mTypePopupWindow = new SelectNoticeTypePopupWindow(getContext(), selectType, new SelectNoticeTypePopupWindow.SelectCartTypeInterface() {
                    @Override
                    public void onSelectTypeInterface(int type) {
                        selectType=type;
                        if (type==1){
                            tvFile.setText("聊天中的图片");
                        }else if (type==2){
                            tvFile.setText("保存中的图片");
                        }else if (type==3){
                            tvFile.setText("手机中的图片");
                        }
                        // Switching source drops every earlier pick from both lists, so
                        // getSelectList(0) disables both buttons before setAdaptes shows the new
                        // source.
                        mImageList.clear();
                        mChatRecordList.clear();
                        getSelectList(0);
                        setAdaptes();
                    }
                }, 3);
                // The popup is pulled up by 30 dp from its normal drop-down position under tvFile.
                int x = ScreenUtil.dip2px(mContext, 30);
                mTypePopupWindow.showAsDropDown(tvFile, 0, -x, Gravity.CENTER);
            }
        });

        if (((CreateGroupNoticeActivity) getActivity()).type>1){
            btn_create_syn.setVisibility(View.VISIBLE);
        }else {
            btn_create_syn.setVisibility(View.GONE);
        }
        cbAllowDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Direct mode: the one checkbox drives both flags, and the new state is broadcast
                // as a GroupNotice event.
                if (type >= 11 && inside==0){
                    //没有选中为1，选中为0
                    isCheck=isChecked;
                    isChecktwo=isChecked;

                    GroupNotice groupNotice = new GroupNotice();
                    groupNotice.setCheck(isCheck);
                    groupNotice.setChecktwo(isChecktwo);
                    EventBus.getDefault().post(groupNotice);
                }else {
                    // Dialog mode: setChecked reverses the tap, and CompoundButton does not
                    // re-enter this listener while it is already notifying. The check state
                    // therefore stays as it was, and only the dialog's answer changes the flags
                    // and the icon.
                    if (isChecked) {
                        cbAllowDownload.setChecked(false);
                        cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                    } else {
                        cbAllowDownload.setChecked(true);
                        cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                    }

                    enterpriseAddDialog = new EnterpriseAddDialog(getActivity(), new EnterpriseAddDialog.SelectCheckBoxInterface() {
                        @Override
                        public void setCheckBoxInterface(boolean isCheck, boolean isChecktwo) {
                            GroupNoticeImageTwoFragment.this.isCheck = isCheck;
                            GroupNoticeImageTwoFragment.this.isChecktwo = isChecktwo;
                            // Letting watchers download also switches public display on, which
                            // sets isPublic to true through its listener.
                            if (GroupNoticeImageTwoFragment.this.isChecktwo) {
                                cbPublicDisplay.setChecked(true);
                            }
                            // The icon shows as selected when either flag is on.
                            if (isCheck || isChecktwo) {
                                cbAllowDownload.setButtonDrawable(R.mipmap.crow_select);
                            } else {
                                cbAllowDownload.setButtonDrawable(R.mipmap.crow_no_select);
                            }
                            GroupNotice groupNotice = new GroupNotice();
                            groupNotice.setCheck(GroupNoticeImageTwoFragment.this.isCheck);
                            groupNotice.setChecktwo(GroupNoticeImageTwoFragment.this.isChecktwo);
                            EventBus.getDefault().post(groupNotice);
                        }
                    });
                    // Measures the popup content with unspecified bounds before showing it under
                    // the checkbox.
                    enterpriseAddDialog.getContentView().measure(0, 0);
                    enterpriseAddDialog.showAsDropDown(cbAllowDownload);

                }
            }
        });

        cbPublicDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPublic=isChecked;
            }
        });

        btn_create_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Phone source: the picks are local paths, so they are uploaded first, and the
                // upload callback runs isOKPut(true).
                if (selectType==3){
                    isAdd=true;
                    ArrayList<String> listUrl = new ArrayList<>();
                    if (mImageList!=null && mImageList.size()>0){
                        for (Image image : mImageList) {
                            listUrl.add(image.path);
                        }
                    }

                    upLoadImage(listUrl);
                }else if (selectType==1 || selectType==2){
                    // Chat and saved sources already hold server URLs, so each becomes a Sources
                    // entry using the same URL as original and thumbnail. For example, two picks
                    // give a two-element JSON array in imagePath.
                    isAdd=true;

                    ArrayList<String> listUrl = new ArrayList<>();
                    if (mChatRecordList!=null && mChatRecordList.size()>0){
                        for (ChatRecord chatRecord : mChatRecordList) {
                            listUrl.add(chatRecord.getContent());
                        }
                    }

                    List<UploadFileResult.Sources> sources = new ArrayList<>();
                    for (int i = 0; i < listUrl.size(); i++) {
                        UploadFileResult.Sources source = new UploadFileResult.Sources();
                        source.setOriginalUrl(listUrl.get(i));
                        source.setThumbnailUrl(listUrl.get(i));
                        sources.add(source);
                    }
                    // fastjson serializes the list with UploadFileResult.sAudioVideosFilter
                    // applied.
                    imagePath = JSON.toJSONString(sources, UploadFileResult.sAudioVideosFilter);


                    // isAdd is true here, so isOKPut continues into putGroupNotice.
                    isOKPut(isAdd);

                }


            }
        });

        btn_create_syn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat or saved source: imagePath is built in the same way as for the publish
                // button, but serialized with sImagesFilter.
                if (selectType==1 || selectType==2){
                    ArrayList<String> listUrl = new ArrayList<>();
                    if (mChatRecordList!=null && mChatRecordList.size()>0){
                        for (ChatRecord chatRecord : mChatRecordList) {
                            listUrl.add(chatRecord.getContent());
                        }
                    }
                    List<UploadFileResult.Sources> sources = new ArrayList<>();
                    for (int i = 0; i < listUrl.size(); i++) {
                        UploadFileResult.Sources source = new UploadFileResult.Sources();
                        source.setOriginalUrl(listUrl.get(i));
                        source.setThumbnailUrl(listUrl.get(i));
                        sources.add(source);
                    }
                    imagePath = JSON.toJSONString(sources, UploadFileResult.sImagesFilter);

                    // false only fills params (roomId, flags, url, type) without posting, so the
                    // map can be forwarded.
                    isOKPut(false);

                    // The folder check comes after params are built; without a folder nothing is
                    // forwarded.
                    if (TextUtils.isEmpty(folderId)) {
                        ToastUtil.showToast(getContext(),"请选择文件夹");
                        return;
                    }


                    Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                    // parentId, roomId and folderId are added to the map from isOKPut, and the
                    // whole HashMap goes to the next screen as a Serializable extra.
                    params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                    params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
                    params.put("folderId", folderId);
                    intent.putExtra("map", params);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }else {
                    // Phone source: isAdd false makes the upload callback forward to the
                    // synchronization screen instead of posting.
                    isAdd=false;
                    ArrayList<String> listUrl = new ArrayList<>();
                    if (mImageList!=null && mImageList.size()>0){
                        for (Image image : mImageList) {
                            listUrl.add(image.path);
                        }
                    }

                    upLoadImage(listUrl);

                }
            }
        });

        // Any touch on the gallery grid closes the download dialog; returning false lets the grid
        // still scroll and handle clicks.
        rl_content_two.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (enterpriseAddDialog != null) {
                    enterpriseAddDialog.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Copied from the host; the value 0 together with type >= 11 selects the direct-checkbox mode.
     */
    public int inside=0;
    /**
     * Picked phone images, matched by path in addItemData.
     */
    private List<Image> mImageList = new ArrayList<>();
    /**
     * Picked chat or saved images, matched by the URL stored as content.
     */
    private List<ChatRecord> mChatRecordList = new ArrayList<>();

    /**
     * The last download dialog shown, kept so that a touch on the grid can dismiss it.
     */
    EnterpriseAddDialog enterpriseAddDialog;
    /**
     * Fetches up to 1000 folders of file type 1 for the room from COLLECTIONFILEV2 and shows them
     * in groupFolder.
     */
    private void loadData(){

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0" );
        params.put("pageSize", "1000");
        params.put("fileType", "1");
        params.put("type", "1");
        params.put("roomId",
                ((CreateGroupNoticeActivity) getActivity()).roomId);



        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        // A resultCode of 1 means success; any folder that carries
                        // groupUserAlbumList has it copied into groupAlbumList before display.
                        if (result.getResultCode() == 1&&result.getData()!=null) {
                            for (GroupNoticeV2 groupNoticeV2 : result.getData()) {
                                if (groupNoticeV2.groupUserAlbumList!=null){
                                    groupNoticeV2.groupAlbumList = groupNoticeV2.groupUserAlbumList;
                                }
                            }
                            // list is replaced rather than appended, so repeated loads do not
                            // duplicate folders.
                            list.clear();
                            list.addAll(result.getData());
                            groupFolder.setData(list);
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

    /**
     * Builds the adapter for pictures inside a folder. Each cell shows its picture via Glide plus
     * a select icon. Tapping the icon toggles the pick and records the URL, and tapping the
     * picture opens a single-image preview.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_picture_push_selection, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder holder, GroupNoticeV2.GroupShareListBean groupNoticeV3) {
                ImageView ivPhotoSelector = holder.getView(R.id.cb_select);
                if (groupNoticeV3.isSelect()) {
                    ivPhotoSelector.setImageResource(R.mipmap.crow_select);
                } else {
                    ivPhotoSelector.setImageResource(R.mipmap.crow_no_select);
                }
                holder.getView(R.id.cb_select).setVisibility(View.VISIBLE);
                ImageView imageView = holder.getView(R.id.iv_picture);
                Glide.with(MyApplication.getContext()).load(groupNoticeV3.url).into(imageView);

                ivPhotoSelector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is looked up by the holder's position at click time, then its
                        // flag is flipped and the whole list redrawn.
                        GroupNoticeV2.GroupShareListBean item = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(holder.getPosition());
                        item.setSelect(!item.isSelect());
                        contentListAdapter.notifyDataSetChanged();
                        // addItemData adds or removes the URL in the list that belongs to the
                        // current source, according to the new state.
                        addItemData(item.getUrl(),item.isSelect());
                        getSelectList(holder.getPosition());

                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentSingle = new Intent(mContext, SingleImagePreviewActivity.class);
                        intentSingle.putExtra("image_uri", groupNoticeV3.getUrl());
                        mContext.startActivity(intentSingle);
                    }
                });
            }
        };
    }

    /**
     * Empty until a GroupNoticeV2 event arrives; every publish or forward path stops with a prompt
     * while it is empty.
     */
    private String folderId="";
    /**
     * Folder list from loadData, replaced on each successful response.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    /**
     * Backing list handed to contentListAdapter when it is constructed.
     */
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();

    /**
     * Unregisters from EventBus, matching the registration in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the chosen folder on the main thread; only its folderId is kept.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GroupNoticeV2 groupNoticeV2){
        folderId=groupNoticeV2.folderId;

    }

    HashMap<Integer,Image> selectList = new HashMap();
    /**
     * Current source: 1 chat, 2 saved (the default), 3 phone gallery. It selects both the adapter
     * and the selection list that addItemData uses.
     */
    private int selectType=2;
    /**
     * Shows the current source. Source 3 uses the local grid and the MediaStore loader. Sources 1
     * and 2 show groupFolder, start their network request and create a fresh adapter whose item
     * clicks toggle a pick.
     */
    private void setAdaptes() {
        if (selectType == 3) {
            groupFolder.setVisibility(View.GONE);
            rl_content_two.setVisibility(View.VISIBLE);
            // images stays null until the loader first finishes, so the first visit starts the
            // loader and builds the adapter, and later visits only reset its data.
            List<Image> data = images;
            if (data != null) {
                groupNoticeFileAdapter.setNewData(data);
                groupNoticeFileAdapter.notifyDataSetChanged();
            } else {
                // Loader id 0 with mLoaderCallback; its onLoadFinished fills images and the
                // adapter created just below.
                getActivity().getSupportLoaderManager().initLoader(0, null, mLoaderCallback);

                groupNoticeFileAdapter = new GroupNoticeImageAdapter(0, null);
                GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),4);
                rl_content_two.setLayoutManager(gridLayoutManager);
                groupNoticeFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Image item = groupNoticeFileAdapter.getData().get(position);
                        item.setSelect(!item.isSelect());

                        groupNoticeFileAdapter.notifyDataSetChanged();
                        addItemData(item.path,item.isSelect());
                        getSelectList(position);

                    }
                });
                rl_content_two.setAdapter(groupNoticeFileAdapter);
            }
        } else if (selectType==1) {
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            getChatFile();
            groupNoticeOneAdapter = new GroupNoticeImageOneAdapter(0, null);


            // An item click flips isSelect on the chat record and records its content URL as a
            // pick.
            groupNoticeOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ChatRecord item = groupNoticeOneAdapter.getData().get(position);
                    item.setSelect(!item.isSelect);
                    groupNoticeOneAdapter.notifyDataSetChanged();
                    addItemData(item.getContent(),item.isSelect());
                    getSelectList(position);

                }
            });
        }else if (selectType==2){
            getMyThumbList("");
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            groupNoticeFileTwoAdapter = new GroupNoticeImageSaveAdapter(0, null);
            groupNoticeFileTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileMessage item = groupNoticeFileTwoAdapter.getData().get(position);
                    item.setSelect(!item.isSelect());
                    groupNoticeFileTwoAdapter.notifyDataSetChanged();
                    addItemData(item.getUrl(),item.isSelect());
                    getSelectList(position);

                }
            });
        }
    }
    /**
     * Loads up to 2000 of the user's saved image collections and flattens them into FileMessage
     * entries for groupNoticeFileTwoAdapter. A progress dialog covers the request and is closed on
     * both outcomes.
     */
    public void getMyThumbList(String keyword) {
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        // A null or empty keyword is sent as an empty string.
        if (!TextUtils.isEmpty(keyword)){
            params.put("keyword", keyword);
        }else {
            params.put("keyword", "");
        }
        params.put("pageIndex", "0");
        params.put("pageSize", "2000");
        params.put("type", "1");
        params.put("userId",coreManager.getSelf().getUserId());

        HttpUtils.get().url(CoreManager.requireConfig(mContext).COLLECTIONFILE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();

                        // Flattening walks collection, then pictureList folder, then
                        // groupShareList entry, skipping nulls at each level. For example, one
                        // collection with two folders of 3 and 2 entries gives 5 FileMessages that
                        // carry only the URL.
                        if (result.getResultCode() == 1&&result.getData()!=null) {
                            List<FileMessage> groupNoticeV3List= new ArrayList<>();
                            for (int i = 0; i <result.getData().size(); i++) {
                                if (result.getData().get(i) !=null&&result.getData().get(i).getPictureList()!=null){
                                    for (int j = 0; j < result.getData().get(i).getPictureList().size(); j++) {
                                        CollectionEvery.FolderInfo folderInfo= result.getData().get(i).getPictureList().get(j);
                                        if (folderInfo !=null&&folderInfo.getGroupShareList()!=null){
                                            for (int k = 0; k < folderInfo.getGroupShareList().size(); k++) {
                                                CollectionEvery.FolderInfo.GrounpShareListBean grounpShareListBean=folderInfo.getGroupShareList().get(k);
                                                if (grounpShareListBean!=null){
                                                    FileMessage fileMessage=new FileMessage();
                                                    fileMessage.setUrl(grounpShareListBean.getUrl());
                                                    groupNoticeV3List.add(fileMessage);
                                                }

                                            }
                                        }

                                    }
                                }

                            }
                            // Only success replaces the adapter data; a failed result code leaves
                            // the previous list in place without a message.
                            groupNoticeFileTwoAdapter.setNewData(groupNoticeV3List);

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
     * Fetches the user's chat files limited to .jpg, .jpeg and .png. Each arrives as a JSON string
     * that Gson turns into a ChatRecord for groupNoticeOneAdapter.
     */
    private void getChatFile() {
        // Reassigns the shared params field; isOKPut replaces it again before any publish or
        // forward.
        params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("suffix", ".jpg,.jpeg,.png");

        HttpUtils.get().url(CoreManager.getInstance(mContext).getConfig().GETCHATFILE)
                .params(params)
                .build()
                .execute(new ListCallback<String>(String.class) {
                    @Override
                    public void onResponse(ArrayResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        // checkSuccess deals with the failure case, so only a successful result is
                        // processed here.
                        if (Result.checkSuccess(getContext(), result)) {
                            List<String> recordList = result.getData();
                            List<ChatRecord> chatRecords = new ArrayList<>();
                            for (int i = 0; i < recordList.size(); i++) {
                                ChatRecord chatRecord = new Gson().fromJson(recordList.get(i), ChatRecord.class);
                                chatRecords.add(chatRecord);
                            }
                            groupNoticeOneAdapter.setNewData(chatRecords);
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
     * Loads every image on external storage, newest first by DATE_ADDED, for the phone source.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,// 路径
                MediaStore.Images.Media.DISPLAY_NAME,//名字
                MediaStore.Images.Media.DATE_ADDED,//时间
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The empty selection applies no filter, so all rows are returned.
            StringBuilder selection=new StringBuilder();
            return new CursorLoader(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    selection.toString(), null, IMAGE_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A new images list is made for every cursor delivered, so a reload replaces the
            // previous list rather than appending to it.
            if (data != null) {
                images = new ArrayList<>();
                int count = data.getCount();
                if (count > 0) {
                    data.moveToFirst();
                    // continue inside do-while jumps to moveToNext(), so a row with an empty path
                    // or name is skipped and the loop still advances.
                    do {
                        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                            continue;
                        }
                        Image image = new Image(path, name, dateTime);
                        images.add(image);
                    } while (data.moveToNext());
                    // With zero rows, images stays an empty list and the adapter is not updated.
                    groupNoticeFileAdapter.setNewData(images);

                }

            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Enables both buttons when either selection list has an entry, and disables both when both
     * lists are empty.
     */
    private void getSelectList(int position) {
        if (mChatRecordList.size() <= 0 && mImageList.size() <= 0) {
            btn_create_syn.setEnabled(false);
            btn_create_group.setEnabled(false);
            return;
        }
        btn_create_syn.setEnabled(true);
        btn_create_group.setEnabled(true);
    }

    /**
     * Holds either the JSON built from chat or saved URLs or the URL string returned by
     * UploadTask; isOKPut sends it as url when non-empty.
     */
    private String imagePath;
    /**
     * Set by the button: true posts through putGroupNotice, false forwards to the synchronization
     * screen after the upload.
     */
    private boolean isAdd;
    /**
     * Uploads the given local paths. Without compression, all paths go to one UploadTask.
     * Otherwise Luban compresses each file, and the upload starts once the number of compressed
     * files reaches the number of inputs; for example, 3 picks upload on the third onSuccess.
     */
    private void upLoadImage(ArrayList<String> filePath) {
        //不压缩，直接上传
        if (isAllY) {
            DialogHelper.showDefaulteMessageProgressDialog(getActivity());

            UploadTask uploadTask = new UploadTask(mContext, filePath, coreManager,
                    new UploadTask.OnUploadListener() {
                        @Override
                        public void onSuccess(String fileUrl) {
                            LogUtils.log("上传图片成功：" + fileUrl);
                            DialogHelper.dismissProgressDialog();
                            imagePath=fileUrl;
                            // Forward path: params are built without posting, then the folder
                            // check gates the synchronization screen.
                            if (!isAdd){
                                isOKPut(isAdd);
                                if (TextUtils.isEmpty(folderId)) {
                                    ToastUtil.showToast(getContext(),"请选择文件夹");
                                    return;
                                }


                                Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                                // roomId is already in params from isOKPut; parentId and folderId
                                // are added here.
                                params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                                params.put("folderId", folderId);
                                intent.putExtra("map", params);
                                intent.putExtra("type", "3");
                                startActivity(intent);
                            }else {
                                isOKPut(isAdd);
                            }

                        }

                        @Override
                        public void onFail() {
                            DialogHelper.dismissProgressDialog();
                        }
                    });
            uploadTask.execute();

        } else {
            // Collects the compressed file paths in the order compression finishes.
            List<String> cost = new ArrayList<>();
            // Luban leaves files below 30 KB uncompressed.
            Luban.with(getContext())
                    .load(filePath)
                    .ignoreBy(30)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            DialogHelper.showDefaulteMessageProgressDialog(mContext);
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath());
                            cost.add(file.getPath());
                            // The upload waits until every input file has been compressed, so one
                            // UploadTask receives the full list.
                            if (cost.size() == filePath.size()) {
                                UploadTask uploadTask = new UploadTask(mContext, cost, coreManager,
                                        new UploadTask.OnUploadListener() {
                                            @Override
                                            public void onSuccess(String fileUrl) {
                                                LogUtils.log("上传图片成功：" + fileUrl);
                                                DialogHelper.dismissProgressDialog();
                                                imagePath=fileUrl;
                                                if (!isAdd){
                                                    isOKPut(isAdd);
                                                    if (TextUtils.isEmpty(folderId)) {
                                                        ToastUtil.showToast(getContext(),"请选择文件夹");
                                                        return;
                                                    }
                                                    Intent intent = new Intent(getActivity(), GroupHierarchySynchronizationActivity.class);
                                                    params.put("parentId", ((CreateGroupNoticeActivity) getActivity()).parentId);
                                                    params.put("folderId", folderId);
                                                    intent.putExtra("map", params);
                                                    intent.putExtra("type", "3");
                                                    startActivity(intent);
                                                }else {
                                                    isOKPut(isAdd);
                                                }
                                            }

                                            @Override
                                            public void onFail() {
                                                DialogHelper.dismissProgressDialog();
                                            }
                                        });
                                uploadTask.execute();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error closes the progress dialog and shows a toast;
                            // files already compressed are not uploaded.
                            ToastUtil.showToast(mContext, getResources().getString(R.string.compre_failure));
                            DialogHelper.dismissProgressDialog();
                        }
                    }).launch();
        }
    }
    /**
     * Shared request map: built by isOKPut and extended by putGroupNotice or the forward paths;
     * getChatFile also reuses it.
     */
    private HashMap<String,String> params;
    //是否在群公告放置图片或者文件
    private void isOKPut(boolean isOKPut){
        // Always starts from a fresh map, so no keys survive from an earlier request.
        params = new HashMap<>();
        // Nothing is added when the host is not CreateGroupNoticeActivity, and params then stays
        // empty.
        if (getActivity()!=null && getActivity() instanceof CreateGroupNoticeActivity){
            params.put("roomId", ((CreateGroupNoticeActivity) getActivity()).roomId);
            // Each flag is encoded inverted: true sends "0" and false sends "1", and isChecktwo
            // and isPublic follow the same mapping.
            if (isCheck){
                params.put("isMemberDownload", "0");
            }else {
                params.put("isMemberDownload", "1");
            }

            if (isChecktwo){
                params.put("isWatchDownload", "0");
            }else {
                params.put("isWatchDownload", "1");
            }

            if (isPublic){
                params.put("isPublic", "0");
            }else {
                params.put("isPublic", "1");
            }

            if (!TextUtils.isEmpty(imagePath)){
                params.put("url", imagePath);
            }

            // type is fixed at "3" in every map built here.
            params.put("type", "3");

            // Only the publish paths pass true; the forward paths use the map themselves.
            if (isOKPut){
                putGroupNotice(params);

            }
        }
    }

    /**
     * Posts params to OFFICIALSYNFOR with the folder and access token. On success it broadcasts
     * UpdateNotice and finishes the host activity; on failure it shows the server's message.
     */
    private void putGroupNotice(Map<String, String> params) {
       // Without a folder, the request is not sent and the user is asked to choose one.
       if (TextUtils.isEmpty(folderId)) {
           ToastUtil.showToast(getContext(),"请选择文件夹");
           return;
       }
        params.put("folderId", folderId);

        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        HttpUtils.post().url(coreManager.getConfig().OFFICIALSYNFOR)
                .params( params)
                .build()
                .execute(new BaseCallback<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // 刷新界面

                            EventBus.getDefault().post(new UpdateNotice());
                            getActivity().finish();

                        } else {
                            ToastUtil.showToast(getActivity(),result.getResultMsg());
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
     * Records or drops a pick by URL in the list for the current source. A URL already present is
     * removed when deselected and left alone when selected, so no duplicates occur; an absent URL
     * is added only when selected. For example, selecting A, then B, then deselecting A leaves
     * [B].
     */
    private void addItemData(String url,boolean isSelect) {
        boolean m = true;
        if(selectType==1||selectType==2){
            //遍历进行校验
            if (mChatRecordList.isEmpty()) {
                //判断为空那么就是直接添加
                ChatRecord chatRecord=new ChatRecord();
                chatRecord.setContent(url);
                if (isSelect){
                    mChatRecordList.add(chatRecord);
                }
            } else {
                for (ChatRecord item : mChatRecordList) {
                    if (TextUtils.equals(item.getContent(), url)) {
                        if (!isSelect){
                            // The loop breaks right after remove, so iteration does not go on over
                            // the changed list.
                            mChatRecordList.remove(item);
                        }
                        m = false;
                        break;
                    }
                }

                if (m) {
                    ChatRecord chatRecord=new ChatRecord();
                    chatRecord.setContent(url);
                    if (isSelect){
                        mChatRecordList.add(chatRecord);
                    }
                }
            }

        }else {
            //遍历进行校验
            if (mImageList.isEmpty()) {
                //判断为空那么就是直接添加
                Image image=new Image(url,null,0);
                // Phone picks are stored as an Image holding only the path; upLoadImage reads
                // nothing else from it.
                if (isSelect){
                    mImageList.add(image);
                }
            } else {
                for (Image item : mImageList) {
                    if (TextUtils.equals(item.path, url)) {
                        if (!isSelect){
                            mImageList.remove(item);
                        }
                        m = false;
                        break;
                    }
                }

                if (m) {
                    Image image=new Image(url,null,0);
                    if (isSelect){
                        mImageList.add(image);
                    }
                }
            }
        }
    }

    /**
     * Layout resource for this fragment.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_notice_image_two;
    }
 }
