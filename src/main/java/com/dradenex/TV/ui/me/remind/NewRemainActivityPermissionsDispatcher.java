/*
 * Runs NewRemainActivity.addNewRemind only once both calendar permissions are held.
 * addNewRemindWithPermissionCheck calls it at once or requests them with code 40.
 * onRequestPermissionsResult, which the activity forwards, then calls it on grant or
 * showDeniedCalendar otherwise.
 */
package com.dradenex.TV.ui.me.remind;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class NewRemainActivityPermissionsDispatcher {
    private static final int REQUEST_ADDNEWREMIND = 40;
    private static final String[] PERMISSION_ADDNEWREMIND = new String[] {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};

    private NewRemainActivityPermissionsDispatcher() {
    }

    static void addNewRemindWithPermissionCheck(@NonNull NewRemainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ADDNEWREMIND)) {
            target.addNewRemind();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ADDNEWREMIND, REQUEST_ADDNEWREMIND);
        }
    }

    static void onRequestPermissionsResult(@NonNull NewRemainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ADDNEWREMIND:
                // Results for other request codes, such as the activity's own code 1, fall to the
                // default branch and are ignored.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.addNewRemind();
                } else {
                    target.showDeniedCalendar();
                }
                break;
            default:
                break;
        }
    }
}
