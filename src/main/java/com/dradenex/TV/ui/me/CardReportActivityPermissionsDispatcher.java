/*
 * Runs CardReportActivity's camera and picker actions behind runtime permissions. Each
 * WithPermissionCheck method calls the action at once if the listed permissions are already
 * granted, and otherwise requests them. onRequestPermissionsResult, fed by the activity's own
 * callback, routes the answer by request code to the action, the never-ask handler or the denied
 * handler.
 */
package com.dradenex.TV.ui.me;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CardReportActivityPermissionsDispatcher {

    /**
     * Codes 3 and 2 must stay distinct from each other so onRequestPermissionsResult can tell the
     * two requests apart.
     */
    private static final int REQUEST_TAKEPHOTO = 3;

    private static final int REQUEST_SELECTPHOTO = 2;

    private static final String[] PERMISSION_TAKEPHOTO = new String[]{"android.permission.CAMERA"};

    /**
     * Both storage permissions are checked and requested together.
     */
    private static final String[] PERMISSION_SELECTPHOTO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private CardReportActivityPermissionsDispatcher() {

    }

    static void takePhotoWithPermissionCheck(@NonNull CardReportActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void selectPhotoWithPermissionCheck(@NonNull CardReportActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    /**
     * The action runs only if verifyPermissions accepts every result. An unknown request code has
     * no effect.
     */
    static void onRequestPermissionsResult(@NonNull CardReportActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            case REQUEST_SELECTPHOTO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPhoto();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTO)) {
                    target.showNeverAskForAblum();
                } else {
                    target.showDeniedForAblum();
                }
                break;
            default:
                break;
        }
    }
}
