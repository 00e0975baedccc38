// Stand-in for KeepLive's ChannelUtils: tells whether the device is a Huawei/Honor one.
package com.fanjun.keeplive.utils;

import android.os.Build;

public class ChannelUtils {
    private ChannelUtils() {
    }

    public static boolean isHuaWeiChannel() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
