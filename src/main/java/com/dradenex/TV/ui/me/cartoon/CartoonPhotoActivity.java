/*
 * Shows a two-column grid of cartoon styles fetched page by page from the server, and lets the
 * user pick one style and supply a photo for it. Tapping a style stores it in mCartoon and
 * mPosition, redraws the grid to highlight it, and opens a bottom dialog offering the album or the
 * camera. The album path hands the style to CartoonPickerActivity. The camera path goes through
 * the permission dispatcher to takePhoto, and the captured file comes back in onActivityResult,
 * which asks the user to confirm a deduction before passing the file path and the chosen style to
 * PicupapiUtil.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradenex.TV.AppConfig;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Cartoon;
import com.dradenex.TV.helper.AvatarHelper;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.PicupapiUtil;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.CartoonBottomDialog;
import com.dradenex.TV.view.SkinImageView;
import com.dradenex.TV.view.SkinTextView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 图片转卡通
 */
@RuntimePermissions
public class CartoonPhotoActivity extends BaseActivity {

    /**
     * onActivityResult reacts only to this code; results returned under REQUEST_CODE_PICK_PHOTO
     * reach only the superclass.
     */
    private final static int REQUEST_CODE_CAPTURE_CROP_PHOTO = 101;// 拍照与裁剪
    private final static int REQUEST_CODE_PICK_PHOTO = 105;// 照片拾取

    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter;
    @BindView(R.id.rv_cartoon)
    RecyclerView rvCartoon;

    /**
     * Read from the launching intent, defaulting to false when the extra is absent, and forwarded
     * unchanged to the picker and to PicupapiUtil.
     */
    private boolean isMainStyleBg = false;

    private BaseQuickAdapter<Cartoon, BaseViewHolder> mAdapter;
    private Uri mNewPhotoUri;
    /**
     * Adapter position of the tapped style, which convert uses to choose the selected background;
     * it starts at 0, so the first item shows as selected before any tap.
     */
    private int mPosition;
    /**
     * Zero-based page for the next request; at 0 the response replaces the list, and it advances
     * only after a non-empty page.
     */
    private int pageIndex = 0;
    /**
     * Style from the last tap; both the album intent and the camera result read it, so either path
     * uses whichever style was tapped most recently.
     */
    private Cartoon mCartoon;

    @Override
    protected int getLayoutId() {
        return R.layout.actiivity_cartoon_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTransparentTitleBar();
        tvTitleCenter.setText(getResources().getString(R.string.photo_to_cartoon));
        if (getIntent() != null) {
            isMainStyleBg = getIntent().getBooleanExtra("isMainStyleBg", false);
        }
        // initAdapter must run first because the list response writes into mAdapter.
        initAdapter();
        getCartoonList();
    }

