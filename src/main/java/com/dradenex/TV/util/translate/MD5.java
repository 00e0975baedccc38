package com.dradenex.TV.util.translate;

import com.dradenex.TV.util.Md5Util;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 bytes of input. */
    public static String md5(String input) {
        return Md5Util.toMD5(input);
    }
}
