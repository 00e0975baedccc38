/*
 * Gates two actions of CreateNeedsActivity, photo selection and location, behind Android runtime
 * permission checks. Each check method runs the action at once if every permission in its group is
 * already held, and otherwise asks the system using a request code specific to that group. The
 * activity must forward its permission result to onRequestPermissionsResult here. That method
 * matches the code back to its group and either runs the action or calls a denied or never-ask
 * callback.
 */
package com.dradenex.TV.ui.me;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CreateNeedsActivityPermissionsDispatcher {
  /**
   * The two request codes must differ so that a result can be routed back to the right permission
   * group.
   */
  private static final int REQUEST_LOCATION = 14;

  private static final String[] PERMISSION_LOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_SELECTPHOTO = 15;

  private static final String[] PERMISSION_SELECTPHOTO = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private CreateNeedsActivityPermissionsDispatcher() {
  }

  /**
   * Both storage permissions must be held; holding only one still triggers a request for the pair.
   */
  static void selectPhotoWithPermissionCheck(@NonNull CreateNeedsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
      target.selectPhoto();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
    }
  }

  static void locationWithPermissionCheck(@NonNull CreateNeedsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
      target.location();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
    }
  }

  /**
   * Must be called from the activity's own permission result callback, with the code and grant
   * array it received.
   */
  static void onRequestPermissionsResult(@NonNull CreateNeedsActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOCATION:
        // Any entry that is not granted counts as a denial of the whole group.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.location();
        } else {
          // After a denial, a false rationale flag means the system will no longer show the
          // prompt, so the never-ask callback is chosen.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
            target.showNeverAskForNearPerson();
          } else {
            target.showDeniedForNearPerson();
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
      // Codes not issued by this class are ignored.
      default:
        break;
    }
  }
}
