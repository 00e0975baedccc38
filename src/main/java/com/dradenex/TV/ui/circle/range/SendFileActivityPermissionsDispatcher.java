/*
 * Gates two SendFileActivity actions, applyFile and location, behind Android runtime permissions.
 * Each check method runs its action at once when every permission in its group is already held;
 * otherwise it asks the system and returns. The action then runs later only if the activity passes
 * the answer back through onRequestPermissionsResult, which routes by request code.
 */
package com.dradenex.TV.ui.circle.range;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SendFileActivityPermissionsDispatcher {
  /**
   * Request codes 44 and 45 tag the two requests so the answers can be told apart; the sibling
   * dispatchers use 46 to 50.
   */
  private static final int REQUEST_APPLYFILE = 44;

  private static final int REQUEST_LOCATION = 45;

  private static final String[] PERMISSION_APPLYFILE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_LOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private SendFileActivityPermissionsDispatcher() {
  }

  static void locationWithPermissionCheck(@NonNull SendFileActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
      target.location();
    } else {
      // Nothing runs here; location is called later only if the grant comes back with code 45.
      ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
    }
  }

  static void applyFileWithPermissionCheck(@NonNull SendFileActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_APPLYFILE)) {
      target.applyFile();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_APPLYFILE, REQUEST_APPLYFILE);
    }
  }

  static void onRequestPermissionsResult(@NonNull SendFileActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_APPLYFILE:
        // verifyPermissions passes only when every result is granted, so denying either storage
        // permission takes the denial branch.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.applyFile();
        } else {
          // A pending rationale picks showDeniedForApplyFile; otherwise showNeverAskForApplyFile
          // handles a user who has blocked further prompts.
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_APPLYFILE)) {
            target.showDeniedForApplyFile();
          } else {
            target.showNeverAskForApplyFile();
          }
        }
        break;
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
      default:
        break;
    }
  }
}
