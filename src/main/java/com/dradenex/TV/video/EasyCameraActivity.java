/*
 * Takes one camera photo. On first creation it builds an output image URI through CameraUtil and
 * starts the capture. When the activity is recreated, it restores that URI from the saved state
 * instead, so the capture is not started a second time. onActivityResult checks the file, then
 * posts the path and sets the result, and finishes in every case.
 */
package com.dradenex.TV.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.ToastUtil;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Takes one photo with the camera; the file path goes out as MessageEventGpu (and as the result
 * data "path"), then the screen closes.
 */
public class EasyCameraActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;
    private Uri mPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_camera);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // A saved bundle means the capture was already started before recreation, so only the
        // target URI is read back.
        if (savedInstanceState != null) {
            mPhotoUri = savedInstanceState.getParcelable("photo_uri");
        } else {
            mPhotoUri = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_IMAGE);
            CameraUtil.captureImage(this, mPhotoUri, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this the URI would be null after recreation, and a successful capture would be
        // reported as failed.
        outState.putParcelable("photo_uri", mPhotoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) return;
        if (resultCode == RESULT_OK) {
            File file = mPhotoUri == null ? null : new File(mPhotoUri.getPath());
            // A missing or zero-byte file counts as a failed capture, so only a written photo's
            // path is posted.
            if (file != null && file.isFile() && file.length() > 0) {
                EventBus.getDefault().post(new MessageEventGpu(file.getAbsolutePath()));
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            } else {
                ToastUtil.showToast(this, R.string.c_take_picture_failed);
            }
        }
        // This also runs on cancel, where no result is set, so the caller receives
        // RESULT_CANCELED.
        finish();
    }
}
