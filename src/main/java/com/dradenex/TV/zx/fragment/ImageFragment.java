/*
 * Fragment for picking images to attach from one of three sources: images found in chats, images
 * saved in the user's collection, or the device gallery. The popup on tvFile sets selectType, and
 * setAdaptes then loads that source: a chat-file request, a collection request, or a MediaStore
 * CursorLoader. Item taps call addItemData to record the chosen path or URL in mImageList or
 * mChatRecordList, then getSelectList to enable or disable the confirm button. On confirm, gallery
 * picks are compressed and uploaded, while chat and saved picks are turned into a JSON list of
 * sources; both results end up in imagePath. Separately, loadData fills groupFolder with the
 * room's group album folders through contentListAdapter.
 */
package com.dradenex.TV.zx.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.dradenex.TV.zx.adapter.GroupNoticeImageAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeImageOneAdapter;
import com.dradenex.TV.zx.adapter.GroupNoticeImageSaveAdapter;
import com.dradenex.TV.zx.bean.FileMessage;
import com.dradenex.TV.zx.dialog.SelectNoticeTypePopupWindow;
import com.dradenex.TV.zx.view.GroupFolderView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//选择图片
public class ImageFragment extends EasyFragment {

    @BindView(R.id.groupFolder)
    GroupFolderView groupFolder;
    @BindView(R.id.rl_content_two)
    RecyclerView rl_content_two;
    @BindView(R.id.btn_create_group)
    Button btn_create_group;
    @BindView(R.id.tv_file)
    TextView tvFile;


    /**
     * When true, upLoadImage sends the raw files straight to UploadTask; when false, it runs them
     * through Luban compression first.
     */
    private boolean isAllY = false;
    HashMap<Integer, Image> selectList = new HashMap<>();

    /**
     * Source selector: 1 means chat images, 2 means saved images and 3 means phone gallery. It
     * starts at 2, so the first setAdaptes call loads saved images.
     */
    private int selectType = 2;

    /**
     * Group album folders returned by loadData; the list is cleared and refilled on each response
     * and then handed to groupFolder.
     */
    private List<GroupNoticeV2> list = new ArrayList<>();

    public boolean isCheck;
    public boolean isChecktwo;
    public int type;
    /**
     * Grid adapter handed to groupFolder; its items are GroupShareListBean entries backed by
     * noticeListBeans and bound in setAdapter.
     */
    private BaseQuickAdapter contentListAdapter;
    private List<GroupNoticeV2.GroupShareListBean> noticeListBeans = new ArrayList<>();
    GroupNoticeImageAdapter groupNoticeFileAdapter;
    private GroupNoticeImageOneAdapter groupNoticeOneAdapter;
    private GroupNoticeImageSaveAdapter groupNoticeFileTwoAdapter;

    /**
     * Result of the confirm button. After a gallery upload it holds the URL string that UploadTask
     * returned; for chat or saved picks it holds a JSON array of Sources.
     */
    private String imagePath;

    /**
     * Request parameters for getChatFile; they are replaced with a fresh map on every call.
     */
    private HashMap<String, String> params;

