/*
 * Runs SendAudioActivity's location() only when both coarse and fine location permissions are
 * held. If they are not, it asks the system for them under request code 43. The activity must pass
 * the system's answer to onRequestPermissionsResult, which runs location() on a full grant or
 * picks a denial callback.
 */
package com.dradenex.TV.ui.circle.range;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SendAudioActivityPermissionsDispatcher {
    private static final String[] PERMISSION_LOCATION = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private static final int REQUEST_LOCATION = 43;

    private SendAudioActivityPermissionsDispatcher() {
    }

    static void locationWithPermissionCheck(@NonNull SendAudioActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
            target.location();
        } else {
            // The literal 43 must stay equal to the code checked in onRequestPermissionsResult, or
            // results are ignored.
            ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, 43);
        }
    }

    static void onRequestPermissionsResult(@NonNull SendAudioActivity target, int requestCode, int[] grantResults) {
        if (requestCode == 43) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.location();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
                target.showNeverAskForNearPerson();
            } else {
                target.showDeniedForNearPerson();
            }
        }
    }
}
