/*
 * Starts the system camera to record a video into a file from CameraUtil. A non-empty recording is
 * passed to PreviewActivity. The activity finishes on every other result, and also when the editor
 * returns. The output Uri survives recreation through the saved-instance bundle.
 */
package com.dradenex.TV.ui.xrce;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradenex.TV.R;
import com.dradenex.TV.ui.base.BaseActivity;
import com.dradenex.TV.util.CameraUtil;
import com.dradenex.TV.util.ToastUtil;

import java.io.File;

/**
 * Records a short video with the camera and opens it in the editor (PreviewActivity); closes when
 * the editor is done or the recording is cancelled.
 */
public class RecordxActivity extends BaseActivity {
    private static final int REQUEST_RECORD = 1;
    private static final int REQUEST_EDIT = 2;
    /**
     * File Uri of the recording target. Its path is read as the file path once the camera returns.
     */
    private Uri mVideoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordx);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // When recreated while the camera is in front, the stored Uri is reused and the camera is
        // not launched a second time.
        if (savedInstanceState != null) {
            mVideoUri = savedInstanceState.getParcelable("video_uri");
        } else {
            mVideoUri = CameraUtil.getOutputMediaFileUri(this, CameraUtil.MEDIA_TYPE_VIDEO);
            Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
            // The camera receives the shareable form of the Uri, while mVideoUri keeps the file
            // form.
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, CameraUtil.shareableUri(this, mVideoUri));
            startActivityForResult(intent, REQUEST_RECORD);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needed because the activity may be destroyed while the camera app is in front.
        outState.putParcelable("video_uri", mVideoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recording into a non-empty file opens the editor.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK) {
            File file = mVideoUri == null ? null : new File(mVideoUri.getPath());
            if (file != null && file.isFile() && file.length() > 0) {
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("file_path", file.getAbsolutePath());
                startActivityForResult(intent, REQUEST_EDIT);
                // Returning here keeps the activity open until the editor comes back.
                return;
            }
            ToastUtil.showToast(this, R.string.record_video_failed);
        }
        // Reached on cancel, on failure, and on any result from the editor.
        finish();
    }
}
