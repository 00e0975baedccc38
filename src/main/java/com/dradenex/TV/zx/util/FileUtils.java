package com.dradenex.TV.zx.util;

public class FileUtils {

    /** The name part of a path ("a/b/c.jpg" gives "c.jpg"); null stays null. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }
}
