/*
 * Lets the user pick a single image from one of three sources and either hands its local path back
 * to the caller or, in matting mode, passes it on to PicupapiUtil after a confirmation dialog.
 * Phone images come from a MediaStore cursor loader into mImagesAll. Local chat images are read
 * from ChatMessageDao on a background thread into mChatImages. Saved collection images are fetched
 * page by page from the server into mSaveImages. mPopImageType records which source is on screen:
 * the popup changes it and swaps between the GridView (sources 1 and 3) and the RecyclerView
 * (source 2), while the background loads only fill their lists until that source is selected.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.bean.Cartoon;
import com.dradenex.TV.bean.collection.CollectionEvery;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.AsyncUtils;
import com.dradenex.TV.util.FileUtil;
import com.dradenex.TV.util.PicupapiUtil;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.CartoonPicSelectPopWindow;
import com.dradenex.TV.view.MyGridView;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.photopicker.Folder;
import com.dradenex.TV.view.photopicker.Image;
import com.dradenex.TV.view.photopicker.ImageConfig;
import com.dradenex.TV.view.photopicker.ImageGridAdapter;
import com.dradenex.TV.zx.util.FileUtils;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CartoonPickerActivity extends BaseActivity {

    public final static String EXTRA_RESULT = "select_result";
    public final static String EXTRA_RESULT_ORIGINAL = "select_result_Original";
    /**
     * Loader ids: only LOADER_ALL is started here; LOADER_CATEGORY narrows the query to paths
     * containing the "path" string passed in the loader args.
     */
    private final static int LOADER_ALL = 0;
    private final static int LOADER_CATEGORY = 1;

    @BindView(R.id.grid)
    MyGridView mGridView;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.tv_cartoon_style)
    TextView tvCartoonStyle;
    @BindView(R.id.fl_empty)
    FrameLayout emptyLayout;

    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;

    private Context mCxt;
    private ImageGridAdapter mImageAdapter;

    /**
     * Set after the first non-empty cursor, so folders are grouped only once; later reloads still
     * rebuild mImagesAll but leave mResultFolder as it was.
     */
    private boolean hasFolderGened = false;
    private ArrayList<Folder> mResultFolder = new ArrayList<>();

    /**
     * The same list object is shown by mImageAdapter whenever source 3 is active, and
     * onLoadFinished clears and refills it in place.
     */
    private List<Image> mImagesAll = new ArrayList<>();
    /**
     * Passed to mSaveAdapter as its backing list, so beans appended by getMyCollectionList show up
     * once the adapter is notified.
     */
    private List<CollectionEvery.FolderInfo.GrounpShareListBean> mSaveImages = new ArrayList<>();
    /**
     * Replaced as a whole on the UI thread when the chat scan finishes; it stays empty until then.
     */
    private List<Image> mChatImages = new ArrayList<>();

    private ImageConfig imageConfig;

    private int mPopImageType;// 类型 1 聊天图片 2 收藏中图片 3 手机中图片
    @BindView(R.id.rv_cards)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<CollectionEvery.FolderInfo.GrounpShareListBean, BaseViewHolder> mSaveAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cartoon_pic_sel;
    }

    /**
     * Read from the intent; when isMattingPic is true, a picked path goes to PicupapiUtil together
     * with mCartoon instead of being returned as a result.
     */
    Cartoon mCartoon;
    boolean isMattingPic;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCxt = this;
        StatusBarUtil.darkMode(this);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        setWhiteTitleBar(getResources().getString(R.string.chat_poto));
        // The extras are optional: missing booleans default to false, and mCartoon may then be
        // null.
        if (getIntent() != null) {
            isMainStyleBg = getIntent().getBooleanExtra("isMainStyleBg", false);
            isMattingPic = getIntent().getBooleanExtra("is_matting_pic", false);
            mCartoon = (Cartoon) getIntent().getSerializableExtra("matting_body_pic");
        }
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_99));
        // Phone images are the initial source, which matches the label set on tvCartoonStyle
        // further down.
        mPopImageType = 3;

        // Starts the MediaStore query; onLoadFinished pushes the rows into mImageAdapter only
        // while mPopImageType is still 3.
        getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
        // Each cell gets the computed pixel width so it fills one column; the select indicator is
        // hidden because a tap picks one image at once.
        mImageAdapter = new ImageGridAdapter(mCxt, false, getItemImageWidth());
        mImageAdapter.showSelectIndicator(false);
        mGridView.setNumColumns(getNumColnums());
        mGridView.setAdapter(mImageAdapter);
        // Chat images are collected in the background now, so they are ready when the user
        // switches to source 1.
        setChatImages();
        mRecyclerView.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In matting mode nothing happens until the user confirms the deduction dialog;
                // its click listener then forwards the path.
                final Image image = (Image) parent.getAdapter().getItem(position);
                if (isMattingPic) {
                    PicupapiUtil.getInstance().showDeductCartoonDialog(CartoonPickerActivity.this, getResources().getString(R.string.deduct_cartoon_num), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PicupapiUtil.getInstance().userCartoonAndHeadActivity(CartoonPickerActivity.this, image.path, mCartoon, isMainStyleBg);
                        }
                    });
                } else {
                    // The picked file path goes back under the "images" extra, and the activity
                    // closes.
                    Intent data = new Intent();
                    data.putExtra("images", image.path);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        tvCartoonStyle.setText("手机中的图片");
        // The save adapter has to exist before the first collection request, because the response
        // callback writes to mSaveAdapter.
        initSavePhoto();
        getMyCollectionList();
    }

    /**
     * Overwritten from the intent in initView and forwarded unchanged to PicupapiUtil.
     */
    boolean isMainStyleBg = false;

    private void initSavePhoto() {
        mSaveImages.clear();
        final int itemSize = getItemImageWidth();
        // Uses the same column count and cell size as the phone grid, so both sources share one
        // layout.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, getNumColnums()));
        mSaveAdapter = new BaseQuickAdapter<CollectionEvery.FolderInfo.GrounpShareListBean, BaseViewHolder>(R.layout.item_cartoon_save_image, mSaveImages) {
            @Override
            protected void convert(BaseViewHolder helper, CollectionEvery.FolderInfo.GrounpShareListBean item) {
                ImageView iv_selected = helper.getView(R.id.image);

                ImageLoadHelper.showImageWithSizePlaceHolder(mContext, item.getUrl(),
                        R.mipmap.default_error, R.mipmap.default_error,
                        itemSize, itemSize, iv_selected);
                // Registers the child view so that taps reach the OnItemChildClickListener below
                // rather than an item click listener.
                helper.addOnClickListener(R.id.image);
            }
        };
        mRecyclerView.setAdapter(mSaveAdapter);

        mSaveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CollectionEvery.FolderInfo.GrounpShareListBean bean = (CollectionEvery.FolderInfo.GrounpShareListBean) adapter.getData().get(position);
                DialogHelper.showDefaulteMessageProgressDialog(CartoonPickerActivity.this);

                // If the download or the save fails, the progress dialog is closed and the error
                // is reported, so no result is set.
                AsyncUtils.doAsync(this, e -> {
                    DialogHelper.dismissProgressDialog();
                    Reporter.post("下载图片失败", e);
                }, c -> {
                    // Blocks the background thread until Glide has the bitmap; the time-based
                    // signature gives each request a new cache key, so the image is fetched fresh
                    // rather than served from cache.
                    Bitmap myBitmap = Glide.with(CartoonPickerActivity.this).asBitmap().apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()))).load(bean.getUrl()).submit().get();
                    // The remote image becomes a local file under a fixed name, because both
                    // branches below work with a file path.
                    String s = FileUtil.saveBitmap(myBitmap, "pickSave.png");
                    // Dialogs, setResult and finish must run on the UI thread, so the rest of the
                    // work is posted back there.
                    AsyncUtils.runOnUiThread(mContext,c1 -> {
                        DialogHelper.dismissProgressDialog();
                            if (isMattingPic) {
                                PicupapiUtil.getInstance().showDeductCartoonDialog(CartoonPickerActivity.this, getResources().getString(R.string.deduct_cartoon_num), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PicupapiUtil.getInstance().userCartoonAndHeadActivity(CartoonPickerActivity.this, s, mCartoon, isMainStyleBg);
                                    }
                                });
                            } else {
                                Intent data = new Intent();
                                data.putExtra("images", s);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                    });
                });
            }
        });

        // Paging continues only once the list holds data; with an empty list, load-more is marked
        // ended at once.
        mSaveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mSaveAdapter.getData().size() > 0) {
                    getMyCollectionList();
                } else {
                    mSaveAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
    }

    /**
     * 获取聊天中的本地图片
     */
    private void setChatImages() {
        // The dialog is dismissed as soon as the background block starts, not after the scan ends.
        DialogHelper.showDefaulteMessageProgressDialog(this);

        AsyncUtils.doAsync(this, e -> {
            DialogHelper.dismissProgressDialog();
            Reporter.post("获取保存图片失败", e);
        }, c -> {
            DialogHelper.dismissProgressDialog();
            List<Image> chatImages = new ArrayList<>();
            // Scans every image message of the current user and keeps only those whose file still
            // exists; each Image carries the path, the file name and the send time.
            List<ChatMessage> allImgs = ChatMessageDao.getInstance().getChatAllImg(coreManager.getSelf().getUserId());
            if (allImgs != null && allImgs.size() != 0) {
                for (ChatMessage msg : allImgs) {
                    if (!FileUtil.isExist(msg.getFilePath())) {
                        continue;
                    }
                    Image bean = new Image(msg.getFilePath(), FileUtils.getFileName(msg.getFilePath()), msg.getTimeSend());
                    chatImages.add(bean);
                }
            }
            // Only the field is swapped here; the adapter sees the list when source 1 is chosen in
            // the popup.
            AsyncUtils.runOnUiThread(mContext, c1 -> {
                mChatImages = chatImages;
            });
        });
    }

    @OnClick({R.id.iv_down, R.id.tv_cartoon_style})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_down:
            case R.id.tv_cartoon_style:
                // The popup opens with the current source highlighted and reports the chosen
                // source as requestCode (1 chat, 2 saved, 3 phone).
                CartoonPicSelectPopWindow popWindow = new CartoonPicSelectPopWindow(this, mPopImageType, new CartoonPicSelectPopWindow.OnCartoonListener() {
                    @Override
                    public void onCartoonListener(int requestCode) {
                        mPopImageType = requestCode;
                        // Chat and phone images share mImageAdapter and the GridView, so switching
                        // between them only swaps the data.
                        if (requestCode == 1) {
                            setEmptyLayout(mChatImages);
                            mImageAdapter.setNewData(mChatImages);
                            mRecyclerView.setVisibility(View.GONE);
                            mGridView.setVisibility(View.VISIBLE);
                            tvCartoonStyle.setText("聊天中的图片");
                        } else if (requestCode == 2) {
                            // The check is done inline because setEmptyLayout accepts only lists
                            // of Image.
                            if (mSaveImages != null && !mSaveImages.isEmpty()) {
                                emptyLayout.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            mSaveAdapter.setNewData(mSaveImages);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mGridView.setVisibility(View.GONE);
                            tvCartoonStyle.setText("保存中的图片");
                        } else if (requestCode == 3) {
                            setEmptyLayout(mImagesAll);
                            mImageAdapter.setNewData(mImagesAll);
                            mRecyclerView.setVisibility(View.GONE);
                            mGridView.setVisibility(View.VISIBLE);
                            tvCartoonStyle.setText("手机中的图片");
                        }
                    }
                });
                // Anchors the popup to the top right: 16dp in from the right edge and 34dp below
                // the top of ivDown on screen.
                int[] location = new int[2];
                ivDown.getLocationOnScreen(location);
                int y = location[1];
                popWindow.showAtLocation(ivDown, Gravity.TOP | Gravity.RIGHT, ScreenUtil.dip2px(this, 16),
                        y + ScreenUtil.dip2px(this, 34));
                break;
        }
    }

    /**
     * Splits the screen width evenly after subtracting the gaps between columns, using integer
     * division; for example, 1080 px, 4 columns and 6 px spacing give (1080 − 18) / 4 = 265 px.
     */
    private int getItemImageWidth() {
        int numCols = getNumColnums();
        return (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelOffset(R.dimen.space_size) * (numCols - 1)) / numCols;
    }

    private int getNumColnums() {
        // Width in pixels divided by dots per inch is about the screen width in inches, floored at
        // 4; for example, 1080 / 420 = 2 becomes 4, while 2560 / 320 = 8 stays 8.
        int numCols = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().densityDpi;
        if (numCols < 4) {
            numCols = 4;
        }
        return numCols;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "on change");
        // Recomputes the column count and cell size for the new width, for example after rotation;
        // only the phone grid adapter is updated here.
        mGridView.setNumColumns(getNumColnums());
        mImageAdapter.setItemSize(getItemImageWidth());
        super.onConfigurationChanged(newConfig);
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Read by index below: 0 is the file path, 1 the display name and 2 the date added (also
        // the sort key); _ID is queried but not read.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // With no imageConfig the selection stays empty, and the query returns every external
            // image.
            StringBuilder selection = new StringBuilder();
            if (imageConfig != null) {
                if (imageConfig.minWidth != 0)
                    selection.append("width >= " + imageConfig.minWidth);
                if (imageConfig.minHeight != 0)
                    selection.append(("".equals(selection.toString()) ? "" : " and ") + "height >= " + imageConfig.minHeight);
                if (imageConfig.minSize != 0F)
                    selection.append(("".equals(selection.toString()) ? "" : " and ") + "_size >= " + imageConfig.minSize);
                if (imageConfig.mimeType != null) {
                    selection.append(" and (");
                    for (int i = 0, length = imageConfig.mimeType.length; i < length; i++) {
                        if (i != 0)
                            selection.append(" or ");
                        selection.append("mime_type = '" + imageConfig.mimeType[i] + "'");
                    }
                    selection.append(")");
                }
            }
            // Newest images come first because rows are sorted by DATE_ADDED in descending order.
            if (id == LOADER_ALL) {
                return new CursorLoader(mCxt,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        selection.toString(),
                        null,
                        IMAGE_PROJECTION[2] + " DESC");
            } else if (id == LOADER_CATEGORY) {
                String selectionStr = selection.toString();
                if (!"".equals(selectionStr))
                    selectionStr += " and" + selectionStr;
                return new CursorLoader(mCxt,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[0] + " like '%" + args.getString("path") + "%'" + selectionStr,
                        null,
                        IMAGE_PROJECTION[2] + " DESC");
            }
            // Any other id yields no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                // Each delivery rebuilds the list from scratch, so a re-query never duplicates
                // entries.
                mImagesAll.clear();
                if (data.getCount() > 0) {
                    data.moveToFirst();
                    do {
                        String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        // Inside a do-while, continue jumps to the moveToNext condition, so rows
                        // without a path or name are skipped and the cursor still advances.
                        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name))
                            continue;
                        Image image = new Image(path, name, dateTime);
                        mImagesAll.add(image);
                        if (!hasFolderGened) {
                            File folderFile = new File(path).getParentFile();
                            if (folderFile != null) {
                                Folder folder = new Folder();
                                folder.name = folderFile.getName();
                                folder.path = folderFile.getAbsolutePath();
                                folder.cover = image;
                                // Existing folders are found through Folder equality via contains
                                // and indexOf; a new folder takes this image as both cover and
                                // first entry.
                                if (!mResultFolder.contains(folder)) {
                                    List<Image> imageList = new ArrayList<>();
                                    imageList.add(image);
                                    folder.images = imageList;
                                    mResultFolder.add(folder);
                                } else {
                                    Folder f = mResultFolder.get(mResultFolder.indexOf(folder));
                                    f.images.add(image);
                                }
                            }
                        }
                    } while (data.moveToNext());
                    hasFolderGened = true;
                }
                // The grid is refreshed only when phone images are the visible source; otherwise
                // the new list waits until the user switches back to source 3.
                if (mPopImageType == 3) {
                    setEmptyLayout(mImagesAll);
                    mImageAdapter.setNewData(mImagesAll);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Zero-based page index for the collection request; it grows only when a page returns
     * pictures.
     */
    private int mPage = 0;

    /**
     * Requests one page of 20 picture collections (type "1") for the current user and flattens it
     * into mSaveImages; it runs at startup and on each load-more request.
     */
    public void getMyCollectionList() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("type", "1");
        params.put("pageIndex", mPage + "");
        params.put("pageSize", "20");

        HttpUtils.get().url(coreManager.getConfig().COLLECTION_LIST_SAVE)
                .params(params)
                .build()
                .execute(new ListCallback<CollectionEvery>(CollectionEvery.class) {
                    @Override
                    public void onResponse(ArrayResult<CollectionEvery> result) {
                        // Also closes a progress dialog that may have been opened elsewhere in
                        // this activity.
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            // A request for page 0 replaces the list instead of appending to it.
                            if (mPage == 0) {
                                mSaveImages.clear();
                            }
                            // The end of the data is judged by the first entry's picture list
                            // alone; an empty page marks load-more as finished and leaves mPage
                            // unchanged.
                            if (result.getData().isEmpty() || result.getData().get(0).getPictureList() == null
                                    || result.getData().get(0).getPictureList().size() <= 0) {
                                // 完成加载更多，数据全部加载完毕
                                mSaveAdapter.loadMoreComplete();
                                mSaveAdapter.loadMoreEnd();
                            } else {
                                // Only a page that contains pictures moves the index forward, so
                                // the next load-more asks for the following page.
                                mPage++;
                                // 设置为可用状态，并不在此处判断是否有加载更多
                                mSaveAdapter.loadMoreComplete();
                            }
                            // Flattens three levels, from response entries to folders to share
                            // beans, and skips null or empty lists at each level.
                            for (CollectionEvery collectionEvery : result.getData()) {//最外层数组
                                if (collectionEvery.getPictureList() == null || collectionEvery.getPictureList().isEmpty()) {
                                    continue;
                                }
                                for (CollectionEvery.FolderInfo folderInfo :
                                        collectionEvery.getPictureList()) {//第二层数据对象
                                    if (folderInfo.getGroupShareList() == null || folderInfo.getGroupShareList().isEmpty()) {
                                        continue;
                                    }
                                    for (CollectionEvery.FolderInfo.GrounpShareListBean bean :
                                            folderInfo.getGroupShareList()) {
                                        mSaveImages.add(bean);
                                    }
                                }
                            }
                            // mSaveImages is the adapter's own list, so notifying the adapter is
                            // enough to redraw it, even while the RecyclerView is hidden.
                            mSaveAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request leaves mPage and the list as they were, and the user
                        // sees a network error toast.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


    /**
     * Shows the empty placeholder for a null or empty list and hides it otherwise.
     */
    private void setEmptyLayout(List<Image> data) {
        if (data == null || data.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
