/*
 * Lets a user publish an enterprise showcase for one official group, either as a single web link
 * or as a mixed list of text and up to three images. On creation it binds views, registers with
 * EventBus, reads the group id from the intent, loads any existing entry from the server to
 * prefill the matching mode, and sets up a draggable three-column editor. The adapter's item list
 * and mImageList are shared state: the first holds the display order, and the second holds image
 * paths or URLs and decides which upload result each image gets. Publishing runs
 * releaseCorporateStyle, then compression and a separate upload for each local file, then
 * getPushContent, and finally a POST request.
 */
package com.dradenex.TV.zx.activity.room;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.ImageAndEditAdapter;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.bbs.ImageAndEdit;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.base.CoreManager;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.GetFileSizeUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.PermissionUtil;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.StringUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.view.MergerStatus;
import com.dradenex.TV.view.cjt2325.cameralibrary.util.LogUtil;
import com.dradenex.TV.zx.bean.EventEnterprise;
import com.dradenex.TV.zx.bean.GroupActivity;
import com.dradenex.TV.zx.bean.GroupActivityBean;
import com.dradenex.TV.zx.view.SelectImageListener;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONTokener;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements SelectImageListener with empty callbacks; image selection goes through the picker
 * result handled in onActivityResult instead.
 */
public class EnterpriseReleaseActivity extends BaseActivity implements SelectImageListener {
    /**
     * Request code sent with the camera and storage permission request that is made before the
     * picker opens.
     */
    private static final int PERM_CODE_ONLY_FOR_PHOTO = 0x6A;
    /**
     * Matched in onActivityResult to accept the picker's list of chosen paths.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 0x6F;// 选择多张图片

    @BindView(R.id.tb_title)
    TitleBar tbTitle;
    @BindView(R.id.ms_title)
    MergerStatus ms_title;

    @BindView(R.id.input_content_tv)
    TextView input_content_tv;
    @BindView(R.id.tv_one_type)
    TextView tvOneType;
    @BindView(R.id.tv_two_type)
    TextView tvTwoType;

    @BindView(R.id.ll_mode_one)
    LinearLayout llModeOne;
    @BindView(R.id.btn_one_release)
    Button btn_one_release;
    @BindView(R.id.et_url_link)
    EditText etUrlLink;
    @BindView(R.id.iv_del)
    ImageView iv_del;

    @BindView(R.id.nsv_mode_two)
    NestedScrollView nsvModeTwo;
    @BindView(R.id.tv_add_img)
    TextView tv_add_img;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.btn_two_release)
    Button btn_two_release;

    /**
     * Read from the intent in initView and sent with both the fetch and the publish request, so it
     * must be set before getCorporateStyle runs.
     */
    private String officialGroupId;// 企业专栏id

    private int type = 1;// 选择模型{1:链接；2:内容}
    private ImageAndEditAdapter mDetailAdapter;// 内容编辑列表
    /**
     * Paths of local images or http(s) URLs of already uploaded ones, in the order they were
     * added. Its size drives the three-image limit, and an image item's position in it selects
     * that item's upload result in getPushContent.
     */
    private List<String> mImageList = new ArrayList<>();

    /**
     * Kept so the long-press handler in initEvent can start a drag; the same helper is handed to
     * the adapter in enableDragItem.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * The group id travels as the officialGroupId extra, which initView reads back.
     */
    public static void startIt(Context context, String officialGroupId) {
        Intent intent = new Intent(context, EnterpriseReleaseActivity.class);
        intent.putExtra("officialGroupId", officialGroupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_release);

        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        initActionBar();
        // initView must come before getCorporateStyle because it sets officialGroupId, which the
        // request sends.
        initView();
        getCorporateStyle();
        initEditContentAdapter();
    }

