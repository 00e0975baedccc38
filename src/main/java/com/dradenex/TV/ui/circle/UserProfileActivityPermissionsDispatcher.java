/*
 * Gates the two photo actions of UserProfileActivity behind runtime permissions. Each check method
 * runs its action at once if all its listed permissions are granted; otherwise it asks the system
 * and leaves the action to onRequestPermissionsResult. The activity has to forward its permission
 * results here, where the request code picks the action and a denial is split into a
 * never-ask-again case and an ordinary refusal.
 */
package com.dradenex.TV.ui.circle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UserProfileActivityPermissionsDispatcher {
    /**
     * The two request codes differ so the result switch can tell which prompt answered. Results
     * with any other code fall to default and are ignored.
     */
    private static final int REQUEST_TAKEPHOTO = 54;

    private static final String[] PERMISSION_TAKEPHOTO =  {"android.permission.CAMERA"};

    private static final int REQUEST_SELECTPHOTO = 53;

    /**
     * Selecting a photo needs both storage permissions, and both checks pass only when all of them
     * are granted.
     */
    private static final String[] PERMISSION_SELECTPHOTO =  {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private UserProfileActivityPermissionsDispatcher() {
    }

    static void takePhotoWithPermissionCheck(@NonNull UserProfileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
            target.takePhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void selectPhotoWithPermissionCheck(@NonNull UserProfileActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
            target.selectPhoto();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
        }
    }

    static void onRequestPermissionsResult(@NonNull UserProfileActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_TAKEPHOTO:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.takePhoto();
            } else {
                // No rationale after a denial means the user chose never to be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
            }
            break;
        case REQUEST_SELECTPHOTO:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.selectPhoto();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTO)) {
                    target.showNeverAskForAblum();
                } else {
                    target.showDeniedForAblum();
                }
            }
            break;
        default:
            break;
        }
    }
}