    private void initAdapter() {
        rvCartoon.setLayoutManager(new GridLayoutManager(this, 2));

        mAdapter = new BaseQuickAdapter<Cartoon, BaseViewHolder>(R.layout.item_cartoon_photo, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, Cartoon item) {
                ImageView mImageView = helper.getView(R.id.image_cartoon);
                // Only the cell whose holder position equals mPosition gets the selected frame;
                // because a tap calls notifyDataSetChanged, every visible cell is rebound and the
                // old highlight is cleared.
                if (mPosition == helper.getAdapterPosition()) {
                    mImageView.setBackgroundResource(R.drawable.bg_shape_photo_selected);
                } else {
                    mImageView.setBackgroundResource(R.drawable.bg_shape_photo_normal);
                }
                // The sample path is relative and is appended to AppConfig.OFFICIAL_URL to form
                // the image address.
                AvatarHelper.getInstance().displayUrl(AppConfig.OFFICIAL_URL + item.getSamplePath(), mImageView);
                // Registering the image for child clicks is what routes taps on it to
                // onItemChildClick below.
                helper.addOnClickListener(R.id.image_cartoon);
            }
        };

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mPosition = position;
                mAdapter.notifyDataSetChanged();
                // The style is stored before the dialog opens, so the album and camera callbacks
                // both find it set.
                mCartoon = (Cartoon) adapter.getData().get(position);
                new CartoonBottomDialog(mContext, new CartoonBottomDialog.OnOptionClickListener() {
                    @Override
                    public void onAlbumClick() {
                        Intent intent = new Intent(CartoonPhotoActivity.this, CartoonPickerActivity.class);
                        intent.putExtra("isMainStyleBg", isMainStyleBg);
                        intent.putExtra("is_matting_pic", true);
                        intent.putExtra("matting_body_pic", mCartoon);
                        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
                    }

                    @Override
                    public void onTakePictureClick() {
                        // Calls the dispatcher instead of takePhoto directly, so the camera opens
                        // only when CAMERA is held; otherwise a system request is made and
                        // onRequestPermissionsResult completes the flow.
                        CartoonPhotoActivityPermissionsDispatcher.takePhotoWithPermissionCheck(CartoonPhotoActivity.this);
                    }
                }).show();
            }
        });

        rvCartoon.setAdapter(mAdapter);
        // When the grid scrolls near its end, this requests the page currently held in pageIndex.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCartoonList();
            }
        }, rvCartoon);
    }

    private void getCartoonList() {
        // Returns before the progress dialog is shown, so no dialog is left open when no config is
        // available.
        if (coreManager == null || coreManager.getConfig() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        DialogHelper.showDefaulteMessageProgressDialog(this);
        // Example: the first call sends pageIndex 0 with pageSize 20; after a non-empty reply
        // pageIndex becomes 1, so the next load-more asks for the second page.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        HttpUtils.post().url(coreManager.getConfig().CARTOON_LOGO_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<Cartoon>(Cartoon.class) {
                    @Override
                    public void onResponse(ArrayResult<Cartoon> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(mContext, result)) {
                            // Page 0 replaces whatever the adapter holds; later pages are
                            // appended.
                            if (pageIndex == 0) {
                                mAdapter.setNewData(result.getData());
                            } else {
                                mAdapter.addData(result.getData());
                            }
                            // Only emptiness ends paging: a partial page of, say, 12 items still
                            // advances pageIndex, and the following request then returns empty and
                            // calls loadMoreEnd.
                            if (result.getData().size() > 0) {
                                pageIndex++;
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // A failed result check ends load-more for good, unlike onError below,
                            // which leaves a retry possible.
                            mAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error load-more is marked failed. pageIndex is left
                        // unchanged, so its retry asks for the same page.
                        DialogHelper.dismissProgressDialog();
                        mAdapter.loadMoreFail();
                    }
                });
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhoto() {
        // The output URI is kept in a field because onActivityResult needs it to locate the
        // captured file.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        // Denial and never-ask-again show the same settings dialog.
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showNeverAskForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(mContext, getString(R.string.camera), "拍照");
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void selectPhoto() {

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
            // Any result other than RESULT_OK, such as a cancelled capture, does nothing.
            if (resultCode == RESULT_OK) {
                // Without a recorded URI there is no file to process, so a failure toast is shown
                // instead.
                if (mNewPhotoUri != null) {
                    final File file = new File(mNewPhotoUri.getPath());
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + file.getAbsolutePath())));
                    // Conversion starts only from the dialog's confirm click, using the file path
                    // and the style stored in mCartoon.
                    PicupapiUtil.getInstance().showDeductCartoonDialog(this, getResources().getString(R.string.deduct_cartoon_num), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PicupapiUtil.getInstance().userCartoonAndHeadActivity(CartoonPhotoActivity.this, file.getPath(),
                                    mCartoon, isMainStyleBg);
                        }
                    });
                } else {
                    showToast(getResources().getString(R.string.c_photo_album_failed));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher map the request code to takePhoto or to the denied or never-ask
        // handler.
        CartoonPhotoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
