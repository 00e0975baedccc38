/*
 * Runs FriendFragment's contact-list action only once both contact permissions are granted,
 * otherwise asking for them; the fragment must forward its permission result to
 * onRequestPermissionsResult, which routes to the action, the never-ask handler or the denied
 * handler.
 */
package com.dradenex.TV.fragment;

import androidx.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class FriendFragmentPermissionsDispatcher {
    /**
     * Tags the request so onRequestPermissionsResult handles only this request's result.
     */
    private static final int REQUEST_ADDRESSLIST = 19;
    private static final String[] PERMISSION_ADDRESSLIST = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

    private FriendFragmentPermissionsDispatcher() {
    }

    static void addressListWithPermissionCheck(@NonNull FriendFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_ADDRESSLIST)) {
            target.addressList();
        } else {
            target.requestPermissions(PERMISSION_ADDRESSLIST, REQUEST_ADDRESSLIST);
        }
    }

    static void onRequestPermissionsResult(@NonNull FriendFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ADDRESSLIST:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.addressList();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ADDRESSLIST)) {
                    target.showNeverAskForAddressList();
                } else {
                    target.showDeniedForAddressList();
                }
                break;
            default:
                break;
        }
    }
}
