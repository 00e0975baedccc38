package com.dradenex.TV.util.secure;

import com.dradenex.TV.util.Md5Util;

public class LoginPassword {

    /** The password as the server stores it: the lower-case hex MD5 of the text. */
    public static String encodeMd5(String password) {
        return Md5Util.toMD5(password);
    }
}
