package com.dradenex.TV.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenex.TV.R;
import com.dradenex.TV.Reporter;
import com.dradenex.TV.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Compares the app's version with the server's (config androidVersion: the version name without
 * dots, e.g. "123" for 1.2.3) and offers the download (androidAppUrl) when the server's is newer.
 */
public class UpdateManger {
    // checkUpdate types: 0 at start (silent when up to date), 1 asked for by the user
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_MANUAL = 1;
    private static WeakReference<AlertDialog> sDialog;

    public static void checkUpdate(Activity activity, String appUrl, String serverVersion, int type) {
        String current;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Reporter.unreachable(e);
            return;
        }
        current = current == null ? "" : current.replaceAll("\\.", "");
        if (TextUtils.isEmpty(serverVersion) || TextUtils.isEmpty(appUrl) || compareDigits(current, serverVersion) >= 0) {
            if (type == TYPE_MANUAL) {
                ToastUtil.showToast(activity, activity.getString(R.string.core_update_latest));
            }
            return;
        }
        dismissDialogs();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.core_update_title)
                .setMessage(activity.getString(R.string.core_update_message, serverVersion))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.core_update_now, (d, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
                    } catch (Exception e) {
                        Reporter.post("no app can open " + appUrl, e);
                    }
                })
                .show();
        sDialog = new WeakReference<>(dialog);
    }

    // dotless versions compare as numbers: more digits is newer, same length compares digit by digit
    private static int compareDigits(String a, String b) {
        if (a.length() != b.length()) {
            return a.length() - b.length();
        }
        return a.compareTo(b);
    }

    public static void dismissDialogs() {
        AlertDialog dialog = sDialog == null ? null : sDialog.get();
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // its window is already gone
            }
        }
    }
}
