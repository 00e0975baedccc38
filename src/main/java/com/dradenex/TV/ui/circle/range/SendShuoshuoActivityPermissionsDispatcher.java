/*
 * Gates three SendShuoshuoActivity actions, takePhoto (camera), selectPhoto (storage) and
 * location, behind runtime permissions. The pattern is the same for each: run at once when the
 * whole group is held, otherwise request it and wait. onRequestPermissionsResult matches request
 * codes 46 to 48 back to their action. On refusal it calls a denied or never-ask handler for that
 * group.
 */
package com.dradenex.TV.ui.circle.range;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SendShuoshuoActivityPermissionsDispatcher {
  private static final int REQUEST_LOCATION = 46;

  private static final int REQUEST_SELECTPHOTO = 47;

  private static final int REQUEST_TAKEPHOTO = 48;

  private static final String[] PERMISSION_LOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  /**
   * Listing WRITE before READ has no effect, since the checks require every permission in the
   * group.
   */
  private static final String[] PERMISSION_SELECTPHOTO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Only the takePhoto request asks for CAMERA.
   */
  private static final String[] PERMISSION_TAKEPHOTO = new String[] {"android.permission.CAMERA"};

  private SendShuoshuoActivityPermissionsDispatcher() {
  }

  static void takePhotoWithPermissionCheck(@NonNull SendShuoshuoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhoto();
    } else {
      // takePhoto is not called here; it runs only if the grant comes back with code 48.
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }
  }

  static void selectPhotoWithPermissionCheck(@NonNull SendShuoshuoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPHOTO)) {
      target.selectPhoto();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
    }
  }

  static void locationWithPermissionCheck(@NonNull SendShuoshuoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
      target.location();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull SendShuoshuoActivity target, int requestCode,
      int[] grantResults) {
    // Codes other than 46, 47 and 48 fall to default and are ignored, so requests from elsewhere
    // in the activity pass through untouched.
    switch (requestCode) {
      case REQUEST_LOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.location();
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
            target.showDeniedForNearPerson();
          } else {
            target.showNeverAskForNearPerson();
          }
        }
        break;
      case REQUEST_SELECTPHOTO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.selectPhoto();
        } else {
          // Example: if the user grants READ but denies WRITE, verifyPermissions fails and one of
          // the Ablum handlers runs instead of selectPhoto.
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPHOTO)) {
            target.showDeniedForAblum();
          } else {
            target.showNeverAskForAblum();
          }
        }
        break;
      case REQUEST_TAKEPHOTO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takePhoto();
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTO)) {
            // Chooses between the two camera denial handlers by whether the system still wants a
            // rationale shown.
            target.showDeniedForCamera();
          } else {
            target.showNeverAskForCamera();
          }
        }
        break;
      default:
        break;
    }
  }
}
