/*
 * Lists local media from the MediaStore, newest first, in a four-column grid and returns the
 * chosen file paths as the activity result. onCreate reads the intent options, loads images (and
 * videos when asked), ticks those already in mSelected and fills the adapter. Clicks go through
 * onImageClick: a video is posted as an event and the page closes, single mode finishes at once,
 * and multi mode toggles the tick within mMaxTotal. The camera tile opens the system camera, and
 * onActivityResult saves its preview bitmap to a cache file and returns that path like a picked
 * one.
 */
package com.dradenex.TV.view.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.event.MessageLocalVideoFile;
import com.dradenex.TV.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 图片选择页（PhotoPickerIntent 打开）：按时间倒序列出手机里的图片（可含视频），
 * 多选最多 maxTotal 张、单选点一张即返回。结果放在 "select_result" 里返回。
 */
public class PhotoPickerActivity extends AppCompatActivity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_result";
    public static final String EXTRA_LOAD_VIDEO = "load_video";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_RESULT_ORIGINAL = "select_result_Original";
    private static final int REQUEST_CAMERA = 100;

    private boolean isMulti;
    private int mMaxTotal;
    /**
     * Paths chosen so far, in click order; preloaded from the intent and returned by commit as a
     * copy.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private final List<Image> mImages = new ArrayList<>();
    /**
     * Paths that came from the video query, so onImageClick can tell videos apart from images in
     * the shared mImages list.
     */
    private final List<String> mVideos = new ArrayList<>();
    private ImageGridAdapter mAdapter;
    private TextView mCommitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        Intent intent = getIntent();
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        // Any mode value other than MULTI's ordinal means single; an absent extra means multi.
        isMulti = intent.getIntExtra(EXTRA_SELECT_MODE, SelectModel.MULTI.ordinal()) == SelectModel.MULTI.ordinal();
        // Defaults to 9 when the caller set no limit.
        mMaxTotal = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            mSelected.addAll(defaults);
        }

        findViewById(R.id.picker_back).setOnClickListener(v -> finish());
        mCommitTv = findViewById(R.id.picker_commit);
        mCommitTv.setOnClickListener(v -> commit());
        mCommitTv.setVisibility(isMulti ? View.VISIBLE : View.GONE);

        int columns = 4;
        // Square tile side, e.g. a 1080 px wide screen gives 270 px tiles.
        int itemSize = getResources().getDisplayMetrics().widthPixels / columns;
        mAdapter = new ImageGridAdapter(this, showCamera, itemSize);
        mAdapter.showSelectIndicator(isMulti);
        GridView grid = findViewById(R.id.picker_grid);
        grid.setNumColumns(columns);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            Image image = mAdapter.getItem(position);
            if (image == null) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else {
                onImageClick(image);
            }
        });

        loadImages(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.getBooleanExtra(EXTRA_LOAD_VIDEO, false)) {
            loadImages(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        // Sorting after both queries merges images and videos into one newest-first list.
        mImages.sort((a, b) -> Long.compare(b.time, a.time));
        for (Image image : mImages) {
            // Restores ticks for the default paths; a default path not found on the device stays
            // in mSelected and is still returned.
            image.setSelect(mSelected.contains(image.path));
        }
        mAdapter.setNewData(mImages);
        // The empty message shows only when there is neither media nor a camera tile to offer.
        boolean empty = mImages.isEmpty() && !showCamera;
        grid.setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.picker_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        updateCommit();
    }

    private void loadImages(Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    mImages.add(new Image(path, cursor.getString(1), cursor.getLong(2)));
                    if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                        mVideos.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // No media access (e.g. storage permission refused): the list stays empty.
        }
    }

    private void onImageClick(Image image) {
        // A video goes to its caller (EventReleaseTwoFragment) as an event, to be compressed there.
        if (mVideos.contains(image.path)) {
            EventBus.getDefault().post(new MessageLocalVideoFile(new File(image.path)));
            finish();
            return;
        }
        if (!isMulti) {
            mSelected.clear();
            mSelected.add(image.path);
            commit();
            return;
        }
        // Deselecting is always allowed; a new selection past mMaxTotal only shows a toast, e.g.
        // with a limit of 9 the tenth tick is refused.
        if (image.isSelect()) {
            image.setSelect(false);
            mSelected.remove(image.path);
        } else if (mSelected.size() >= mMaxTotal) {
            ToastUtil.showToast(this, getString(R.string.photo_picker_max, mMaxTotal));
            return;
        } else {
            image.setSelect(true);
            mSelected.add(image.path);
        }
        // The whole grid is redrawn because the tick is drawn in the bound tile view.
        mAdapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        mCommitTv.setText(getString(R.string.photo_picker_commit, mSelected.size(), mMaxTotal));
        mCommitTv.setEnabled(!mSelected.isEmpty());
    }

    private void commit() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(mSelected));
        // The original-quality flag is always false from this page.
        data.putExtra(EXTRA_RESULT_ORIGINAL, false);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera return that carries extras is handled; a cancel or another
        // request leaves the picker open.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // Without a content provider for EXTRA_OUTPUT, the camera's preview bitmap is kept as a file.
        Object extra = data.getExtras().get("data");
        if (!(extra instanceof Bitmap)) {
            return;
        }
        // The external cache dir is used when available, otherwise the internal one; the timestamp
        // keeps file names distinct.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ToastUtil.showToast(this, getString(R.string.photo_picker_camera_failed));
            return;
        }
        // Single mode replaces any earlier choice; multi mode refuses the shot when the limit is
        // reached, and the picker stays open.
        if (!isMulti) {
            mSelected.clear();
        } else if (mSelected.size() >= mMaxTotal) {
            ToastUtil.showToast(this, getString(R.string.photo_picker_max, mMaxTotal));
            return;
        }
        mSelected.add(file.getAbsolutePath());
        // A new photo is returned at once without being shown in the grid.
        commit();
    }
}
