package com.dradenex.TV.util;

/**
 * Business licence number checks.
 * 18 characters: the unified social credit code; the last character is a check character over a
 * 31-character alphabet with position weights 3^i mod 31.
 * 15 digits: the old business registration number; the last digit is an ISO 7064 MOD 11,10 check
 * digit over the first 14.
 */
public class LinsenceCheckUtil {
    private static final String USCC_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    private static final int[] USCC_WEIGHTS = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};

    public static boolean isLicense_18(String code) {
        if (code == null || code.length() != 18) {
            return false;
        }
        code = code.toUpperCase();
        if (!code.matches("[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += USCC_CHARS.indexOf(code.charAt(i)) * USCC_WEIGHTS[i];
        }
        int check = (31 - sum % 31) % 31;
        return code.charAt(17) == USCC_CHARS.charAt(check);
    }

    public static boolean isLicense_15(String code) {
        if (code == null || !code.matches("\\d{15}")) {
            return false;
        }
        int p = 10;
        for (int i = 0; i < 14; i++) {
            int s = p % 11 + (code.charAt(i) - '0');
            int m = s % 10;
            p = (m == 0 ? 10 : m) * 2;
        }
        int check = (11 - p % 11) % 10;
        return code.charAt(14) - '0' == check;
    }
}
