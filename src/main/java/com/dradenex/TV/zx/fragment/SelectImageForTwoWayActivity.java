/*
 * Lets the user pick up to four pictures from one of three sources (chat, saved or phone pictures)
 * and returns their paths or URLs to the caller as the "select_result" string list. onCreate reads
 * the roomId and size extras, then initData builds the folder-picture grid, shows the view for the
 * current selectType, loads folder data from the server and wires the source popup and the confirm
 * button. Each tap flips an item's select flag, and addItemData records its URL in mChatRecordList
 * (sources 1 and 2) or mImageList (source 3). getSelectList then enables the confirm button only
 * while either list holds an entry. Switching source clears both lists and every flag before
 * setAdaptes rebuilds the view, and the four-picture cap counts both lists plus the size extra.
 */
package com.dradenex.TV.zx.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.MyApplication;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.GroupNoticeV2;
import com.dradenex.TV.bean.User;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.ChatRecord;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.ui.tool.SingleImagePreviewActivity;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.NoDoubleClickListener;
import com.dradenex.TV.view.photopicker.Image;
import com.dradenex.TV.zx.adapter.GroupNoticeImageAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeImageOneAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeImageSaveAdapter;
import com.dradenex.TV.zx.bean.FileMessage;
import com.dradenex.TV.zx.dialog.SelectNoticeTypePopupWindow;
import com.dradenex.TV.zx.view.GroupFolderView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Activity holding all picking state; the adapters, the selection lists and selectType are shared
 * between the click listeners and the network and loader callbacks, all of which run on the main
 * thread.
 */
public class SelectImageForTwoWayActivity extends BaseActivity {

    private List<User> mUsers = new ArrayList<>();

    // 全选是否被选中
    private boolean isAllY = false;

    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    HashMap<Integer, Image> selectList = new HashMap<>();
    @BindView(R.id.tv_file)
    TextView tvFile;

    /**
     * Grid adapter over noticeListBeans, handed to groupFolder in initData, that toggles selection
     * of pictures inside group folders.
     */
    private BaseQuickAdapter contentListAdapter;
    @BindView(R.id.rl_content_two)
    RecyclerView rl_content_two;
    GroupNoticeImageAdapter groupNoticeFileAdapter ;
    private GroupNoticeImageOneAdapter groupNoticeOneAdapter;
    private GroupNoticeImageSaveAdapter groupNoticeFileTwoAdapter;
    /**
     * Phone gallery images built by the MediaStore loader; it stays null until the first load
     * finishes, and setAdaptes uses that to decide between starting the loader and reusing this
     * list.
     */
    List<Image> images;

