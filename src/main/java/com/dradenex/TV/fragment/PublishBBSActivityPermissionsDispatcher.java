/*
 * Gates PublishBBSActivity's photo actions behind runtime permissions: takePhoto needs the camera,
 * and selectPhoto needs both external-storage permissions. Each WithPermissionCheck method runs
 * its action if every listed permission is held, and otherwise asks through ActivityCompat with
 * its own request code. The activity then has to pass that code and the grant results to
 * onRequestPermissionsResult, which reruns the action on success or calls a never-ask or denied
 * callback.
 */
package com.dradenex.TV.fragment;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PublishBBSActivityPermissionsDispatcher {
  /**
   * The two codes only have to differ from each other so the result switch can route each answer
   * to the right action.
   */
  private static final int REQUEST_SELECTPHOTO = 41;

  private static final int REQUEST_TAKEPHOTO = 42;

  private static final String[] PERMISSION_SELECTPHOTO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.CAMERA"};

  private PublishBBSActivityPermissionsDispatcher() {
  }

  static void takePhotoWithPermissionCheck(@NonNull PublishBBSActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhoto();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }
  }

  static void selectPhotoWithPermissionCheck(@NonNull PublishBBSActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
      target.selectPhoto();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
    }
  }

  static void onRequestPermissionsResult(@NonNull PublishBBSActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTPHOTO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.selectPhoto();
        } else {
          // A false rationale after a denial means the user picked not to be asked again, so the
          // never-ask callback runs; otherwise the plain denied one does.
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
      default:
        break;
    }
  }
}
