package com.dradenex.TV.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.dradenex.TV.MyApplication;
import com.dradenex.TV.util.log.FileUtils;
import com.dradenex.TV.view.photopicker.SelectModel;
import com.dradenex.TV.view.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera, gallery and crop intents. The app's own picker (PhotoPickerIntent) returns the chosen
 * paths in the "select_result" extra.
 */
public class CameraUtil {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /** A new file:// Uri in the app's pictures (type 1) or movies (type 2) folder. */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        // Any type other than 2 is treated as an image.
        boolean video = type == MEDIA_TYPE_VIDEO;
        File dir = context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, so the file
            // goes to internal storage under the same subfolder name.
            dir = new File(context.getFilesDir(), video ? "Movies" : "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp goes down to milliseconds, so two calls within one second get different
        // names. Locale.US keeps the digits ASCII.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return Uri.fromFile(new File(dir, (video ? "VID_" : "IMG_") + stamp + (video ? ".mp4" : ".jpg")));
    }

    /** The Uri to hand another app: a file:// Uri becomes this app's FileProvider content:// Uri. */
    public static Uri shareableUri(Context context, Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        // The authority must match a FileProvider declared with this name, and the file must lie
        // in a path it shares; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
    }

    public static void captureImage(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(activity, output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, requestCode);
    }

    /** The system crop screen: in → out, with the aspect ratio and output size given. */
    public static void cropImage(Activity activity, Uri in, Uri out, int requestCode, int aspectX, int aspectY,
                                 int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareableUri(activity, in), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to out rather than returned inside
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareableUri(activity, out));
        // Grant flags apply to Uris in the intent's data and ClipData. Putting out in the ClipData
        // lets the crop app write to it, not just read in.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, shareableUri(activity, out)));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, requestCode);
    }

    /** The app's picker, images only, up to max, with selected already ticked. */
    public static void pickImages(Activity activity, List<String> selected, int requestCode, int max) {
        pick(activity, selected, requestCode, max, false);
    }

    /** As pickImages, with videos listed too. */
    public static void pickImagesAndVideo(Activity activity, List<String> selected, int requestCode, int max) {
        pick(activity, selected, requestCode, max, true);
    }

    private static void pick(Activity activity, List<String> selected, int requestCode, int max, boolean video) {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setLoadVideo(video);
        intent.setMaxTotal(max);
        // The picker gets a copy, never the caller's list.
        intent.setSelectedPaths(selected == null ? new ArrayList<>() : new ArrayList<>(selected));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The system gallery, one image; read the result with parsePickImageResult. */
    public static void pickImageSimple(Activity activity, int requestCode) {
        start(activity, galleryIntent(), requestCode);
    }

    public static void pickImageSimple(Fragment fragment, int requestCode) {
        try {
            fragment.startActivityForResult(galleryIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(fragment.getContext(), "没有可用的相册");
        }
    }

    /** The file path of the image a gallery pick returned, or null. */
    public static String parsePickImageResult(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        // The content Uri from the gallery is resolved to a file path with the application
        // context, so the result does not depend on any activity.
        return FileUtils.getPath(MyApplication.getContext(), data.getData());
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "没有可用的应用");
        }
    }
}