    /**
     * Current source: 1 chat pictures, 2 saved pictures, 3 phone pictures, matching the labels set
     * in the popup callback; it starts at 2, so the saved pictures load first.
     */
    private int selectType=2;
    /**
     * Top-level folders from loadData; each may carry subfolders in groupAlbumList.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();

    public int inside=0;

    @BindView(R.id.title_back_iv)
    ImageView title_back_iv;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;

    private FrameLayout mEmptyLayout;
    String roomId;
    public  int type;
    private  HashMap<String, String> params;
    public boolean isCheck;
    public boolean isChecktwo;
    /**
     * Picked phone images (source 3), matched by path in addItemData.
     */
    private List<Image> mImageList=new ArrayList<>();
    /**
     * Picked URLs for sources 1 and 2, each stored as a ChatRecord's content.
     */
    private List<ChatRecord> mChatRecordList=new ArrayList<>();
    private String imagePath;
    LinearLayout ll_content;
    /**
     * Number of pictures the caller already holds, from the intent extra (default 0); it is added
     * to both list sizes when the cap is enforced, so with size 2 only two more can be picked.
     */
    public  int size;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_image);
        ButterKnife.bind(this);
        mEmptyLayout = findViewById(R.id.fl_fragments);
        ll_content = findViewById(R.id.ll_content);
        // roomId scopes the folder request in loadData, so it has to be read before initData runs.
        roomId= getIntent().getStringExtra("roomId");
         size= getIntent().getIntExtra("size",0);
        TitleBar mTitleBar = findViewById(R.id.tb_selectcategory);
        mTitleBar.setTitle("选择图片");
        initData();
    }

    private void initData() {
        // setAdapter must run first, because setAdapter3 below hands contentListAdapter to the
        // folder view and would otherwise receive null.
        setAdapter();
        setAdaptes();
        // Gives the folder view the picture adapter with a 4-column grid, plus a 3-column grid as
        // its second layout.
        groupFolder.setAdapter3(contentListAdapter, new GridLayoutManager(mContext, 4), 3, new GridLayoutManager(mContext, 3), "");
        groupFolder.isPush = true;
        // Hides the folder view's switching, adding, filtering and search controls, leaving only
        // browsing and picking.
        groupFolder.switch_ui.setVisibility(View.GONE);
        groupFolder.add_file.setVisibility(View.GONE);
        groupFolder.screen.setVisibility(View.GONE);
        groupFolder.add_folder_2.setVisibility(View.GONE);
        groupFolder.ic_find_folder.setVisibility(View.GONE);
        groupFolder.find_et.setVisibility(View.GONE);
        groupFolder.screenTwo.setVisibility(View.GONE);
        groupFolder.ic_find_folderTwo.setVisibility(View.GONE);
        groupFolder.find_etTwo.setVisibility(View.GONE);

        // Asynchronous; the folders appear once the response arrives, after this method has
        // returned.
        loadData();
        selectList = new HashMap<>();
        title_back_iv.setOnClickListener(v -> finish());
        tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reports the chosen source; every choice, including the current one,
                // resets the selection.
                SelectNoticeTypePopupWindow popup = new SelectNoticeTypePopupWindow(mContext, selectType, new SelectNoticeTypePopupWindow.SelectCartTypeInterface() {
                    @Override
                    public void onSelectTypeInterface(int select) {
                        selectType = select;
                        if (selectType == 1) {

                            tvFile.setText("聊天中的图片");
                        } else if (selectType == 2) {
                            tvFile.setText("保存中的图片");
                        } else if (selectType == 3) {
                            tvFile.setText("手机中的图片");
                        }
                        // Clearing both lists and every select flag keeps picks from carrying
                        // across sources, so the cap and the returned result reflect only the new
                        // source.
                        mImageList.clear();
                        mChatRecordList.clear();
                        if (images != null) {
                            for (Image image : images) {
                                image.setSelect(false);
                            }
                        }
                        // Picks can sit in any folder or subfolder, not only the one shown.
                        List<GroupNoticeV2> folders = new ArrayList<>(list);
                        for (GroupNoticeV2 folder : list) {
                            if (folder.groupAlbumList != null) {
                                folders.addAll(folder.groupAlbumList);
                            }
                        }
                        for (GroupNoticeV2 folder : folders) {
                            if (folder.groupShareList != null) {
                                for (GroupNoticeV2.GroupShareListBean item : folder.groupShareList) {
                                    item.setSelect(false);
                                }
                            }
                        }
                        // Redraws the folder pictures with cleared flags; getSelectList then
                        // disables the confirm button, since both lists are now empty.
                        contentListAdapter.notifyDataSetChanged();
                        getSelectList(0);
                        setAdaptes();//切换不同的数据来源
                    }
                }, 3);
                // The negative 30dp vertical offset lifts the popup so it overlaps the label
                // instead of opening below it.
                int popHeight = ScreenUtil.dip2px(mContext, 30f);
                popup.showAsDropDown(tvFile, 0, -popHeight, Gravity.CENTER);
            }
        });

        btn_create_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This local list shadows the selectList field; phone image paths are added before
                // chat and saved URLs.
                ArrayList<String> selectList = new ArrayList<>();
                if (mImageList != null && mImageList.size() > 0) {
                    for (Image image : mImageList) {
                        selectList.add(image.path);
                    }
                }
                if (mChatRecordList != null && mChatRecordList.size() > 0) {
                    for (ChatRecord chatRecord : mChatRecordList) {
                        selectList.add(chatRecord.getContent());
                    }
                }

                // The caller receives the list with RESULT_OK; leaving through the back arrow
                // finishes without setting a result.
                Intent intent = new Intent();
                intent.putExtra("select_result", selectList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * 加载网络资源数据
     */
    private void loadData() {
        // Requests one page of up to 1000 entries for this room with an empty keyword.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("keyword", "");
        params.put("pageIndex", "0");
        params.put("pageSize", "1000");
        params.put("fileType", "1");
        params.put("type", "1");
        params.put("roomId",roomId);
        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2)
                .params(params)
                .build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // Copies groupUserAlbumList into groupAlbumList when present, so
                            // subfolders are found in one field by the folder view and by the
                            // reset loop in the source popup.
                            for (GroupNoticeV2 v : result.getData()) {
                                if (v.groupUserAlbumList != null) {
                                    v.groupAlbumList = v.groupUserAlbumList;
                                }
                            }
                            // Replaces rather than appends, so a repeated load does not duplicate
                            // folders.
                            list.clear();
                            list.addAll(result.getData());
                            groupFolder.setData(list);
                        } else {
                            // A result code other than 1, or null data, shows the server message
                            // and leaves the current folders unchanged.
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
     * Builds the folder-picture adapter: the check icon reflects each bean's flag, tapping it
     * toggles selection, and tapping the picture opens a preview.
     */
    private void setAdapter() {
        //推送选择的图片的Adapter
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_picture_push_selection, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder holder, GroupNoticeV2.GroupShareListBean noticeV2) {
                ImageView imageView = holder.getView(R.id.cb_select);
                if (noticeV2.isSelect()) {
                    imageView.setImageResource(R.mipmap.crow_select);
                } else {
                    imageView.setImageResource(R.mipmap.crow_no_select);
                }
                holder.getView(R.id.cb_select).setVisibility(View.VISIBLE);
                ImageView iv_picture = holder.getView(R.id.iv_picture);
                Glide.with(MyApplication.getContext()).load(noticeV2.url).into(iv_picture);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cap is checked only when selecting, so deselecting always works;
                        // with size 1 and three pictures picked the total is 4, so a further pick
                        // is refused with a toast.
                        if (!noticeV2.isSelect() && mChatRecordList.size()+mImageList.size()+size>=4){
                            ToastUtils.showShort("最多选四张照片");
                            return;
                       }
                            // Reads the bean at the holder's current position from the adapter
                            // data; this local shadows the bound parameter.
                            GroupNoticeV2.GroupShareListBean noticeV2 = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(holder.getPosition());
                            noticeV2.setSelect(!noticeV2.isSelect());
                            contentListAdapter.notifyDataSetChanged();
                            // addItemData has to run after the flip, because it adds or removes
                            // according to the new flag; getSelectList then updates the confirm
                            // button.
                            addItemData(noticeV2.getUrl(), noticeV2.isSelect());
                            getSelectList(holder.getPosition());
                        }

                });
                iv_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a full preview of the picture by its URL without changing
                        // selection.
                        Intent intent = new Intent(mContext, SingleImagePreviewActivity.class);
                        intent.putExtra("image_uri", noticeV2.getUrl());
                        mContext.startActivity(intent);
                    }
                });
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the view for selectType: 2 fetches saved pictures into a fresh save adapter and keeps
     * the folder view visible, 3 shows the phone grid and starts the MediaStore loader the first
     * time; any other value changes no views.
     */
    private void setAdaptes() {
        if (selectType == 2) {
            getMyThumbList("");
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);

            // A new adapter is built on every switch to source 2, so its items always start
            // unselected.
            groupNoticeFileTwoAdapter = new GroupNoticeImageSaveAdapter(0, null);
            groupNoticeFileTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileMessage fmbean = groupNoticeFileTwoAdapter.getData().get(position);
                    // Toggles the item and records its URL according to the new flag.
                    fmbean.setSelect(!fmbean.isSelect());
                    addItemData(fmbean.getUrl(), fmbean.isSelect());
                    groupNoticeFileTwoAdapter.notifyDataSetChanged();
                    if (mChatRecordList.size()+mImageList.size()+size>5){
                       ToastUtils.showShort("最多选四张照片");
                       return;
                    }
                    getSelectList(position);
                }
            });

        } else if (selectType == 3) {
            groupFolder.setVisibility(View.GONE);
            rl_content_two.setVisibility(View.VISIBLE);
            
            // Later switches reuse the loaded images; the loader, layout manager and click
            // listener are set up only once, while images is still null.
            if (images != null) {
                groupNoticeFileAdapter.setNewData(images);
                groupNoticeFileAdapter.notifyDataSetChanged();
            } else {
                // Loader 0 queries the MediaStore in the background, and its rows reach
                // groupNoticeFileAdapter through mLoaderCallback.onLoadFinished.
                getSupportLoaderManager().initLoader(0, null, mLoaderCallback);
                groupNoticeFileAdapter = new GroupNoticeImageAdapter(0,null);
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                rl_content_two.setLayoutManager(layoutManager);
                groupNoticeFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Image noticeV2 = groupNoticeFileAdapter.getData().get(position);
                        // Same cap as the folder grid: it is checked only when selecting, and
                        // deselecting is always allowed.
                        if (!noticeV2.isSelect() && mChatRecordList.size()+mImageList.size()+size>=4){
                            ToastUtils.showShort("最多选四张照片");
                            return;
                        }

                        noticeV2.setSelect(!noticeV2.isSelect());
                        groupNoticeFileAdapter.notifyDataSetChanged();
                        // Phone pictures are keyed by their local path and go to mImageList, since
                        // selectType is 3 here.
                        addItemData(noticeV2.path, noticeV2.isSelect());
                        getSelectList(position);
                    }
                });
                rl_content_two.setAdapter(groupNoticeFileAdapter);
            }
        }
    }

    //获取我的收藏
    public void getMyThumbList(String keyword) {
        DialogHelper.showDefaulteMessageProgressDialog(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        // A null or empty keyword is sent as an empty string, so the parameter is always present.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        } else {
            params.put("keyword", "");
        }
        params.put("pageIndex", "0");
        params.put("pageSize", "2000");
        params.put("type", "1");
        params.put("userId", coreManager.getSelf().getUserId());

        HttpUtils.get().url(CoreManager.requireConfig(mContext).COLLECTIONFILE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        // The dialog is dismissed before the result is checked, so it closes on
                        // every response as well as on errors.
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            List<FileMessage> files_message = new ArrayList<>();
                            // Null entries, null folder lists and null pictures are skipped at
                            // each of the three levels.
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (result.getData().get(i) != null && result.getData().get(i).getPictureList() != null) {
                                    for (int j = 0; j < result.getData().get(i).getPictureList().size(); j++) {
                                        CollectionEvery.FolderInfo pictureList = result.getData().get(i).getPictureList().get(j);
                                        if (pictureList != null && pictureList.getGroupShareList() != null) {
                                            for (int k = 0; k < pictureList.getGroupShareList().size(); k++) {
                                                CollectionEvery.FolderInfo.GrounpShareListBean groupShareListBean = pictureList.getGroupShareList().get(k);
                                                if (groupShareListBean != null) {
                                                    FileMessage fileMessage = new FileMessage();
                                                    fileMessage.setUrl(groupShareListBean.getUrl());
                                                    files_message.add(fileMessage);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The saved adapter's data is replaced only on success; a failed
                            // result leaves it as it was.
                            groupNoticeFileTwoAdapter.setNewData(files_message);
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
     * Enables the confirm button while either selection list has an entry and disables it when
     * both are empty.
     */
    private void getSelectList(int position) {

        if (mChatRecordList.size()>0||mImageList.size()>0){
            btn_create_group.setEnabled(true);
        }else  if (mChatRecordList.size()<=0&&mImageList.size()<=0){
            btn_create_group.setEnabled(false);
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column order matters: index 0 is the file path, 1 the display name, 2 the date added,
        // used both for sorting and for each Image, and 3 the id.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The selection is empty, so every image row is returned, newest first by date added.
            StringBuilder selection = new StringBuilder();
            return new CursorLoader(
                    mContext,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    selection.toString(),
                    null,
                    IMAGE_PROJECTION[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                // A new list is built on each load; if the cursor has no rows, images becomes
                // empty and the adapter keeps its old data.
                images = new ArrayList<>();
                int count = data.getCount();
                if (count > 0) {
                    data.moveToFirst();
                    do {
                        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                            // Inside the do-while, continue jumps to the moveToNext condition, so
                            // rows missing a path or name are skipped without stalling the loop.
                            continue;
                        }
                        Image image = new Image(path, name, dateTime);
                        images.add(image);
                    } while (data.moveToNext());
                    groupNoticeFileAdapter.setNewData(images);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
    /**
     * Keeps the matching list in step with the new flag: sources 1 and 2 match mChatRecordList by
     * content, and others match mImageList by path. A match is removed on deselect and left alone
     * on select, so the same URL is never stored twice; an unmatched URL is added only when
     * selecting.
     */
    private void addItemData(String url, boolean isSelect) {
        if (selectType == 1 || selectType == 2) {
            if (!mChatRecordList.isEmpty()) {
                boolean neverContain = true;
                for (ChatRecord chatRecord : mChatRecordList) {
                    if (TextUtils.equals(chatRecord.getContent(), url)) {
                        neverContain = false;
                        if (!isSelect) {
                            // The removal inside the for-each is followed at once by break, so the
                            // iterator never advances over the changed list.
                            mChatRecordList.remove(chatRecord);
                        }
                        break;
                    }
                }
                if (neverContain) {
                    ChatRecord chatRecord = new ChatRecord();
                    chatRecord.setContent(url);
                    if (isSelect) {
                        mChatRecordList.add(chatRecord);
                    }
                }
            } else {
                ChatRecord chatRecord = new ChatRecord();
                chatRecord.setContent(url);
                if (isSelect) {
                    mChatRecordList.add(chatRecord);
                }
            }
        } else {
            if (!mImageList.isEmpty()) {
                boolean neverContain = true;
                for (Image image : mImageList) {
                    if (TextUtils.equals(image.path, url)) {
                        neverContain = false;
                        if (!isSelect) {
                            mImageList.remove(image);
                        }
                        break;
                    }
                }
                if (neverContain) {
                    // Phone picks only need the path, so the name is null and the time 0.
                    Image image = new Image(url, null, 0L);
                    if (isSelect) {
                        mImageList.add(image);
                    }
                }
            } else {
                Image image = new Image(url, null, 0L);
                if (isSelect) {
                    mImageList.add(image);
                }
            }
        }
    }
}
