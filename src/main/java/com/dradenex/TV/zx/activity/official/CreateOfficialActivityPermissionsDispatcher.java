/*
 * Gates CreateOfficialActivity's take-photo and select-photo actions behind runtime permissions.
 * Each WithPermissionCheck call runs the action at once when all its permissions are held;
 * otherwise it asks the system under its own request code. The activity must forward its
 * onRequestPermissionsResult here so the answer reaches the matching branch.
 */
package com.dradenex.TV.zx.activity.official;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CreateOfficialActivityPermissionsDispatcher {
    /**
     * These codes only tell the two requests apart in the result callback, so they must not clash
     * with other request codes the activity uses.
     */
    private static final int REQUEST_SELECTPHOTO = 16;
    private static final int REQUEST_TAKEPHOTO = 17;
    private static final String[] PERMISSION_SELECTPHOTO = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] PERMISSION_TAKEPHOTO = new String[]{Manifest.permission.CAMERA};

    private CreateOfficialActivityPermissionsDispatcher() {
    }

    static void takePhotoWithPermissionCheck(@NonNull CreateOfficialActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void selectPhotoWithPermissionCheck(@NonNull CreateOfficialActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    static void onRequestPermissionsResult(@NonNull CreateOfficialActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTO)) {
                    target.showNeverAskForAblum();
                } else {
                    target.showDeniedForAblum();
                }
                break;
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }
}
