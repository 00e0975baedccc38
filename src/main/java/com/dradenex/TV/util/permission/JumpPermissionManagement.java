package com.dradenex.TV.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * After a permission was refused: explains what needs it and offers to open the app's page in the
 * system settings.
 */
public class JumpPermissionManagement {

    /**
     * @param permission the permission's name as the user sees it (e.g. 相机)
     * @param feature    what needs it (e.g. 拍照)
     */
    public void showTOSettingDialog(Context context, String permission, String feature) {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("「" + feature + "」需要" + permission + "权限，请在设置中开启后再试。")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> openSettings(context))
                .show();
    }

    private void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
