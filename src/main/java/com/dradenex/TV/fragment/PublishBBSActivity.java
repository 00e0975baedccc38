/*
 * Lets the user compose a forum post made of a title and an ordered mix of text and image blocks,
 * pick a category, cover layout, visibility and comment setting, and then send it. The blocks live
 * in the adapter's data list, while mImageList keeps the local paths of the images; both lists are
 * updated together whenever an image is added or deleted. Tapping publish runs post() for
 * validation, then compressPhoto() compresses and uploads each image and collects the URLs.
 * goPublish() then turns the blocks into JSON through getPushContent() and sends the request. The
 * category arrives only through the EventBus subscriber alterType, which also decides whether the
 * limit of three images and two extra text blocks applies, so the activity registers in initView
 * and unregisters in onDestroy.
 */
package com.dradenex.TV.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradenex.TV.R;
import com.dradenex.TV.adapter.ImageAndEditAdapter;
import com.dradenex.TV.bean.UploadFileUrlBean;
import com.dradenex.TV.bean.bbs.BBSBar;
import com.dradenex.TV.bean.bbs.ImageAndEdit;
import com.dradenex.TV.call.AlterBBSTypeEvent;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.ui.circle.range.SeeCircleActivity;
import com.dradenex.TV.ui.trill.DragBBSTypeActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.GetFileSizeUtil;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ScreenUtil;
import com.dradenex.TV.util.SensitiveWordsUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.dradenex.TV.view.SwitchButton;
import com.dradenex.TV.view.TipDialog;
import com.dradenex.TV.view.cjt2325.cameralibrary.util.LogUtil;
import com.dradenex.TV.zx.dialog.CreateOfficalResultDialog;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * PermissionsDispatcher generates PublishBBSActivityPermissionsDispatcher from the annotations
 * below, and takePhoto and selectPhoto are reached only through its WithPermissionCheck methods.
 */
@RuntimePermissions
public class PublishBBSActivity extends BaseActivity {

