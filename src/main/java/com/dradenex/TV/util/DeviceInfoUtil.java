/*
 * Guesses the device vendor from lowercase substring matches on Build.MANUFACTURER or Build.BRAND.
 * Each isXxxRom method tests one or more vendor names. The check uses the manufacturer and brand,
 * not the installed system, so it says which vendor made the device.
 */
package com.dradenex.TV.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Which vendor's Android the device runs (by manufacturer), for vendor-specific settings pages.
 */
public class DeviceInfoUtil {

    public static boolean isMiuiRom() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isEmuiRom() {
        return is("huawei") || is("honor");
    }

    public static boolean isMeizuRom() {
        return is("meizu");
    }

    public static boolean isOppoRom() {
        return is("oppo") || is("realme") || is("oneplus");
    }

    public static boolean isVivoRom() {
        return is("vivo");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty string instead of an exception.
            return "";
        }
    }

    private static boolean is(String vendor) {
        // && binds tighter than ||, so a match in either field is enough. toLowerCase uses the
        // default locale.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(vendor)
                || Build.BRAND != null && Build.BRAND.toLowerCase().contains(vendor);
    }
}
