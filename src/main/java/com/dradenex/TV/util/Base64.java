package com.dradenex.TV.util;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 without line breaks. Decoding accepts line breaks and other MIME whitespace.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s.getBytes(StandardCharsets.US_ASCII));
    }
}
