/*
 * Static access to the app's resources through MyApplication's context, so callers need no
 * Context.
 */
package com.dradenex.TV.demo.beauty.utils;

import android.content.res.Resources;

import com.dradenex.TV.MyApplication;

public class ResourceUtils {

    /** The application's resources. */
    public static Resources getResources() {
        return MyApplication.getContext().getResources();
    }
}
