package com.dradenex.TV.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. Results come back through onRequestPermissionsResult to a receiver that
 * implements OnRequestPermissionsResultCallbacks.
 */
public class PermissionUtil {
    private static final String SP = "permission_asked";

    public interface OnRequestPermissionsResultCallbacks {
        /** perms: those granted; isAllGranted: every one asked for was granted. */
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        /** perms: those denied; isAllDenied: every one asked for was denied. */
        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
    }

    public static boolean checkSelfPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions not held yet. Returns false without asking when the system would
     * not show the question any more: each missing one was asked before and denied with
     * "don't ask again" (the user can only grant it in the app's settings then).
     */
    public static boolean requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (activity == null) {
            return false;
        }
        SharedPreferences sp = activity.getApplicationContext().getSharedPreferences(SP, Context.MODE_PRIVATE);
        List<String> missing = new ArrayList<>();
        boolean canAsk = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            missing.add(p);
            if (!sp.getBoolean(p, false) || ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                canAsk = true;
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (!canAsk) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (String p : missing) {
            editor.putBoolean(p, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }

    /** Passes a permission result on to receiver when it implements the callbacks. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        if (!(receiver instanceof OnRequestPermissionsResultCallbacks)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        OnRequestPermissionsResultCallbacks callbacks = (OnRequestPermissionsResultCallbacks) receiver;
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied, granted.isEmpty());
        }
    }

    /** Opens this app's page in the system settings. */
    public static void startApplicationDetailsSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