    public int inside = 0;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_sel_image;
    }

    /**
     * Selected gallery images, matched by path only. An Image created in addItemData carries just
     * the path, with a null name and a zero date.
     */
    private List<Image> mImageList = new ArrayList<>();

    /**
     * Selected remote image URLs for sources 1 and 2, each stored as a ChatRecord's content;
     * addItemData matches entries by that content.
     */
    private List<ChatRecord> mChatRecordList = new ArrayList<>();

    /**
     * Cached gallery scan. Once it is non-null, setAdaptes reuses it instead of starting the
     * loader again.
     */
    List<Image> images;
    /**
     * MediaStore callbacks used by the gallery source. The results fill the images field and the
     * gallery adapter.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column order matters: the code reads path, name and date by index 0, 1 and 2, and index
        // 2 also drives the sort order.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA, //图片的真实路径
                MediaStore.Images.Media.DISPLAY_NAME,  //图片的显示名称
                MediaStore.Images.Media.DATE_ADDED, //图片的添加时间
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            StringBuilder selection = new StringBuilder();

            // Queries external images, newest first, because the sort is on DATE_ADDED descending.
            return new CursorLoader(
                    getContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    selection.toString(), // Selection
                    null, // Selection args (none).
                    IMAGE_PROJECTION[2] + " DESC"); // 根据图片添加的时间降序
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A null cursor leaves images unchanged. A cursor with zero rows replaces images with
            // an empty list but does not push it to the adapter.
            if (cursor != null) {
                images = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String picPath, picName;
                    long date;
                    // This is a do-while loop after moveToFirst, so the first row is read before
                    // moveToNext advances the cursor.
                    do {
                        // 获取图片的路径
                        picPath = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));

                        picName = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        date = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));

                        // Rows with no path or no name are skipped. Inside a do-while, continue
                        // still evaluates moveToNext, so the scan keeps going.
                        if (TextUtils.isEmpty(picPath) || TextUtils.isEmpty(picName)) {
                            continue;
                        }


                        Image image = new Image(picPath, picName, date);
                        images.add(image);

                    } while (cursor.moveToNext());
                    // The whole scan replaces the adapter's data in one call once every row has
                    // been read.
                    groupNoticeFileAdapter.setNewData(images);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };
    String roomId;

    public ImageFragment() {
    }

    /**
     * The room id given here is sent as roomId by loadData to pick which group's albums are
     * fetched.
     */
    public ImageFragment(String id) {
        roomId = id;
    }

    /**
     * Hides the soft keyboard for the host window. peekDecorView returns null if the decor view
     * has not been created yet, hence the null check.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Order matters here: setAdapter must build contentListAdapter before it is passed to
     * groupFolder.setAdapter3. setAdaptes runs with the default selectType 2, so the saved-image
     * request fires on first display.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean savedInstanceState2) {
        setAdapter();
        setAdaptes();
        hideInput();
        // groupFolder gets the album adapter, a 4-column and a 3-column grid manager, and mode 3.
        // The lines that follow hide its switch, add, filter and search controls, leaving it
        // view-only for picking.
        groupFolder.setAdapter3(contentListAdapter, new GridLayoutManager(mContext, 4), 3,
                new GridLayoutManager(mContext, 3), "");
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
        // Fetches the room's album folders at the same time as the source-specific load that
        // setAdaptes started above.
        loadData();

        // Replaces the field-initialized map with an empty one at view setup.
        selectList = new HashMap<>();
        tvFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a source updates the label to match type 1, 2 or 3. It then drops every
                // current selection, so picks from two different sources are never mixed.
                SelectNoticeTypePopupWindow cartTypePopupWindow = new SelectNoticeTypePopupWindow(getContext(), selectType, new SelectNoticeTypePopupWindow.SelectCartTypeInterface() {
                    @Override
                    public void onSelectTypeInterface(int type) {
                        selectType = type;
                        if (type == 1) {
                            tvFile.setText("聊天中的图片");
                        } else if (type == 2) {
                            tvFile.setText("保存中的图片");
                        } else if (type == 3) {
                            tvFile.setText("手机中的图片");
                        }

                        mImageList.clear();
                        mChatRecordList.clear();
                        // Both lists are now empty, so this disables the confirm button until
                        // something new is picked.
                        getSelectList(0);
                        setAdaptes();
                    }
                }, 3);
                // Converts 30dp to pixels so the popup is pulled up by that amount to overlap the
                // label.
                int dip = ScreenUtil.dip2px(mContext, 30f);
                cartTypePopupWindow.showAsDropDown(tvFile, 0, -dip, Gravity.CENTER);
            }
        });
        // Confirm button. It reacts only to non-repeated clicks, so one press does not start two
        // uploads.
        btn_create_group.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Gallery picks are local files. Their paths go to upLoadImage, which compresses
                // and uploads them asynchronously and stores the URL in imagePath on success.
                if (selectType == 3) {
                    isAdd = true;
                    // 压缩列表
                    ArrayList<String> file = new ArrayList<>();
                    if (mImageList != null && mImageList.size() > 0) {
                        for (Image image : mImageList) {
                            file.add(image.path);
                        }
                    }
                    upLoadImage(file);
                } else if (selectType == 1 || selectType == 2) {
                    // Chat and saved picks are already remote URLs, so nothing is uploaded here
                    // and imagePath is built synchronously.
                    isAdd = true;
                    ArrayList<String> file = new ArrayList<>();
                    if (mChatRecordList != null && mChatRecordList.size() > 0) {
                        for (ChatRecord chatRecord : mChatRecordList) {
                            file.add(chatRecord.getContent());
                        }
                    }

                    // Each URL serves as both the original and the thumbnail. For example, two
                    // selected URLs A and B give two Sources objects, one {A, A} and one {B, B}.
                    List<UploadFileResult.Sources> sourcesList = new ArrayList<>();
                    for (int i = 0; i < file.size(); i++) {
                        UploadFileResult.Sources sources = new UploadFileResult.Sources();
                        sources.setOriginalUrl(file.get(i));
                        sources.setThumbnailUrl(file.get(i));
                        sourcesList.add(sources);
                    }
                    // Serialized with UploadFileResult.sAudioVideosFilter, which controls which
                    // Sources properties are written to the JSON.
                    imagePath = JSON.toJSONString(sourcesList, UploadFileResult.sAudioVideosFilter);
                }
            }
        });
    }

    /**
     * Requests up to 1000 group album entries from page 0 for this room, with an empty keyword and
     * fileType and type both set to 1.
     */
    private void loadData() {
        HashMap<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("access_token", coreManager.getSelfStatus().accessToken);
        objectObjectHashMap.put("keyword", "");
        objectObjectHashMap.put("pageIndex", "0");
        objectObjectHashMap.put("pageSize", "1000");
        objectObjectHashMap.put("fileType", "1");
        objectObjectHashMap.put("type", 1 + "");
        objectObjectHashMap.put("roomId", roomId);
        HttpUtils.get().url(coreManager.getConfig().COLLECTIONFILEV2).params(objectObjectHashMap).build()
                .execute(new ListCallback<GroupNoticeV2>(GroupNoticeV2.class) {
                    @Override
                    public void onResponse(ArrayResult<GroupNoticeV2> result) {
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            for (GroupNoticeV2 noticeV2 : result.getData()) {
                                // When groupUserAlbumList is present it is copied into
                                // groupAlbumList, so groupFolder finds the albums in that field
                                // whichever one the server filled.
                                if (noticeV2.groupUserAlbumList != null) {
                                    noticeV2.groupAlbumList = noticeV2.groupUserAlbumList;
                                }
                            }
                            list.clear();
                            list.addAll(result.getData());
                            groupFolder.setData(list);
                        } else {
                            // A non-success result code shows the server's message. A transport
                            // error, handled in onError below, shows nothing.
                            ToastUtils.showShort(result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Builds the album-item adapter. The check icon toggles the item's selection and records it in
     * the shared selection lists, while tapping the picture opens a full-screen preview.
     */
    private void setAdapter() {
        contentListAdapter = new BaseQuickAdapter<GroupNoticeV2.GroupShareListBean, BaseViewHolder>(R.layout.adapter_picture_push_selection, noticeListBeans) {
            @Override
            protected void convert(BaseViewHolder holder, GroupNoticeV2.GroupShareListBean noticeV2) {
                // The check icon reflects the bean's own select flag, so selection survives
                // rebinding as rows scroll.
                ImageView imageView = holder.getView(R.id.cb_select);
                if (noticeV2.isSelect()) {
                    imageView.setImageResource(R.mipmap.crow_select);
                } else {
                    imageView.setImageResource(R.mipmap.crow_no_select);
                }
                holder.getView(R.id.cb_select).setVisibility(View.VISIBLE);
                ImageView img = holder.getView(R.id.iv_picture);
                Glide.with(MyApplication.getContext()).load(noticeV2.url).into(img);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is looked up again from the holder's current position at click
                        // time, rather than using the bean captured when the row was bound.
                        GroupNoticeV2.GroupShareListBean noticeV2 = (GroupNoticeV2.GroupShareListBean) contentListAdapter.getData().get(holder.getPosition());
                        noticeV2.setSelect(!noticeV2.isSelect());
                        contentListAdapter.notifyDataSetChanged();
                        // Albums share the same selection path as the other grids. Which list the
                        // URL lands in depends on the current selectType.
                        addItemData(noticeV2.getUrl(), noticeV2.isSelect());
                        getSelectList(holder.getPosition());
                    }
                });
                // Passes the item URL to SingleImagePreviewActivity under the "image_uri" extra.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * Sets up the grid for the current selectType. Source 3 builds the gallery adapter only once
     * and later reuses the cached images. Sources 1 and 2 show groupFolder, hide the gallery grid,
     * start their request and create a new adapter on every call.
     */
    private void setAdaptes() {
        if (selectType == 3) {
            //选择图片
            rl_content_two.setVisibility(View.VISIBLE);
            // After the first scan, the cached images are rebound without querying MediaStore
            // again.
            if (images != null) {
                groupNoticeFileAdapter.setNewData(images);
                groupNoticeFileAdapter.notifyDataSetChanged();
            } else {
                // Starts or reuses loader id 0 on the activity's LoaderManager. Rows arrive later
                // through mLoaderCallback.onLoadFinished.
                getActivity().getSupportLoaderManager().initLoader(0, null, mLoaderCallback);
                // The gallery adapter starts with no data and no layout id; the loader fills it
                // through setNewData.
                groupNoticeFileAdapter = new GroupNoticeImageAdapter(0, null);
                GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getContext(), 4);
                rl_content_two.setLayoutManager(gridLayoutManager3);
                groupNoticeFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Image noticeV2 = groupNoticeFileAdapter.getData().get(position);
                        noticeV2.setSelect(!noticeV2.isSelect());
                        groupNoticeFileAdapter.notifyDataSetChanged();
                        addItemData(noticeV2.path, noticeV2.isSelect());
                        getSelectList(position);
                    }
                });
                rl_content_two.setAdapter(groupNoticeFileAdapter);
            }
        } else if (selectType == 1) {
            // Chat images: a fresh adapter replaces the previous one each time this source is
            // chosen, and getChatFile fills it when its response arrives.
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            //聊天文件
            getChatFile();
            groupNoticeOneAdapter = new GroupNoticeImageOneAdapter(0, null);
            groupNoticeOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ChatRecord chatRecord = groupNoticeOneAdapter.getData().get(position);
                    chatRecord.setSelect(!chatRecord.isSelect);
                    groupNoticeOneAdapter.notifyDataSetChanged();
                    addItemData(chatRecord.getContent(), chatRecord.isSelect());
                    getSelectList(position);
                }
            });

        } else if (selectType == 2) {
            // Saved images: the request goes out before its adapter is created on the next lines,
            // and the adapter is filled when the response arrives.
            getMyThumbList("");
            groupFolder.setVisibility(View.VISIBLE);
            rl_content_two.setVisibility(View.GONE);
            groupNoticeFileTwoAdapter = new GroupNoticeImageSaveAdapter(0, null);
            groupNoticeFileTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FileMessage fileMessage = groupNoticeFileTwoAdapter.getData().get(position);
                    fileMessage.setSelect(!fileMessage.isSelect());
                    groupNoticeFileTwoAdapter.notifyDataSetChanged();
                    addItemData(fileMessage.getUrl(), fileMessage.isSelect());
                    getSelectList(position);
                }
            });
        }
    }

    /**
     * Fetches the user's saved collections (up to 2000 on page 0, type 1, filtered by keyword) and
     * flattens every picture share URL into FileMessage items for the saved-image adapter.
     */
    public void getMyThumbList(String keyword) {
        DialogHelper.showDefaulteMessageProgressDialog(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        // A null or empty keyword is sent as an empty keyword parameter.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        } else {
            params.put("keyword", "");
        }
        params.put("pageIndex", "0");
        params.put("pageSize", "2000");
        params.put("type", "1");
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get()
                .url(CoreManager.requireConfig(mContext).COLLECTIONFILE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }

                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        DialogHelper.dismissProgressDialog();
                        // A result code other than 1 only dismisses the progress dialog and leaves
                        // the adapter unchanged.
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null) {
                                List<FileMessage> fileMessageList = new ArrayList<>();
                                // Walks three levels: collections, then pictureList folders, then
                                // groupShareList entries, skipping nulls at each level. For
                                // example, two collections that each have one folder with three
                                // shares give six FileMessage items.
                                for (int i = 0; i < result.getData().size(); i++) {
                                    if (result.getData().get(i) != null) {
                                        CollectionEvery collectionEveryBean = result.getData().get(i);
                                        if (collectionEveryBean.getPictureList() != null && collectionEveryBean.getPictureList().size() > 0) {
                                            for (int j = 0; j < collectionEveryBean.getPictureList().size(); j++) {
                                                CollectionEvery.FolderInfo folderInfo = collectionEveryBean.getPictureList().get(j);
                                                if (folderInfo != null) {
                                                    if (folderInfo.getGroupShareList() != null && folderInfo.getGroupShareList().size() > 0) {
                                                        for (int k = 0; k < folderInfo.getGroupShareList().size(); k++) {
                                                            CollectionEvery.FolderInfo.GrounpShareListBean createUserList = folderInfo.getGroupShareList().get(k);
                                                            if (createUserList != null) {
                                                                FileMessage fileMessage = new FileMessage();
                                                                fileMessage.setUrl(createUserList.getUrl());
                                                                fileMessageList.add(fileMessage);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Replaces the adapter's data with the flattened list; only the
                                // URL is set on each item.
                                groupNoticeFileTwoAdapter.setNewData(fileMessageList);
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server for chat files whose suffix is .jpg, .jpeg or .png. Each returned string is
     * itself JSON and is parsed into a ChatRecord.
     */
    private void getChatFile() {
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
                        // Result.checkSuccess decides whether to parse; on failure the adapter
                        // keeps its old data.
                        if (Result.checkSuccess(getContext(), result)) {
                            List<String> json = result.getData();
                            List<ChatRecord> beans = new ArrayList<>();
                            // A new Gson instance is created for each entry, and its ChatRecord is
                            // added in server order.
                            for (int i = 0; i < json.size(); i++) {
                                ChatRecord bean = new Gson().fromJson(json.get(i), ChatRecord.class);
                                beans.add(bean);
                            }
                            groupNoticeOneAdapter.setNewData(beans);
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
     * The position argument is ignored. The button is enabled if either selection list holds at
     * least one entry, and disabled when both are empty.
     */
    private void getSelectList(int position) {
        if (mChatRecordList.size() <= 0 && mImageList.size() <= 0) {
            btn_create_group.setEnabled(false);
        } else {
            btn_create_group.setEnabled(true);
        }
    }

    /**
     * Set to true on every confirm press; it is read in the upload success callback.
     */
    private boolean isAdd;

    /**
     * Uploads local image files and stores the resulting URL in imagePath. When isAllY is false,
     * the files are compressed one by one first, and the batch is uploaded only after every file
     * has finished compressing.
     */
    private void upLoadImage(ArrayList<String> files) {
        if (isAllY) {
            DialogHelper.showDefaulteMessageProgressDialog(getActivity());
            // A single UploadTask takes the whole file list and reports one URL string on success.
            new UploadTask(mContext, files,coreManager, new UploadTask.OnUploadListener() {

                @Override
                public void onSuccess(String url) {
                    LogUtils.log("上传图片成功：" + url);
                    DialogHelper.dismissProgressDialog();
                    imagePath = url;
                    if (isAdd) {

                    } else {

                    }
                }

                @Override
                public void onFail() {
                    DialogHelper.dismissProgressDialog();
                }
            }).execute();
        } else {
            // Collects compressed output paths. Luban calls onSuccess once per file, so the list
            // grows one file at a time.
            List<String> pushImagePaths = new ArrayList<>();
            //压缩列表
            Luban.with(getContext()).load(files).ignoreBy(30).setCompressListener(new OnCompressListener() {
                // ignoreBy(30) makes Luban pass through files of 30 KB or less without compressing
                // them.
                @Override
                public void onStart() {
                    DialogHelper.showDefaulteMessageProgressDialog(mContext);
                }

                @Override
                public void onSuccess(File file) {
                    LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath());
                    pushImagePaths.add(file.getPath());
                    // The upload starts only when every input has produced an output. For example,
                    // with three files the third onSuccess triggers it. If any file fails, onError
                    // fires and the count never reaches the total, so nothing is uploaded.
                    if (pushImagePaths.size() == files.size()) {
                        new UploadTask(mContext, pushImagePaths, coreManager,new UploadTask.OnUploadListener() {

                            @Override
                            public void onSuccess(String url) {
                                LogUtils.log("上传图片成功：" + url);
                                DialogHelper.dismissProgressDialog();
                                imagePath = url;
                            }

                            @Override
                            public void onFail() {
                                DialogHelper.dismissProgressDialog();
                            }
                        }).execute();
                    }
                }

                // On a compression failure a toast is shown and the progress dialog is closed.
                @Override
                public void onError(Throwable e) {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.compre_failure));
                    DialogHelper.dismissProgressDialog();
                }
            }).launch();
        }

    }

    /**
     * Adds or removes one selection, keyed by string: a URL for sources 1 and 2, a local path for
     * source 3. Deselecting removes the matching entry. Selecting appends an entry only if none
     * matches, so re-selecting never creates a duplicate. For example, picking A gives [A],
     * picking A again still gives [A], and unpicking A gives [].
     */
    private void addItemData(String str, boolean isAdd) {
        if (selectType == 1 || selectType == 2) {
            boolean isUpdateAllData = true;
            // An empty list skips the search and goes straight to the append branch further down.
            if (!mChatRecordList.isEmpty()) {
                for (ChatRecord chatRecord : mChatRecordList) {
                    if (TextUtils.equals(chatRecord.getContent(), str)) {
                        // Remove is followed at once by break, so the for-each loop never iterates
                        // a list it has just changed.
                        if (!isAdd) {
                            mChatRecordList.remove(chatRecord);
                        }
                        isUpdateAllData = false;
                        break;
                    }
                }
                // No match was found. A new record is appended only when selecting; deselecting an
                // unknown value changes nothing.
                if (isUpdateAllData) {
                    ChatRecord chatRecord = new ChatRecord();
                    chatRecord.setContent(str);
                    if (isAdd) {
                        mChatRecordList.add(chatRecord);
                    }
                }
            } else {
                ChatRecord chatRecord = new ChatRecord();
                chatRecord.setContent(str);
                if (isAdd) {
                    mChatRecordList.add(chatRecord);
                }
            }
        } else {
            // Gallery selections follow the same rules as above, matched on image.path.
            boolean isUpdateAllData = true;
            if (!mImageList.isEmpty()) {
                for (Image image : mImageList) {
                    if (TextUtils.equals(image.path, str)) {
                        if (!isAdd) {
                            mImageList.remove(image);
                        }
                        isUpdateAllData = false;
                        break;
                    }
                }
                if (isUpdateAllData) {
                    // Only the path is kept; the name and date are unused in selection matching
                    // and upload.
                    Image image = new Image(str, null, 0);
                    if (isAdd) {
                        mImageList.add(image);
                    }
                }
            } else {
                Image image = new Image(str, null, 0);
                if (isAdd) {
                    mImageList.add(image);
                }
            }
        }

    }

}
