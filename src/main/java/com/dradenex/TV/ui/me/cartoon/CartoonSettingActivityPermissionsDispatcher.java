/*
 * Runs a photo action only when its runtime permissions are held. Each WithPermissionCheck method
 * calls the activity's action directly when the permissions are already granted, and otherwise
 * requests them under its own code. The activity forwards the answer back here, which then runs
 * the action or picks a denial handler. The action and handler methods are package-private in the
 * activity, so this class must stay in the same package.
 */
package com.dradenex.TV.ui.me.cartoon;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CartoonSettingActivityPermissionsDispatcher {
  /**
   * The two request codes must differ so onRequestPermissionsResult can tell which action an
   * answer is for.
   */
  private static final int REQUEST_SELECTPHOTO = 6;

  private static final String[] PERMISSION_SELECTPHOTO = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

  private static final int REQUEST_TAKEPHOTO = 7;

  private static final String[] PERMISSION_TAKEPHOTO = new String[]{Manifest.permission.CAMERA};

  private CartoonSettingActivityPermissionsDispatcher() {
  }

  static void takePhotoWithPermissionCheck(@NonNull CartoonSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }
  }

  static void selectPhotoWithPermissionCheck(@NonNull CartoonSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
      target.selectPhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
    }
  }

  static void onRequestPermissionsResult(@NonNull CartoonSettingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTPHOTO:
        // On denial, if the system would no longer show a rationale, the user has chosen not to be
        // asked again and the never-ask handler runs; otherwise the plain denial handler runs.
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
      // Codes from other permission requests are ignored.
      default:
        break;
    }
  }
}
