/*
 * Checks runtime permissions before CartoonPhotoActivity opens the camera or the album, and routes
 * the outcome back into the activity's annotated methods. Each WithPermissionCheck method runs the
 * action at once when every listed permission is held, and otherwise asks the system using its own
 * request code. The activity must forward onRequestPermissionsResult here so the same code maps
 * back to the action or to a denial handler.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CartoonPhotoActivityPermissionsDispatcher {
    /**
     * The two request codes must stay distinct, since the switch below tells the flows apart only
     * by this value.
     */
    private static final int REQUEST_SELECTPHOTO = 4;

    private static final int REQUEST_TAKEPHOTO = 5;

    private static final String[] PERMISSION_SELECTPHOTO = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static final String[] PERMISSION_TAKEPHOTO = new String[]{Manifest.permission.CAMERA};

    /**
     * Only static members; no instances are created.
     */
    private CartoonPhotoActivityPermissionsDispatcher() {
    }

    static void selectPhotoWithPermissionCheck(@NonNull CartoonPhotoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    static void takePhotoWithPermissionCheck(@NonNull CartoonPhotoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void onRequestPermissionsResult(@NonNull CartoonPhotoActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTPHOTO:
                // The action runs only when verifyPermissions accepts the returned grant results.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPhoto();
                } else {
                    // After a denial, no rationale being due means the user chose never ask again,
                    // so the never-ask handler runs; otherwise the plain denial handler runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTO)) {
                        target.showNeverAskForAblum();
                    } else {
                        target.showDeniedForAblum();
                    }
                }
                break;
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            // Request codes not issued by this class are ignored.
            default:
                break;
        }
    }
}