    private void initActionBar() {
        ms_title.setBackgroundResource(R.color.white);
        tbTitle.setTitle("企业风采");
        tbTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    private void initView() {
        officialGroupId = getIntent().getStringExtra("officialGroupId");

        etUrlLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only drives the link button in link mode: an empty field disables it
                // and any text enables it. Filling the field from a fetched entry also passes
                // through here.
                if (type == 1) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        btn_one_release.setEnabled(true);
                    } else {
                        btn_one_release.setEnabled(false);
                    }
                }
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also disables btn_one_release through the watcher above.
                etUrlLink.setText("");
                iv_del.setVisibility(View.GONE);
            }
        });
    }

    private void initEditContentAdapter() {
        mDetailAdapter = new ImageAndEditAdapter(new ArrayList<>(), "请填写企业风采",ScreenUtil.dip2px(this,100),0);
        rvContent.setAdapter(mDetailAdapter);

        // Three columns: text items span the whole row and images take one cell each, so up to
        // three images sit side by side.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mDetailAdapter.getData().get(position).getType() == 1) {
                    return 3;// 富文本
                }
                return 1;// 图片
            }
        });
        rvContent.setLayoutManager(gridLayoutManager);
        // The editor always starts with one empty text item at position 0.
        mDetailAdapter.addData(new ImageAndEdit(1));

        // ItemCallBack refuses any move onto position 0, so the first item stays on top while the
        // others can be reordered by dragging.
        ItemTouchHelper.Callback callback = new ItemCallBack(mDetailAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvContent);

        mDetailAdapter.enableDragItem(itemTouchHelper, R.layout.item_img_and_edit, false);
        mDetailAdapter.setOnItemLongClickListener(null);
        mDetailAdapter.setOnPushListener(new ImageAndEditAdapter.OnPushListener() {
            @Override
            public void onTextChangeListener(ImageAndEdit item, int index) {
                // Every edit re-evaluates the button, including clearing a text item.
                updatePushButton();
            }
        });
        mDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.sdv_del: {
                        // Deleting an image removes the first equal path from mImageList as well
                        // as the item, so the remaining-count label and the upload slots stay
                        // consistent with the editor.
                        ImageAndEdit item = (ImageAndEdit)adapter.getData().get(position);
                        mImageList.remove(item.getContent());
                        mDetailAdapter.getData().remove(position);
                        mDetailAdapter.notifyDataSetChanged();
                        updateImgAdapter();
                    }break;
                    case R.id.img_close:
                        // Removing a text item can leave no filled text, so the release button is
                        // evaluated again.
                        mDetailAdapter.getData().remove(position);
                        mDetailAdapter.notifyDataSetChanged();
                        updatePushButton();
                        break;
                }
            }
        });
    }

    private void updateImgAdapter() {
        // Shows how many of the three image slots remain and hides the add button when none do.
        // For example, one image gives 2 and the label stays visible, while three images hide it.
        tv_add_img.setText(getString(R.string.still_add_pic_count, 3 - mImageList.size()));
        tv_add_img.setVisibility(mImageList.size() >= 3 ? View.GONE : View.VISIBLE);
        mDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (data != null) {
                List<String> stringArrayListExtra = data.getStringArrayListExtra("select_result");
                // Paths are appended in pick order, which matches the order of the new image items
                // added below.
                mImageList.addAll(stringArrayListExtra);

                // Rebuilds the list as the existing items followed by one image item per chosen
                // path, so new images always land at the end; setNewData then swaps in this copy.
                List<ImageAndEdit> imageAndEdits = new ArrayList<>();

                if (mDetailAdapter.getData() != null && mDetailAdapter.getData().size() > 0) {
                    imageAndEdits.addAll(mDetailAdapter.getData());
                }

                if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                    for (String imgUrl:stringArrayListExtra) {
                        ImageAndEdit im = new ImageAndEdit(2);
                        im.setContent(imgUrl);
                        imageAndEdits.add(im);
                    }
                }

                mDetailAdapter.setNewData(imageAndEdits);
                updateImgAdapter();
            } else {
                ToastUtil.showToast(this, R.string.c_photo_album_failed);
            }
        }
    }

    @OnClick({R.id.tv_one_type, R.id.tv_two_type,
            R.id.tv_add_img, R.id.btn_two_add_text,
            R.id.btn_one_release, R.id.btn_two_release})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one_type:// 选择模型1：链接
                // type only gates the link watcher. releaseCorporateStyle decides the mode from
                // llModeOne's visibility, which these two branches keep in step with type.
                type = 1;
                tvOneType.setTextColor(Color.parseColor("#ff333333"));
                tvTwoType.setTextColor(Color.parseColor("#ffbbbbbb"));
                llModeOne.setVisibility(View.VISIBLE);
                nsvModeTwo.setVisibility(View.GONE);
                break;
            case R.id.tv_two_type:// 选择模型2：内容
                type = 2;
                tvOneType.setTextColor(Color.parseColor("#ffbbbbbb"));
                tvTwoType.setTextColor(Color.parseColor("#ff333333"));
                llModeOne.setVisibility(View.GONE);
                nsvModeTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_two_add_text: {// 模型二添加文本
                List<ImageAndEdit> imageAndEdits = new ArrayList<>();

                if (mDetailAdapter.getData() != null && mDetailAdapter.getData().size() > 0) {
                    imageAndEdits.addAll(mDetailAdapter.getData());
                }
                // Appends an empty text item after the current items; it gets a full-width row of
                // its own.
                imageAndEdits.add(new ImageAndEdit(1));
                mDetailAdapter.setNewData(imageAndEdits);
            }break;
            case R.id.tv_add_img: {// 模型二添加图片
                // Hard cap of three images; the picker is also told to allow only the remaining
                // count.
                if (mImageList.size() >= 3) {
                    showToast(getResources().getString(R.string.more_post_pic, 3));
                    return;
                }

                // If any of the three permissions is missing, they are requested instead of
                // opening the picker.
                String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!PermissionUtil.checkSelfPermissions(EnterpriseReleaseActivity.this, perms)) {
                    PermissionUtil.requestPermissions(EnterpriseReleaseActivity.this, PERM_CODE_ONLY_FOR_PHOTO, perms);
                } else {
                    CameraUtil.pickImages(EnterpriseReleaseActivity.this, new ArrayList<>(), REQUEST_CODE_PICK_PHOTO, 3 - mImageList.size());
                }
            }break;
            case R.id.btn_one_release:// 模型一发布
            case R.id.btn_two_release:// 模型二发布
                releaseCorporateStyle();
                break;

        }
    }

    // 发布企业风采
    private void releaseCorporateStyle() {
        // Both modes send the access token and group id; each branch then adds its own payload.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("officialGroupId", officialGroupId);

        // The mode comes from the visible panel rather than from type.
        if (llModeOne.getVisibility() == View.VISIBLE) {// 模型1
            String url = etUrlLink.getText().toString();

            // Spaces are removed before the sensitive-word check, so words split by spaces are
            // still caught; an empty link skips the check and is sent as is.
            if (StringUtils.isNotNull(url)
                    && SensitiveWordsUtils.contains(url.replace(" ", ""))) {
                ToastUtil.showToast(mContext, "您输入的网址链接包含敏感词，请重新输入！");
                return;
            }

            params.put("webUrl", url);

            addCorporateStyle(params);
        } else {// 模型2
            compressPhoto(params);
        }
    }

    /**
     * Despite the name, this is the whole content-mode publish. It checks for sensitive words,
     * publishes directly when there are no images or only remote ones, and otherwise compresses
     * and uploads each local file before publishing.
     */
    private void compressPhoto(Map<String, String> params) {
        if (isContains()) {
            ToastUtil.showToast(mContext, "您输入的内容包含敏感词，请重新输入！");
            return;
        }

        if (mImageList.size() <= 0) {
            // With no images, getPushContent receives null. The list is never read then, because
            // every image lookup in an empty mImageList returns -1.
            params.put("contents", getPushContent(null));
            addCorporateStyle(params);
            return;
        }

        List<String> netImageList = new ArrayList<>();
        List<String> localImageList = new ArrayList<>();

        // Entries starting with http: or https: are treated as already uploaded; everything else
        // is a local path to compress and upload.
        for (String s : mImageList) {
            if (s.startsWith("https:") || s.startsWith("http:")) {
                netImageList.add(s);
            } else {
                localImageList.add(s);
            }
        }

        // When every image is remote, nothing is uploaded and the URLs go straight into the
        // contents.
        if (localImageList.isEmpty()) {
            params.put("contents", getPushContent(netImageList));
            addCorporateStyle(params);
            return;
        }

        final List<String> successList = new ArrayList<>();
        // Each upload result takes the place of the path it was uploaded for, so the results stay
        // in mImageList order. Luban reports the compressed files in the order they were loaded.
        final List<String> successResultList = new ArrayList<>(mImageList);
        // A one-element array lets the anonymous listener advance the count of compressed files;
        // each onSuccess takes the next path from localImageList.
        final int[] compressed = {0};

        // ignoreBy(30) leaves files under that size, measured in kilobytes by Luban, uncompressed.
        // onStart shows the progress dialog, which addCorporateStyle or the failure callbacks
        // later dismiss.
        Luban.with(this)
                .load(localImageList)
                .ignoreBy(30)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        DialogHelper.showDefaulteMessageProgressDialog(mContext);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path="
                                + file.getPath());
                        List<String> filePathList = new ArrayList<>();
                        filePathList.add(file.getPath());
                        // Maps this compressed file back to its source. For example, with
                        // mImageList [url, a, b] and local [a, b], the first result reads a and
                        // gives at = 1, and the second reads b and gives at = 2.
                        final int at = mImageList.indexOf(localImageList.get(compressed[0]++));

                        // Each compressed file gets its own UploadTask with a single-path list.
                        new UploadTask(mContext, filePathList, coreManager, new UploadTask.OnUploadListener() {
                            @Override
                            public void onSuccess(String json) {
                                // Results are counted in upload completion order. Publishing
                                // waits until every local image has reported success, so one
                                // failed upload means the request is never sent.
                                successList.add(json);
                                // Overwrites the local path in this image's slot; remote URLs
                                // copied in when the list was created keep their own slots.
                                successResultList.set(at, json);

                                if (successList.size() == localImageList.size()) {
                                    LogUtils.log("上传图片成功：" + json);
                                    // getPushContent pairs each image item with the entry at its
                                    // own path's index in mImageList.
                                    params.put("contents", getPushContent(successResultList));

                                    // Repeats the check from the start of compressPhoto against
                                    // the items as they stand once all uploads have finished.
                                    if (isContains()) {
                                        ToastUtil.showToast(mContext, "您输入的内容包含敏感词，请重新输入！");
                                        return;
                                    }
                                    addCorporateStyle(params);
                                }
                            }

                            @Override
                            public void onFail() {
                                // A failed upload only closes the progress dialog and shows no
                                // message.
                                DialogHelper.dismissProgressDialog();
                            }
                        }).execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure stops the whole publish with a toast.
                        ToastUtil.showToast(mContext, getResources().getString(R.string.compre_failure));
                        DialogHelper.dismissProgressDialog();
                    }
                }).launch();
    }

    // 检查输入内容是否包含敏感词
    private boolean isContains() {
        for (int i = 0; i < mDetailAdapter.getData().size(); i++) {
            // Each item's content, whether text or an image path, is reduced to characters in the
            // range u4e00 to u9fa5 before checking, so only Chinese characters are matched. For
            // example, "ab测试1" is checked as "测试", and an image path with no such characters is
            // skipped.
            ImageAndEdit item = mDetailAdapter.getData().get(i);

            String content = item.getContent().replaceAll("[^\\u4e00-\\u9fa5]", "");
            if(StringUtils.isNotNull(content)
                    && SensitiveWordsUtils.contains(content.replace(" ", ""))){
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the contents JSON from the list in display order. Items with empty content are
     * skipped and take no id, so ids run 0, 1, 2 over the kept items. An image item's index is
     * the index of its own path in mImageList, and picks the matching entry from imgList and
     * mImageList. Example: text "a", image, empty text, image gives ids 0, 1, 2.
     */
    private String getPushContent(List<String> imgList) {
        // An empty editor yields null rather than an empty array.
        if (mDetailAdapter.getData().size() <= 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        int id = 0;
        for (int i = 0; i < mDetailAdapter.getData().size(); i++) {
            ImageAndEdit item = mDetailAdapter.getData().get(i);
            // Empty items are skipped entirely, so they neither appear in the array nor advance
            // id.
            if (!TextUtils.isEmpty(item.getContent())) {
                if (item.getType() == 1) {
                    JSONObject object = new JSONObject();
                    object.put("id", id);
                    object.put("type", item.getType());
                    object.put("content", item.getContent());
                    array.add(object);
                } else if (item.getType() == 2) {
                    JSONObject object = new JSONObject();
                    object.put("id", id);
                    object.put("type", item.getType());
                    // Looks up the item's own path. When the path is missing or imgList is
                    // shorter, the bounds checks leave the object without content, but it is still
                    // added.
                    int index = mImageList.indexOf(item.getContent());
                    if (index >= 0 && index < imgList.size() && index < mImageList.size()) {
                        try {
                            // An upload result that parses as a JSON array is read as a list of
                            // UploadFileUrlBean, and only the first entry's URL becomes the
                            // content, after the local file's bitmap size is set on that bean. Any
                            // other value, such as a plain URL, is used as the content string
                            // unchanged.
                            Object json = new JSONTokener(imgList.get(index)).nextValue();
                            if (json instanceof org.json.JSONArray) {
                                List<UploadFileUrlBean> list = new Gson().fromJson(imgList.get(index), new TypeToken<List<UploadFileUrlBean>>() {
                                }.getType());
                                if (list.size() > 0) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(mImageList.get(index));
                                    UploadFileUrlBean uploadFileUrlBean = list.get(0);
                                    uploadFileUrlBean.setImageWidth(bitmap.getWidth());
                                    uploadFileUrlBean.setImageHeight(bitmap.getHeight());
                                    object.put("content", uploadFileUrlBean.gettUrl());
                                }
                            } else {
                                object.put("content", imgList.get(index));
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves this image object without content, but it is
                            // still added to the array.
                            e.printStackTrace();
                        }
                    }
                    array.add(object);
                }
                id++;
            }
        }
        return array.toJSONString();
    }

    // 发布/修改企业风采
    private void addCorporateStyle(Map<String, String> params) {
        // Result code 1 shows a toast and closes the screen; any other code only dismisses the
        // progress dialog, with no message.
        HttpUtils.post().url(CoreManager.getInstance(this).getConfig().ADD_CORPORATE_STYLE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(EnterpriseReleaseActivity.this, "发布成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    // 获取企业风采
    private void getCorporateStyle() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", CoreManager.getInstance(mContext).getSelfStatus().accessToken);
        params.put("officialGroupId", officialGroupId);

        // The response prefills one mode: a non-empty webUrl goes to the link field, and otherwise
        // the contents rebuild the editor list.
        HttpUtils.get().url(CoreManager.getInstance(this).getConfig().GET_CORPORATE_STYLE)
                .params(params)
                .build()
                .execute(new BaseCallback<GroupActivity>(GroupActivity.class) {

                    @Override
                    public void onResponse(ObjectResult<GroupActivity> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            if (result.getData() != null) {
                                if (!TextUtils.isEmpty(result.getData().getWebUrl())) {// 模型一
                                    // The delete icon lets the user clear the prefilled link;
                                    // setText also enables the release button through the watcher
                                    // while in link mode.
                                    iv_del.setVisibility(View.VISIBLE);
                                    etUrlLink.setText(result.getData().getWebUrl());
                                } else {// 模型二
                                    // mImageList is cleared and refilled from the server entries,
                                    // so the three-image count and the slot lookups match the
                                    // loaded images.
                                    mImageList.clear();

                                    List<ImageAndEdit> imageAndEdits = new ArrayList<>();
                                    for (int i = 0; i < result.getData().getContents().size(); i++) {
                                        GroupActivityBean bean = result.getData().getContents().get(i);
                                        if (bean.getType() == 1) {// 文本
                                            ImageAndEdit im = new ImageAndEdit(1);
                                            im.setContent(bean.getContent());
                                            imageAndEdits.add(im);
                                        } else {// 图片
                                            ImageAndEdit im = new ImageAndEdit(2);
                                            im.setContent(bean.getContent());
                                            imageAndEdits.add(im);

                                            mImageList.add(bean.getContent());
                                        }
                                    }
                                    // setNewData replaces the whole list, including the empty text
                                    // item added at setup.
                                    mDetailAdapter.setNewData(imageAndEdits);

                                    updateImgAdapter();
                                    updatePushButton();
                                }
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
     * Content mode can be published only when some text item has non-empty content; images alone
     * leave the button disabled.
     */
    private void updatePushButton() {
        boolean isCanPush = false;
        for (int i = 0; i < mDetailAdapter.getData().size(); i++) {
            ImageAndEdit item = mDetailAdapter.getData().get(i);
            if (!TextUtils.isEmpty(item.getContent()) && item.getType() == 1
                    && !TextUtils.isEmpty(item.getContent())) {
                isCanPush = true;
                break;
            }
        }
        btn_two_release.setEnabled(isCanPush);
    }

    /**
     * Wires long-press dragging through OnRecyclerItemClickListener. Position 0 never starts a
     * drag, which matches ItemCallBack's refusal to move anything onto it.
     */
    private void initEvent() {
        rvContent.addOnItemTouchListener(new OnRecyclerItemClickListener(rvContent) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                LogUtil.i("vh " + vh);
                vh.itemView.getId();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                int adapterPosition = vh.getAdapterPosition();
                if (adapterPosition == 0) {
                    return;
                }
                if (itemTouchHelper == null) {
                    return;
                }
                itemTouchHelper.startDrag(vh);
            }
        });
    }

    /**
     * Touch listener that feeds every intercepted event to a gesture detector and turns a long
     * press into onItemLongClick for the holder under the finger.
     */
    public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private GestureDetectorCompat mGestureDetector;
        private RecyclerView recyclerView;

        public OnRecyclerItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Returns whether the detector handled the event. The gesture listener below does not
            // report taps or downs as handled, so ordinary touches still reach the rows.
            return mGestureDetector.onTouchEvent(e);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        public abstract void onItemClick(RecyclerView.ViewHolder vh);

        public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

        private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A press outside any row finds no child and is ignored.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                    onItemLongClick(vh);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in onCreate, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(EventEnterprise msg) {

    }

    @Override
    public void addPicListener(int position, int count) {

    }

    @Override
    public void delPicListener(int position, int count) {

    }

    @Override
    public void setCoverListener(int position, int count, String imgUrl) {

    }

    /**
     * Drag callback built on the adapter's own drag-and-swipe support.
     */
    public static class ItemCallBack extends ItemDragAndSwipeCallback {

        public ItemCallBack(BaseItemDraggableAdapter adapter) {
            super(adapter);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Any move whose target is the first row is rejected, so nothing can displace the top
            // item. For example, dragging row 2 onto row 0 returns false and the list stays
            // unchanged.
            int position = target.getAdapterPosition();
            if (position == 0) {
                return false;
            }
            return super.onMove(recyclerView, source, target);
        }
    }

}
