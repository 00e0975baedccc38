/*
 * Lets the user report another user in two steps. First a list of fixed reasons is shown, and
 * tapping one hides the list and shows a form with a description box, photo tiles and a submit
 * button. Photos come from the camera (through a crop step) or from the picker, each gated by
 * CardReportActivityPermissionsDispatcher, and land in mImgList through onActivityResult; the
 * image adapter draws that list. Submitting compresses every image and uploads each compressed
 * file on its own. Once every upload has succeeded, it sends the reason id, description and joined
 * image paths to the report endpoint and closes.
 */
package com.dradenex.TV.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Report;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.helper.ImageLoadHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.AppUtils;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.GetFileSizeUtil;
import com.dradenex.TV.util.LimitLengthTextWatcher;
import com.dradenex.TV.util.LogUtils;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.UploadTask;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.BaseFromBottomDialog;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.zx.util.StatusBarUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.util.ArrayList;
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
 * The permission-annotated methods below are called from CardReportActivityPermissionsDispatcher
 * in the same package, so they must not become private.
 */
@RuntimePermissions
// 举报用户
public class CardReportActivity extends BaseActivity {

    @BindView(R.id.btn_report)
    Button btnReport;
    @BindView(R.id.post_report_content)
    ConstraintLayout postReportContent;
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    @BindView(R.id.et_report)
    EditText etReport;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_max_length)
    TextView mMaxLength;

    /**
     * Camera capture leads to a crop, a successful crop appends its file, and a pick replaces the
     * whole list.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 101;
    private static final int REQUEST_CODE_CROP_PHOTO = 103;
    private static final int REQUEST_CODE_PICK_PHOTO = 105;

    /**
     * The reasons shown in the first step, filled once in initTextList.
     */
    private List<Report> mReportList = new ArrayList<>();
    /**
     * Stays null until a reason is tapped. report() sends nothing while it is null.
     */
    private Report mReport;//选中的举报理由

    /**
     * Holds the camera output Uri while the camera runs. It is then replaced by the crop
     * destination Uri, whose path is appended to mImgList when cropping succeeds.
     */
    private Uri mNewPhotoUri;
    private CardPostImageAdapter mImageAdapter;
    /**
     * Local paths of the chosen photos, shared by the adapter, which draws them, and
     * compressPhoto, which uploads them. Photo tiles come first, so an adapter position on a photo
     * equals its index here.
     */
    private List<String> mImgList = new ArrayList<>();
    /**
     * Id of the user being reported. report() returns without sending when it is null or empty.
     */
    private String mUserId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setWhiteTitleBar(getResources().getString(R.string.report));
        StatusBarUtil.darkMode(this);
        AppUtils.removeTheUnknownTopView(mContext, getWindow().getDecorView());
        ivTitleLeft.setImageTintList(ColorStateList.valueOf(Color.parseColor("#999999")));

        // A missing extra leaves mUserId null.
        if (getIntent() != null) {
            mUserId = getIntent().getStringExtra("userId");
        }

        initTextList();
        initImgText();
        // The watcher gets the counter view and a limit of 200 for the description.
        etReport.addTextChangedListener(new LimitLengthTextWatcher(mMaxLength, 200));
        // The title arrow goes through onBackPressed so that it takes the same two-step back path.
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initTextList() {
        // The ids are not consecutive (100 to 106, then 120 to 150 in tens). report() sends the
        // id, not the text, as the reason.
        mReportList.add(new Report(100, getResources().getString(R.string.report_reason_5)));
        mReportList.add(new Report(101, getResources().getString(R.string.report_reason_6)));
        mReportList.add(new Report(102, getResources().getString(R.string.report_reason_7)));
        mReportList.add(new Report(103, getResources().getString(R.string.report_reason_8)));
        mReportList.add(new Report(104, getResources().getString(R.string.report_reason_9)));
        mReportList.add(new Report(105, getResources().getString(R.string.report_reason_10)));
        mReportList.add(new Report(106, getResources().getString(R.string.report_reason_11)));
        mReportList.add(new Report(120, getResources().getString(R.string.report_reason_12)));
        mReportList.add(new Report(130, getResources().getString(R.string.report_reason_13)));
        mReportList.add(new Report(140, getResources().getString(R.string.report_reason_14)));
        mReportList.add(new Report(150, getResources().getString(R.string.report_reason_15)));

        final BaseQuickAdapter<Report, BaseViewHolder> mContentAdapter = new BaseQuickAdapter<Report, BaseViewHolder>(R.layout.item_card_report, mReportList) {
            @Override
            protected void convert(BaseViewHolder helper, Report item) {
                helper.setText(R.id.tv_content_activity_card, item.getReportContent())
                        .addOnClickListener(R.id.tv_content_activity_card);
            }
        };

        // The screen starts on the reason list, with the form hidden.
        recyclerView.setVisibility(View.VISIBLE);
        postReportContent.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mContentAdapter);
        mContentAdapter.notifyDataSetChanged();

        mContentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The click comes from the text view registered in convert. The tapped reason is
                // kept, and the form replaces the list.
                mReport = (Report) adapter.getData().get(position);
                recyclerView.setVisibility(View.GONE);
                postReportContent.setVisibility(View.VISIBLE);
                btnReport.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initImgText() {
        mImageAdapter = new CardPostImageAdapter(mImgList);
        // A wrapping row flexbox lays the photo tiles out as a grid.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        rvPic.setLayoutManager(manager);
        rvPic.setAdapter(mImageAdapter);

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // convert registers ll_more only on the add tile and sdv_del only on photo tiles,
                // so the id tells which was tapped.
                if (view.getId() == R.id.ll_more) {
                    String[] items = getResources().getStringArray(R.array.select_photo_options);
                    BaseFromBottomDialog dialog = new BaseFromBottomDialog(CardReportActivity.this, items,
                            which -> {
                                // Option 0 is the camera; any other option opens the picker.
                                if (which == 0) {
                                    CardReportActivityPermissionsDispatcher.takePhotoWithPermissionCheck(CardReportActivity.this);
                                } else {
                                    CardReportActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(CardReportActivity.this);
                                }
                            });
                    dialog.show();
                } else if (view.getId() == R.id.sdv_del) {
                    // The position equals the mImgList index because photo tiles come before the
                    // add tile.
                    mImgList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.btn_report})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_report:
                // 处理提交事件
                compressPhoto();
                break;
            default:
                break;
        }
    }

    private void compressPhoto() {
        //判断图片是否为空
        if (mImgList.isEmpty()) {
            showToast(getResources().getString(R.string.leave_select_image));
        } else {
            // 压缩图片
            List<String> successList = new ArrayList<>();
            // Luban calls onSuccess once per compressed file. Each file is uploaded alone and its
            // returned path is collected in successList, so with three images the report goes out
            // after the third successful upload. 30 is passed as Luban's ignoreBy size threshold.
            Luban.with(this)
                    .load(mImgList)
                    .ignoreBy(30)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // This progress dialog stays up across compression and uploads. It is
                            // closed by a failure here or by the report request's callbacks.
                            DialogHelper.showDefaulteMessageProgressDialog(mContext);
                        }

                        @Override
                        public void onSuccess(File compressedImageFile) {
                            LogUtils.log("压缩后，图大小：" + GetFileSizeUtil.getFileSize(compressedImageFile) + ", path=" + compressedImageFile.getPath());
                            List<String> imgList = new ArrayList<>();
                            imgList.add(compressedImageFile.getPath());
                            new UploadTask(mContext,
                                    imgList,
                                    coreManager,
                                    new UploadTask.OnUploadListener() {
                                        @Override
                                        public void onSuccess(String path) {
                                            successList.add(path);
                                            // The count is compared with mImgList, so every chosen
                                            // image must have been uploaded before the report is
                                            // sent.
                                            if (successList.size() == mImgList.size()) {
                                                LogUtils.log("上传图片成功：" + path);
                                                report(successList);
                                            }
                                        }

                                        @Override
                                        public void onFail() {
                                            // A failed upload only closes the dialog. successList
                                            // then never reaches the full count, so no report is
                                            // sent.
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
    }

    //数据上传服务器接口
    private void report(List<String> list) {
        // 判断是否为空
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }
        if (mReport == null) {
            return;
        }

        // reason carries the numeric id of mReport. description is the trimmed text and may be
        // empty.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", mUserId);
        params.put("reason", mReport.getReportId() + "");
        params.put("description", etReport.getText().toString().trim());

        // The paths are joined with commas and the trailing one is cut off: ["a","b"] builds
        // "a,b," and is sent as "a,b".
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String path : list) {
                sb.append(path + ",");
            }

            params.put("picPath", sb.toString().substring(0, sb.toString().length() - 1));
        }

        HttpUtils.get().url(coreManager.getConfig().USER_REPORT)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // The success toast appears only for result code 1, but the screen
                        // finishes after any response. A network error keeps it open so the user
                        // can submit again.
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(CardReportActivity.this, R.string.report_success);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(CardReportActivity.this);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back from the form returns to the reason list, with the entered text and photos left in
        // place. Only from the list does back leave the screen.
        if (postReportContent.getVisibility() == View.VISIBLE) {
            postReportContent.setVisibility(View.GONE);
            btnReport.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    //---------------------------------------------权限相关的---------------------------------------------//
    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_report;
    }

    /**
     * 启动举报界面
     */
    public static void startReportActivity(Activity activity, String userId) {
        // The user id travels as the "userId" extra that initView reads.
        Intent intent = new Intent(activity, CardReportActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        // The output Uri is kept in mNewPhotoUri so onActivityResult can find the captured photo
        // to crop.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        // Denial and never-ask show the same settings dialog, for the camera here and for storage
        // below.
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {
        // Passes mImgList and 9, the same count the adapter caps its tiles at.
        CameraUtil.pickImages(this, mImgList, REQUEST_CODE_PICK_PHOTO, 9);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showDeniedForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showNeverAskForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.storage), "相册");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                // 拍照得到的原图作为裁剪源，裁剪结果写入新的Uri
                Uri capturedPhotoUri = mNewPhotoUri;
                // A null Uri means there is no captured file to crop, so only an error toast is
                // shown.
                if (capturedPhotoUri != null) {
                    // A fresh Uri becomes the crop destination, and the captured file's Uri
                    // becomes the source.
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    CameraUtil.cropImage(this,
                            capturedPhotoUri,
                            mNewPhotoUri,
                            REQUEST_CODE_CROP_PHOTO,
                            1,
                            1,
                            500,
                            300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> photoList = data
                            .getStringArrayListExtra("select_result");

                    // A pick replaces the whole list rather than appending, so earlier camera
                    // photos remain only if the picker returns them too.
                    mImgList.clear();
                    mImgList.addAll(photoList);
                    mImageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            LogUtils.log("裁剪回来 mNewPhotoUri=" + mNewPhotoUri + ", resultCode=" + resultCode);
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    LogUtils.log("avatar path=" + mNewPhotoUri.getPath());
                    // The cropped file is appended, unlike a pick, which replaces the list.
                    mImgList.add(mNewPhotoUri.getPath());
                    mImageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(this, R.string.c_crop_failed);
                }
            }
        }
    }

    /**
     * Shows one tile per photo, followed by a single add tile until nine photos are present.
     */
    private class CardPostImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public static final int VIEW_TYPE_ADD_IMAGE = 0;
        public static final int VIEW_TYPE_NORMAL_IMAGE = 1;

        public CardPostImageAdapter(@Nullable List<String> data) {
            super(R.layout.item_img_post, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The tile kind depends on the position through getItemViewType, not on the item.
            int viewType = getItemViewType(helper.getAdapterPosition());
            if (viewType == VIEW_TYPE_NORMAL_IMAGE) {
                helper.setGone(R.id.ll_more, false);
                helper.setGone(R.id.sdv, true);
                helper.setGone(R.id.sdv_del, true);
                helper.addOnClickListener(R.id.sdv_del);
                ImageLoadHelper.showImageWithSizeError(mContext, item
                        , R.mipmap.pic_error, 150, 150,
                        helper.getView(R.id.sdv));
            } else {
                helper.addOnClickListener(R.id.ll_more);
                helper.setGone(R.id.ll_more, true);
                helper.setBackgroundRes(R.id.ll_more, R.drawable.shape_f5_4);
                helper.setGone(R.id.sdv, false);
                helper.setGone(R.id.sdv_del, false);
                // The add tile shows only the add button, hiding the photo, the delete button and
                // tv_max_pic.
                helper.setGone(R.id.tv_max_pic, false);

            }
        }

        @Override
        public int getItemCount() {
            // For example, 0 photos give 1 tile (the add tile), 3 photos give 4, and 9 or more
            // give 9 with no add tile.
            if (getData().size() >= 9) {
                return 9;
            }
            return getData().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // 如果只有添加按钮
            if (getData().size() == 0) {
                return VIEW_TYPE_ADD_IMAGE;
            } else if (getData().size() < 9) {// 一般情况
                if (position < getData().size()) {
                    return VIEW_TYPE_NORMAL_IMAGE;
                } else {
                    return VIEW_TYPE_ADD_IMAGE;
                }
            } else {// 到达9张图片限制
                return VIEW_TYPE_NORMAL_IMAGE;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required. Without it, a permission granted through the system prompt would
        // never start the camera or the picker.
        CardReportActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
