/*
 * Gates SendVideoActivity's showVideo behind the two storage permissions, and location behind the
 * two location permissions. Each check either runs the action directly or issues a request with
 * code 50 or 49. The activity must forward the answer to onRequestPermissionsResult. That method
 * reruns the action when all results are granted, or else calls the matching denied or never-ask
 * handler.
 */
package com.dradenex.TV.ui.circle.range;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SendVideoActivityPermissionsDispatcher {
  private static final int REQUEST_LOCATION = 49;

  private static final int REQUEST_SHOWVIDEO = 50;

  private static final String[] PERMISSION_LOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private static final String[] PERMISSION_SHOWVIDEO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private SendVideoActivityPermissionsDispatcher() {
  }

  static void showVideoWithPermissionCheck(@NonNull SendVideoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWVIDEO)) {
      target.showVideo();
    } else {
      // showVideo is deferred until the result for code 50 arrives.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWVIDEO, REQUEST_SHOWVIDEO);
    }
  }

  static void locationWithPermissionCheck(@NonNull SendVideoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
      target.location();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull SendVideoActivity target, int requestCode,
      int[] grantResults) {
    // Any request code other than 49 or 50 is ignored.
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
      case REQUEST_SHOWVIDEO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showVideo();
        } else {
          // A pending rationale means showDeniedForVideo; otherwise prompts are taken as blocked
          // and showNeverAskForVideo runs.
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWVIDEO)) {
            target.showDeniedForVideo();
          } else {
            target.showNeverAskForVideo();
          }
        }
        break;
      default:
        break;
    }
  }
}
