/*
 * Gates the basic-info edit screen's photo capture and photo picking behind runtime permissions.
 * Each WithPermissionCheck method runs the action at once when the permissions are already held,
 * and otherwise asks the system for them. The activity must forward its permission callback to
 * onRequestPermissionsResult, which matches the request code and then runs the action or shows the
 * denied or never-ask message.
 */
package com.dradenex.TV.ui.me;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// 修改基本资料 动态读取最新的权限

final class BasicInfoEditActivityPermissionsDispatcher {

    /**
     * Request codes link each system permission prompt back to its case in
     * onRequestPermissionsResult, so the two must stay distinct.
     */
    private static final int REQUEST_TAKEPHOTO = 1;

    private static final int REQUEST_SELECTPHOTO = 0;

    private static final String[] PERMISSION_TAKEPHOTO = new String[]{"android.permission.CAMERA"};

    /**
     * Both storage permissions are checked and requested together.
     */
    private static final String[] PERMISSION_SELECTPHOTO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private BasicInfoEditActivityPermissionsDispatcher() {

    }

    static void takePhotoWithPermissionCheck(@NonNull BasicInfoEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void selectPhotoWithPermissionCheck(@NonNull BasicInfoEditActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    /**
     * The action runs only if verifyPermissions accepts every entry in grantResults. A request
     * code not defined here is ignored.
     */
    static void onRequestPermissionsResult(@NonNull BasicInfoEditActivity target, int requestCode, int[] grantResults) {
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
