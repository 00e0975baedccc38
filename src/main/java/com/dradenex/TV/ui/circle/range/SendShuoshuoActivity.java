/*
 * Collects text and up to nine images for a post and hands them to publish from SendMomentBase.
 * The images live in mImages, and the grid adapter is built on that list. The entry image, camera
 * shots, picker results and tap-to-remove all edit the list and then refresh the adapter. Camera,
 * album and location clicks go through SendShuoshuoActivityPermissionsDispatcher, which gets the
 * grant results from onRequestPermissionsResult. The denied and never-ask handlers show a dialog
 * that points the user to settings.
 */
package com.dradenex.TV.ui.circle.range;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.circle.PublicMessage;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.util.permission.JumpPermissionManagement;
import com.dradenex.TV.view.photopicker.PhotoPickerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布图文动态：文字加最多 9 张图片（拍照或相册），可选位置和谁可以看。extra imagePath：带入的一张图片
 * （本地路径或网址）。
 */
public class SendShuoshuoActivity extends SendMomentBase {
    /**
     * This cap is passed to the adapter and the picker, and it is checked before a camera shot is
     * added.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * These request codes tell a camera result, handled in onActivityResult, from a picker result,
     * handled in onPicked.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_SELECT_PHOTO = 2;

    private EditText mTextEdit;
    private TextView mLocationTv;
    private TextView mSeeTv;
    private final ArrayList<String> mImages = new ArrayList<>();
    private PostImageAdapter mImageAdapter;
    /**
     * Set in takePhoto and read in onActivityResult; it keeps the last capture's target until the
     * next takePhoto.
     */
    private Uri mNewPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_shuoshuo);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.send_shuoshuo_title);
        mTextEdit = findViewById(R.id.text_edit);
        mLocationTv = findViewById(R.id.tv_location);
        mSeeTv = findViewById(R.id.tv_see);
        String imagePath = getIntent().getStringExtra("imagePath");
        // An empty or missing extra adds nothing, so the post starts with no images.
        if (!TextUtils.isEmpty(imagePath)) {
            mImages.add(imagePath);
        }
        RecyclerView rv = findViewById(R.id.rv_images);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        mImageAdapter = new PostImageAdapter(R.layout.item_post_activity, mImages, MAX_IMAGES);
        rv.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a picture removes the image at that position; any other cell type opens the
            // album through the permission check.
            if (adapter.getItemViewType(position) == PostImageAdapter.VIEW_TYPE_NORMAL_IMAGE) {
                mImages.remove(position);
                mImageAdapter.notifyDataSetChanged();
            } else {
                SendShuoshuoActivityPermissionsDispatcher.selectPhotoWithPermissionCheck(this);
            }
        });
        findViewById(R.id.tv_take_photo).setOnClickListener(v -> SendShuoshuoActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this));
        findViewById(R.id.rl_location).setOnClickListener(v -> SendShuoshuoActivityPermissionsDispatcher.locationWithPermissionCheck(this));
        findViewById(R.id.rl_see).setOnClickListener(v -> openSeeCircle());
        findViewById(R.id.btn_publish).setOnClickListener(v -> send());
    }

    private void send() {
        String text = mTextEdit.getText().toString().trim();
        // Only a post with neither text nor images is refused; text of only spaces counts as empty
        // because of the trim.
        if (TextUtils.isEmpty(text) && mImages.isEmpty()) {
            ToastUtil.showToast(this, R.string.send_moment_empty);
            return;
        }
        // With two images and text hi, this gives type TYPE_IMAGE and groups {images: [a, b]}.
        // With no images the map stays empty and the type is TYPE_TEXT. No extra map is passed in
        // either case.
        Map<String, List<String>> groups = new LinkedHashMap<>();
        if (!mImages.isEmpty()) {
            groups.put("images", mImages);
        }
        publish(mImages.isEmpty() ? PublicMessage.TYPE_TEXT : PublicMessage.TYPE_IMAGE, text, groups, null);
    }

    void takePhoto() {
        // The URI is stored before the capture starts so onActivityResult can find the photo
        // through it.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_TAKE_PHOTO);
    }

    void selectPhoto() {
        // The current list is passed together with the cap; onPicked then replaces the list with
        // what the picker returns.
        CameraUtil.pickImages(this, mImages, REQUEST_SELECT_PHOTO, MAX_IMAGES);
    }

    void showDeniedForCamera() {
        new JumpPermissionManagement().showTOSettingDialog(this, "相机", "拍照");
    }

    /**
     * Never-ask shows the same settings dialog as a plain denial.
     */
    void showNeverAskForCamera() {
        showDeniedForCamera();
    }

    void showDeniedForAblum() {
        new JumpPermissionManagement().showTOSettingDialog(this, "存储", "选择照片");
    }

    void showNeverAskForAblum() {
        showDeniedForAblum();
    }

    @Override
    protected void onPicked(int requestCode, Intent data) {
        if (requestCode == REQUEST_SELECT_PHOTO) {
            ArrayList<String> paths = data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT);
            if (paths != null) {
                // The picker result replaces the list instead of adding to it; a null result
                // leaves the images as they were.
                mImages.clear();
                mImages.addAll(paths);
                mImageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the camera answers without data: the photo is in mNewPhotoUri
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A photo is added only if the capture succeeded, a target URI exists and fewer than
            // nine images are present. With nine images already, the shot is dropped.
            if (resultCode == RESULT_OK && mNewPhotoUri != null && mImages.size() < MAX_IMAGES) {
                mImages.add(mNewPhotoUri.getPath());
                mImageAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Every other request code goes on to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void showLocation(String address) {
        mLocationTv.setText(address);
    }

    @Override
    protected void showVisible(String label) {
        mSeeTv.setText(label);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass sees the result first, then the dispatcher gets the request code and
        // grant results.
        SendShuoshuoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
