package com.dradenex.TV.util;

public class DateUtils {

    /** Current time in ms, as a string (used as a cache-busting query value). */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
