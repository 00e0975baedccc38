/*
 * Runs DiscoverFragment.selectPhoto only after both storage permissions are granted.
 * selectPhotoWithPermissionCheck calls it at once when they are held and otherwise requests them
 * with code 18. The fragment must forward its permission result here so the answer reaches
 * selectPhoto or one of the two denial callbacks.
 */
package com.dradenex.TV.fragment;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class DiscoverFragmentPermissionsDispatcher {
  private static final int REQUEST_SELECTPHOTO = 18;

  private static final String[] PERMISSION_SELECTPHOTO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private DiscoverFragmentPermissionsDispatcher() {
  }

  static void selectPhotoWithPermissionCheck(@NonNull DiscoverFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SELECTPHOTO)) {
      target.selectPhoto();
    } else {
      target.requestPermissions(PERMISSION_SELECTPHOTO, REQUEST_SELECTPHOTO);
    }
  }

  static void onRequestPermissionsResult(@NonNull DiscoverFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTPHOTO:
      // verifyPermissions is true only when every entry in grantResults is granted; a single
      // denial takes the else branch.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.selectPhoto();
      } else {
        // When no rationale should be shown after a denial, the user has blocked further prompts,
        // so showNeverAskForAblum runs; otherwise showDeniedForAblum does.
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
