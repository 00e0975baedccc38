package com.dradenex.TV.demo.beauty.utils;

import com.dradenex.TV.MyApplication;

public class BeautyUtils {

    /** The app's package name (for android.resource:// addresses of its raw files). */
    public static String getPackageName() {
        return MyApplication.getContext().getPackageName();
    }
}
