/*
 * Permission gate for three NewMainActivity actions: taking a photo needs the camera, while the
 * nearby-person and face-to-face group actions both need coarse and fine location. Each action has
 * its own request code, 23, 22 or 21, so that the result handler knows which action to resume, and
 * the request and result paths must use the same array and code for each action.
 */
package com.dradenex.TV.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs NewMainActivity actions that need runtime permissions. If every listed permission is already
 * held, the action runs at once. Otherwise the permissions are requested under the matching code,
 * and onRequestPermissionsResult finishes the action or reports the denial.
 */
final class MainActivityPermissionsDispatcher {

  /**
   * The codes must differ from one another, because onRequestPermissionsResult picks the action to
   * resume by this value alone.
   */
  private static final int REQUEST_TAKEPHOTO = 23;

  private static final int REQUEST_NEARPERSON = 22;

  private static final int REQUEST_FACETOFACEGROUP = 21;

  private static final String[] PERMISSION_TAKEPHOTO = new String[]{"android.permission.CAMERA"};

  private static final String[] PERMISSION_NEARPERSON = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  /**
   * Holds the same permissions as PERMISSION_NEARPERSON, but comes with its own code so that a
   * grant resumes faceToFaceGroup and not nearPerson.
   */
  private static final String[] PERMISSION_FACETOFACEGROUP = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  /**
   * Only static methods are used; the private constructor stops instances.
   */
  private MainActivityPermissionsDispatcher() {
  }

  static void takePhotoWithPermissionCheck(@NonNull NewMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }
  }

  static void nearPersonWithPermissionCheck(@NonNull NewMainActivity target) {
    // Every listed permission must be held, so holding coarse location alone still leads to a
    // request for both.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEARPERSON)) {
      target.nearPerson();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEARPERSON, REQUEST_NEARPERSON);
    }
  }

  static void faceToFaceGroupWithPermissionCheck(@NonNull NewMainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_FACETOFACEGROUP)) {
      target.faceToFaceGroup();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_FACETOFACEGROUP, REQUEST_FACETOFACEGROUP);
    }
  }

  /**
   * Must be fed NewMainActivity's permission result unchanged; unknown request codes are ignored.
   */
  static void onRequestPermissionsResult(@NonNull NewMainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEPHOTO:
        // verifyPermissions passes only when every entry in grantResults is granted; a single
        // denial counts as denial of the whole action.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takePhoto();
        } else {
          // After a denial, a false rationale check means the system will not ask again, which
          // gets the never-ask message; true means an ordinary denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        break;
      case REQUEST_NEARPERSON:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.nearPerson();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEARPERSON)) {
            target.showNeverAskForNearPerson();
          } else {
            target.showDeniedForNearPerson();
          }
        }
        break;
      case REQUEST_FACETOFACEGROUP:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.faceToFaceGroup();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_FACETOFACEGROUP)) {
            target.showNeverAskForNearPerson();
          } else {
            target.showDeniedForNearPerson();
          }
        }
        break;
      default:
        break;
    }
  }
}