    /**
     * Request code for SeeCircleActivity; its result sets visible, lookPeople and the three
     * recover strings in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_TYPE = 4;
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 101; // 拍照，并且裁剪
    private static final int REQUEST_CODE_PICK_PHOTO = 105; // 选择图片
    /**
     * The category picked in DragBBSTypeActivity is applied by alterType from an
     * AlterBBSTypeEvent, not in onActivityResult.
     */
    private static final int REQUEST_CODE_SEL_SORT = 104; // 选择分类
    private static final int REQUEST_CODE_CROP_PHOTO = 103; // 裁剪图片
    @BindView(R.id.bbs_look)
    View llLook;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.tv_bbs_add_text)
    TextView tvBbsAddText;
    @BindView(R.id.tv_bbs_composing_text)
    TextView tvBbsAddImg;
    @BindView(R.id.bbs_sel_sort)
    ConstraintLayout bbsSelSort;
    @BindView(R.id.et_bbs_title)
    EditText etBbsTitle;
    @BindView(R.id.tv_bbs_bar_type)
    TextView tvBbsBarType;
    @BindView(R.id.bbs_scrollView)
    NestedScrollView bbsScrollView;
    @BindView(R.id.tv_look_desc)
    TextView tvLook;
    @BindView(R.id.rv_publish_content)
    RecyclerView mRvPublish;
    @BindView(R.id.sw_no_comment)
    SwitchButton swComment;
    @BindView(R.id.rg_composing)
    RadioGroup rgComposing;
    @BindView(R.id.tv_sel_composing)
    TextView tvSelComposing;
    @BindView(R.id.tv_sel_sort)
    TextView tvSelSort;
    @BindView(R.id.sw_composing)
    SwitchButton swComposing;
    @BindView(R.id.rb_left_img)
    RadioButton rbLeftImg;
    @BindView(R.id.rb_right_img)
    RadioButton rbRightImg;
    @BindView(R.id.rb_bottom_img)
    RadioButton rbBottomImg;
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tvTitle)
    SkinTextView tvTitle;

    private int visible =1;//1:公开,2:私密,3:部分可见,4:不给谁看
    private String lookPeople;//部分可见或不给谁看的好友id
    /**
     * Cleared in onActivityResult whenever the visibility changes or becomes 3 or 4; a non-empty
     * value only triggers the private-visibility tip.
     */
    private String atlookPeople;
    /**
     * Recomputed from swComment inside goPublish just before it is sent, so its initial value
     * never reaches the request.
     */
    private int isAllowComment = 0;
    /**
     * Shared by the adapter's drag support and the long-press listener from initEvent, which
     * starts drags by hand.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Holds the camera output target first, then is replaced by the crop output target before the
     * crop screen opens, so the crop branch reads the cropped file.
     */
    private Uri mNewPhotoUri;
    private ImageAndEditAdapter mDetailAdapter;
    /**
     * The default text block added in initView is not counted, so mEditSize 2 means three text
     * blocks are on screen, and the add-text button is hidden for non-news categories.
     */
    private int mEditSize;//记录文字的个数
    /**
     * The three recover strings are echoed back to SeeCircleActivity each time it opens, so the
     * previous selection can be restored there.
     */
    private String circlePersonRecover1;
    private String circlePersonRecover2;
    private String circlePersonRecover3;
    /**
     * Local image paths in the order they were added; used for the per-category limits and as the
     * number of uploads compressPhoto waits for.
     */
    private List<String> mImageList = new ArrayList<>();
    /**
     * True when the selected category has id "3" or is the news type; it lifts the image and text
     * block limits.
     */
    private boolean isNewPushBean;
    /**
     * Stays null until alterType receives a category; post() refuses to publish while it is null.
     */
    private BBSBar mBBSBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_bbs;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置 状态栏颜色 采用黑色
        StatusBarUtil.darkMode(this);
        tvTitle.setText(getResources().getString(R.string.create_xb));
        setWhiteTitleBar(getResources().getString(R.string.create_xb));
        ivTitleLeft.setImageTintList(getResources().getColorStateList(R.color.grey_66));
        // The adapter must exist before the next lines, because initEvent and addData both use
        // mDetailAdapter.
        initPushContentAdapter();
        initEvent();
        // Seeds a single text block at position 0; the span lookup gives it a full row, and
        // neither drag nor long-press can move it.
        mDetailAdapter.addData(new ImageAndEdit(1));
        etBbsTitle.addTextChangedListener(textWatcher);
        EventBus.getDefault().register(this);

        swComposing.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The layout radio group is shown only while the layout switch is on.
                rgComposing.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        rgComposing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Left and right covers allow one image, so with two or more images the choice is
                // reset to bottom; the toast appears whenever left or right is picked, even with
                // one image.
                if (checkedId == R.id.rb_right_img || checkedId == R.id.rb_left_img) {
                    if (mImageList.size() > 1) {
                        rbBottomImg.setChecked(true);
                        rbRightImg.setChecked(false);
                        rbLeftImg.setChecked(false);
                    }
                    showToast("此排版仅用于一张图");
                }

                // Both the remaining-images label and the publish button depend on the selected
                // layout, so both are refreshed after every change.
                updateImgAdapter();
                updatePushButton();
            }
        });

        swComment.setChecked(false);
        swComment.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                swComment.setChecked(isChecked);
            }
        });
    }

    private void initPushContentAdapter() {
        // The two size arguments are handed to ImageAndEditAdapter as they are; the grid below
        // decides how many items share a row.
        mDetailAdapter = new ImageAndEditAdapter(new ArrayList<ImageAndEdit>(), 228, ScreenUtil.dip2px(this, 220));
        mRvPublish.setAdapter(mDetailAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        // With three spans, a text block (type 1) fills a whole row and each image takes a third,
        // so up to three images sit side by side.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mDetailAdapter.getData().get(position).getType() == 1) {
                    return 3;
                }
                return 1;
            }
        });
        mRvPublish.setLayoutManager(layoutManager);

        // ItemCallBack blocks any move onto position 0, which keeps the first text block pinned at
        // the top.
        itemTouchHelper = new ItemTouchHelper(new ItemCallBack(mDetailAdapter));
        itemTouchHelper.attachToRecyclerView(mRvPublish);
        mDetailAdapter.enableDragItem(itemTouchHelper, R.layout.item_img_and_edit, true);

        mDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Deletes a text block: the counter drops so another text block may be added,
                    // and the add-text button is shown again once the count is under the non-news
                    // limit.
                    case R.id.img_close:
                        mEditSize--;
                        mDetailAdapter.getData().remove(position);
                        mDetailAdapter.notifyDataSetChanged();
                        tvBbsAddText.setVisibility(!isNewPushBean && mEditSize >= 2 ? View.GONE : View.VISIBLE);
                        break;
                    case R.id.sdv_del:
                        // The item is read before it is removed, because its content path is
                        // needed to drop the matching entry from mImageList; List.remove(Object)
                        // drops only the first equal path.
                        ImageAndEdit item = (ImageAndEdit) adapter.getData().get(position);
                        mImageList.remove(item.getContent());
                        mDetailAdapter.getData().remove(position);
                        mDetailAdapter.notifyDataSetChanged();
                        // Refreshes the remaining-images label, since one image slot was just
                        // freed.
                        updateImgAdapter();
                        break;
                }
            }
        });
        mDetailAdapter.setOnPushListener(new ImageAndEditAdapter.OnPushListener() {
            @Override
            public void onTextChangeListener(ImageAndEdit imageAndEdit, int editPosition) {
                // Editing any text block can change what the publish button should show, so it is
                // refreshed on every change.
                updatePushButton();
            }
        });
    }

    private void initEvent() {
        // Drags are started by hand on long press, because the touch helper is attached with drag
        // handled by this listener.
        mRvPublish.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvPublish) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                LogUtil.i("vh " + vh);
                vh.itemView.getId();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Position 0 is the pinned first text block, so a long press on it never starts a
                // drag.
                if (vh.getAdapterPosition() == 0) {
                    return;
                }
                itemTouchHelper.startDrag(vh);

            }
        });
    }

    @OnClick({R.id.bbs_look, R.id.iv_title_left, R.id.tv_bbs_composing_text, R.id.bbs_sel_composing, R.id.tv_bbs_add_text, R.id.bbs_sel_sort, R.id.btn_publish})
    public void onViewClick(View view) {
        switch (view.getId()) {
            // 返回键
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_publish:
                post();
                break;
            case R.id.bbs_sel_sort:
                Intent intent = new Intent(this, DragBBSTypeActivity.class);
                // Opens the category screen in selection mode; the choice comes back as an
                // AlterBBSTypeEvent.
                intent.putExtra("isSelSort", true);
                startActivityForResult(intent, REQUEST_CODE_SEL_SORT);
                break;
            case R.id.tv_bbs_add_text: {
                // Non-news categories allow at most two text blocks beyond the first, for example
                // three text blocks in total.
                if (!isNewPushBean && mEditSize >= 2) {
                    showToast(getResources().getString(R.string.most_add_text, 2));
                    return;
                }

                mEditSize++;
                // Copies the current blocks into a new list and appends an empty text block, then
                // hands the whole list to setNewData.
                List<ImageAndEdit> data = new ArrayList<>();
                if (mDetailAdapter.getData() != null && mDetailAdapter.getData().size() > 0) {
                    data.addAll(mDetailAdapter.getData());
                }
                data.add(new ImageAndEdit(1));
                mDetailAdapter.setNewData(data);
                tvBbsAddText.setVisibility(!isNewPushBean && mEditSize >= 2 ? View.GONE : View.VISIBLE);
            }
            break;

            case R.id.tv_bbs_composing_text: {
                // Non-news categories allow at most three images, counted from mImageList.
                if (!isNewPushBean && mImageList.size() >= 3) {
                    showToast(getResources().getString(R.string.more_post_pic, 3));
                    return;
                }

                String[] itemArr = getResources().getStringArray(R.array.select_photo_options);
                // Option 0 opens the camera and any other option opens the gallery; each call
                // first asks for the needed permission through the generated dispatcher.
                new BaseFromBottomDialog(this, itemArr, position -> {
                    // 调取摄像头
                    if (position == 0) {
                        PublishBBSActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this);
                    } else {
                        PublishBBSActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
                    }
                }).show();
            }
            break;
            //选择是否可见
            case R.id.bbs_look:
                Intent intentSee = new Intent(PublishBBSActivity.this,SeeCircleActivity.class);
                // visible runs from 1 to 4, so the screen receives it minus one, for example 3
                // (partly visible) is sent as 2.
                intentSee.putExtra("THIS_CIRCLE_TYPE",visible-1);
                //取出上一页选中的人，初始化 判断用 （二次选中）
                intentSee.putExtra("THIS_CIRCLE_PERSON_RECOVER1",circlePersonRecover1);
                intentSee.putExtra("THIS_CIRCLE_PERSON_RECOVER2",circlePersonRecover2);
                intentSee.putExtra("THIS_CIRCLE_PERSON_RECOVER3",circlePersonRecover3);
                startActivityForResult(intentSee,REQUEST_CODE_SELECT_TYPE);
                break;
            case R.id.bbs_sel_composing:
                //切换 开关 选中 状态
                swComposing.setChecked(!swComposing.isChecked());
                break;
        }
    }

    private void post() {
        // Checks run in a fixed order and the first failure shows a toast and stops; only when
        // every check passes does compressPhoto start the upload.
        if ((rbRightImg.isChecked() || rbLeftImg.isChecked()) && mImageList.size() > 1) {
            showToast("此排版仅用于一张图");
            return;
        }
        // Catches images or text blocks added before the category was switched away from news,
        // which can exceed the non-news limits.
        if (!isNewPushBean) {
            if (mImageList.size() > 3) {
                showToast("非新闻分类" + getResources().getString(R.string.more_post_pic, 3));
                return;
            } else if (mEditSize > 2) {
                showToast("非新闻分类" + getResources().getString(R.string.most_add_text, 2));
                return;
            }
        }

        // One of the three cover layouts must be chosen; otherwise only the please-select-layout
        // toast is shown.
        if (rbBottomImg.isChecked() || rbLeftImg.isChecked() || rbRightImg.isChecked()) {
            String title = etBbsTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.error_no_title));
                return;
            }

            if (!TextUtils.isEmpty(title)) {
                // Spaces are removed first, so a sensitive word split up by spaces is still
                // matched.
                if (SensitiveWordsUtils.contains(title.replace(" ", ""))) {
                    ToastUtil.showToast(mContext, "帖子标题中包含敏感词，请重新填写！");
                    return;
                }
            }

            if (isEditEmpty()) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.error_no_content));
                return;
            }

            // Runs after isEditEmpty, so the empty-list branch inside isContainSensitiveWords is
            // not reached from here.
            if (isContainSensitiveWords()) {
                ToastUtil.showToast(mContext, "帖子内容中包含敏感词，请重新填写！");
                return;
            }

            if (mBBSBar == null) {
                ToastUtil.showToast(mContext, getResources().getString(R.string.error_no_sort));
                return;
            }
            compressPhoto();

        } else {
            showToast(getResources().getString(R.string.please_selection_composing));
        }

    }

    /**
     * Only text blocks count as content, so a post made of images alone is treated as empty;
     * whitespace-only text is not trimmed and counts as content.
     */
    private boolean isEditEmpty() {
        if (mDetailAdapter.getData().size() <= 0) {
            return true;
        }
        for (ImageAndEdit imageAndEdit : mDetailAdapter.getData()) {
            if (imageAndEdit.getType() == 1 && !TextUtils.isEmpty(imageAndEdit.getContent())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first non-empty text block that contains a sensitive word once its spaces are
     * removed; image blocks are never checked.
     */
    private boolean isContainSensitiveWords() {
        if (mDetailAdapter.getData().size() <= 0) {
            return true;
        }
        for (ImageAndEdit imageAndEdit : mDetailAdapter.getData()) {
            if (imageAndEdit.getType() == 1 && !TextUtils.isEmpty(imageAndEdit.getContent())) {
                if (SensitiveWordsUtils.contains(imageAndEdit.getContent().replace(" ",""))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void compressPhoto() {
        // With no images there is nothing to upload, so publishing starts at once with a null URL
        // list.
        if (mImageList.size() <= 0) {
            goPublish(null);
            return;
        }
        // Filled with nulls up front so each upload can write its own slot with set(), whatever
        // order the uploads finish in.
        final List<String> successList = new ArrayList<>(Collections.nCopies(mImageList.size(), (String) null));
        // Index 0 hands out slots as compressions finish, and index 1 counts finished uploads; a
        // one-element-per-counter array lets the anonymous listeners change them.
        final int[] counts = new int[2];
        // Compresses the image blocks in on-screen order from getImageList; ignoreBy(30) leaves
        // files under 30 KB uncompressed.
        Luban.with(this)
                .load(getImageList())
                .ignoreBy(30)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        DialogHelper.showDefaulteMessageProgressDialog(mContext);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(file) + ", path=" + file.getPath());

                        // The slot is the number of compressions that finished before this one, so
                        // it follows the order in which onSuccess is called.
                        final int position = counts[0]++;
                        List<String> list = new ArrayList<>();
                        list.add(file.getPath());
                        new UploadTask(mContext, list, coreManager, new UploadTask.OnUploadListener() {
                            @Override
                            public void onSuccess(String fileUrl) {
                                successList.set(position, fileUrl);
                                // Each result is stored at its image's position.
                                if (++counts[1] == mImageList.size()) {
                                    LogUtils.log("上传图片成功：" + fileUrl);

                                    goPublish(successList);
                                }
                            }

                            @Override
                            public void onFail() {
                                // A failed upload only closes the progress dialog; the success
                                // counter can then never reach the image count, so nothing is
                                // published.
                                DialogHelper.dismissProgressDialog();
                            }
                        }).execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.compre_failure));
                        DialogHelper.dismissProgressDialog();
                    }
                }).launch();
    }

    /**
     * Returns content paths of type-2 blocks in adapter order, which follows any drag reordering,
     * unlike mImageList, which keeps the order of addition.
     */
    private List<String> getImageList() {
        if (mDetailAdapter == null || mDetailAdapter.getData() == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mDetailAdapter.getData().size(); i++) {
            ImageAndEdit item = mDetailAdapter.getData().get(i);
            if (item.getType() == 2) {
                list.add(item.getContent());
            }
        }
        return list;
    }

    private void goPublish(List<String> list) {
        String title = etBbsTitle.getText().toString().trim();
        Map<String, String> mAccountMap = new HashMap<>();
        mAccountMap.put("title", title);
        // Rejects a null or empty result and also "[]", which is what comes back when every block
        // has empty content.
        if (getPushContent(list) == null || TextUtils.isEmpty(getPushContent(list)) || getPushContent(list).equals("[]")) {
            ToastUtil.showToast(mContext, "发布的内容不能为空");
            return;
        }

        mAccountMap.put("contents", getPushContent(list));
        if (mBBSBar != null) {
            // The category id is sent as the plate parameter.
            mAccountMap.put("plate", mBBSBar.getT_id());
        }

        // The cover layout is encoded as "2" for image left, "3" for image right and "1" for
        // bottom, which is also used when no button is checked.
        if (rbLeftImg.isChecked()) {
            //图像在左边
            mAccountMap.put("coverSetting", "2");
        } else if (rbRightImg.isChecked()) {
            mAccountMap.put("coverSetting", "3");
        } else {
            //图片在底部
            mAccountMap.put("coverSetting", "1");
        }

        // 1代表 允许评论，0代表禁止评论
        isAllowComment = swComment.isChecked() ? 1 : 0;
        mAccountMap.put("isAllowComment", isAllowComment + "");//是否允许评论

        // All fields go out as parameters of a GET request to the configured BBS_PUBLISH address.
        HttpUtils.get().url(coreManager.getConfig().BBS_PUBLISH)
                .params(mAccountMap)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // News posts, matched by the same rule as isNewPushBean, end with the
                            // tip dialog; other categories show a success toast, post an
                            // AlterBBSTypeEvent and close.
                            if (mBBSBar != null && (TextUtils.equals(mBBSBar.getT_id(), "3")
                                    || TextUtils.equals(mBBSBar.getTypeName(), "新闻"))) {
                                showTipDialog();
                            } else {
                                ToastUtil.showToast(mContext, getResources().getString(R.string.tip_public_success));
                                EventBus.getDefault().post(new AlterBBSTypeEvent(true, true));
                                finish();
                            }
                        } else {
                            // On a failed result the server's message is shown and the activity
                            // stays open, so the user can try again.
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(mContext, getResources().getString(R.string.error_network));
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * 新闻分类发布成功后的提示弹窗
     */
    private void showTipDialog() {
        // Both dialog buttons close the activity, so the dialog is the last step of a news post.
        CreateOfficalResultDialog dialog = new CreateOfficalResultDialog(this);
        dialog.setSomething(getResources().getString(R.string.news_publish),
                getResources().getString(R.string.news_publish_tip_content),
                new CreateOfficalResultDialog.OnSelectionFrameClickListener() {
                    @Override
                    public void cancelClick() {
                        finish();
                    }

                    @Override
                    public void confirmClick() {
                        finish();
                    }
                });
        dialog.show();
    }

    /**
     * 获取内容的json表示
     */
    private String getPushContent(List<String> list) {
        // Builds a JSON array of {id, type, content} from the blocks in on-screen order, skipping
        // any block with empty content; list holds one upload result per image in the same order
        // as getImageList.
        if (mDetailAdapter.getData().size() <= 0) {
            return null;
        }
        JSONArray arr = new JSONArray();
        // id numbers only the blocks that are kept, and index counts image blocks; for text "a",
        // image p1, empty text, image p2, the ids are 0, 1, 2 and p2 takes upload result 1.
        int id = 0;
        int index = 0;
        for (int i = 0; i < mDetailAdapter.getData().size(); i++) {
            ImageAndEdit imageAndEdit = mDetailAdapter.getData().get(i);
            if (TextUtils.isEmpty(imageAndEdit.getContent())) {
                continue;
            }

            if (imageAndEdit.getType() == 1) {
                JSONObject object = new JSONObject();
                object.put("id", id);
                object.put("type", imageAndEdit.getType());
                object.put("content", imageAndEdit.getContent());
                arr.add(object);

            } else if (imageAndEdit.getType() == 2) {
                JSONObject object = new JSONObject();
                object.put("id", id);
                object.put("type", imageAndEdit.getType());
                // When there is no upload result for this index, the image entry goes out with
                // only id and type.
                if (index < list.size() && index < mImageList.size()) {
                    Gson mGson = new Gson();
                    //返回是一个list对象
                    List<UploadFileUrlBean> uploadList = mGson.fromJson(list.get(index), new TypeToken<List<UploadFileUrlBean>>() {
                    }.getType());
                    if (uploadList.size() > 0) {
                        // The local file is decoded only to read its pixel width and height for
                        // the server.
                        Bitmap bitmap = BitmapFactory.decodeFile(imageAndEdit.getContent());
                        uploadList.get(0).setImageWidth(bitmap.getWidth());
                        uploadList.get(0).setImageHeight(bitmap.getHeight());
                        object.put("content", mGson.toJson(uploadList));
                    }
                }
                arr.add(object);
                index++;
            }
            id++;
        }
        return arr.toJSONString();
    }

    /**
     * Returns true as soon as one text block has content; for a non-empty list it is the opposite
     * of isEditEmpty.
     */
    private boolean isHasPushEdit() {
        if (mDetailAdapter.getData().size() <= 0) {
            return false;
        }
        for (ImageAndEdit imageAndEdit : mDetailAdapter.getData()) {
            if (imageAndEdit.getType() == 1 && !TextUtils.isEmpty(imageAndEdit.getContent())) {
                return true;
            }
        }
        return false;
    }

    private void updatePushButton() {
        // Only changes the button background; it takes the title untrimmed, while post() trims it,
        // so a blank title still fails there.
        if (mBBSBar != null && !TextUtils.isEmpty(etBbsTitle.getText().toString()) && (rbBottomImg.isChecked() || rbLeftImg.isChecked() || rbRightImg.isChecked())) {
            btnPublish.setBackgroundResource(R.drawable.bg_push_report_circle);
        } else {
            btnPublish.setBackgroundResource(R.drawable.bg_push_bbs_circle);
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        // The output Uri is stored in a field because the camera result comes back to
        // onActivityResult, which then starts the crop from it.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);

    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void showNeverAskForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        // Caps how many images the picker allows: 1 for left or right covers, 999 for news,
        // otherwise what is left of three, for example 2 when one image is already held.
        if (rbRightImg.isChecked() || rbLeftImg.isChecked()) {
            CameraUtil.pickImages(this, new ArrayList<>(), REQUEST_CODE_PICK_PHOTO, 1);
        } else {
            if (isNewPushBean) {
                CameraUtil.pickImages(this, new ArrayList<>(), REQUEST_CODE_PICK_PHOTO, 999);
            } else {
                CameraUtil.pickImages(this, new ArrayList<>(), REQUEST_CODE_PICK_PHOTO, 3 - mImageList.size());
            }
        }
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void alterType(AlterBBSTypeEvent messageEvent) {
        // mBBSBar is assigned before the null check, so an event without a bar clears the category
        // and returns before the label and flags are refreshed.
        mBBSBar = messageEvent.getBBSBar();
        if (mBBSBar == null) return;
        tvBbsBarType.setText(mBBSBar.getTypeName());
        // Matches the news category either by id "3" or by its type name, the same rule goPublish
        // uses.
        isNewPushBean = TextUtils.equals(mBBSBar.getT_id(), "3") || TextUtils.equals(mBBSBar.getTypeName(), "新闻");

        // Switching to news shows the add-text button again even when two extra text blocks
        // already exist.
        tvBbsAddText.setVisibility(!isNewPushBean && mEditSize >= 2 ? View.GONE : View.VISIBLE);
        updatePushButton();
        updateImgAdapter();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The captured Uri is kept locally because mNewPhotoUri is then pointed at a new
                // file for the crop output.
                Uri capturedUri = mNewPhotoUri;
                if (capturedUri != null) {
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    CameraUtil.cropImage(this, capturedUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO,
                            1, 1, 500, 300);
                } else {
                    showToast(getResources().getString(R.string.c_photo_album_failed));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            LogUtils.log("裁剪回来 mNewPhotoUri=" + mNewPhotoUri + ", resultCode=" + resultCode);
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    LogUtils.log("avatar path=" + mNewPhotoUri.getPath());
                    String path = mNewPhotoUri.getPath();
                    // The cropped file becomes a new image block at the end and is also recorded
                    // in mImageList, so limits and uploads count it.
                    mImageList.add(path);
                    ImageAndEdit item = new ImageAndEdit(2);
                    item.setContent(path);
                    List<ImageAndEdit> items = new ArrayList<>();
                    if (mDetailAdapter.getData() != null && mDetailAdapter.getData().size() > 0) {
                        items.addAll(mDetailAdapter.getData());
                    }
                    items.add(item);
                    mDetailAdapter.setNewData(items);
                    updateImgAdapter();
                } else {
                    ToastUtil.showToast(this, R.string.c_crop_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picker returns its chosen paths under "select_result"; each one becomes
                    // an image block appended after the existing blocks.
                    List<String> resultList = data.getStringArrayListExtra("select_result");
                    mImageList.addAll(resultList);
                    List<ImageAndEdit> list = new ArrayList<>();
                    if (mDetailAdapter.getData() != null && mDetailAdapter.getData().size() > 0) {
                        list.addAll(mDetailAdapter.getData());
                    }
                    if (resultList != null && resultList.size() > 0) {
                        for (String s : resultList) {
                            ImageAndEdit item = new ImageAndEdit(2);
                            item.setContent(s);
                            list.add(item);
                        }
                    }
                    mDetailAdapter.setNewData(list);
                    updateImgAdapter();
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        }

        // This check is separate from the chain above, so it runs for every request code but acts
        // only on the visibility screen's result.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_TYPE) {
                int beforeVisible = visible ;
                visible = data.getIntExtra("THIS_CIRCLE_TYPE", 1);
                // Any change of visibility, or any result of 3 or 4, discards the pending
                // at-people list.
                if(beforeVisible != visible||visible == 3||visible == 4){
                    atlookPeople="";
                }
                if (visible == 1) {
                    tvLook.setText(R.string.publics);
                } else if (visible == 2) {
                    tvLook.setText(R.string.privates);
                    // Choosing private while at-people are still pending shows a tip that they
                    // cannot be notified.
                    if(!TextUtils.isEmpty(atlookPeople)){
                        TipDialog tipDialog = new TipDialog(this);
                        tipDialog.setmConfirmOnClickListener(getString(R.string.tip_private_cannot_notify), new TipDialog.ConfirmOnClickListener() {
                            @Override
                            public void confirm() {
                                tipDialog.dismiss();
                            }
                        });
                        tipDialog.show();
                    }
                } else if (visible == 3) {
                    // For partly visible (3) and not-visible-to (4), the friend ids are stored and
                    // the returned names fill the label; for 4 the names are wrapped in the
                    // not_allow text.
                    lookPeople= data.getStringExtra("THIS_CIRCLE_PERSON");
                    String lookPeopleName = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                    tvLook.setText(lookPeopleName);
                }else if(visible == 4){
                    lookPeople= data.getStringExtra("THIS_CIRCLE_PERSON");
                    String atlookPeopleName = data.getStringExtra("THIS_CIRCLE_PERSON_NAME");
                    tvLook.setText(getString(R.string.not_allow,atlookPeopleName));
                }

                //记录 用于 二次选中
                circlePersonRecover1 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER1");
                circlePersonRecover2 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER2");
                circlePersonRecover3 = data.getStringExtra("THIS_CIRCLE_PERSON_RECOVER3");

            }
        }
    }

    private void updateImgAdapter() {
        // For news the label always reads add pictures and stays visible; otherwise it shows the
        // images still allowed, for example 3 minus 2 held equals 1 with a bottom cover, or 1 with
        // a left or right cover.
        if (isNewPushBean) {
            tvBbsAddImg.setText(getString(R.string.add_pictures));
            tvBbsAddImg.setVisibility(View.VISIBLE);
        } else {
            tvBbsAddImg.setText(getString(R.string.still_add_pic_count,
                    (rbLeftImg.isChecked() || rbRightImg.isChecked()) ? 1 : (3 - mImageList.size())));
            // For non-news categories the label is hidden once three images are held, or once one
            // image is held under a left or right cover.
            tvBbsAddImg.setVisibility(mImageList.size() >= 3  || mImageList.size() >= 1 && (rbLeftImg.isChecked() || rbRightImg.isChecked()) ? View.GONE : View.VISIBLE);
        }
        // Redraws the adapter as well, since a deletion or a new image changes the items on
        // screen.
        mDetailAdapter.notifyDataSetChanged();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the final text matters here: each title change refreshes the publish button.
            updatePushButton();
        }
    };

    /**
     * Static, so it gets the adapter through its constructor; it adds the pinned-first-item rule
     * on top of the library's drag handling.
     */
    public static class ItemCallBack extends ItemDragAndSwipeCallback {

        public ItemCallBack(BaseItemDraggableAdapter adapter) {
            super(adapter);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Refusing a target at position 0 keeps any item from being dragged above the first
            // text block.
            if (target.getAdapterPosition() == 0) {
                //第一项位置固定，不能拖到该位置
                return false;
            }
            return super.onMove(recyclerView, source, target);
        }
    }

    /**
     * Feeds every touch on the list to a gesture detector; only long presses reach the subclass,
     * which uses them to start drags.
     */
    public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetectorCompat mGestureDetector;
        private RecyclerView recyclerView;

        public OnRecyclerItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The detector's return value decides whether the list intercepts the touch; this
            // listener handles nothing itself in onTouchEvent.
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
                // Returns false and never calls onItemClick, so taps fall through to the list's
                // own child click handling.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Finds the row under the press point; a press on empty space between rows gives
                // null and is ignored.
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
        // Matches the register call in initView, so alterType no longer receives events after the
        // activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
