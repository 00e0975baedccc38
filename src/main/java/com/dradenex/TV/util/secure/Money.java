package com.dradenex.TV.util.secure;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts as sent to the server: yuan with exactly two decimals.
 */
public class Money {

    /**
     * "12.5" gives "12.50", "3" gives "3.00", "1.005" gives "1.01" (half up). Applying it again
     * changes nothing. Text that is not a number gives "0.00".
     */
    public static String fromYuan(String yuan) {
        if (yuan == null) {
            return "0.00";
        }
        try {
            return new BigDecimal(yuan.trim().replace(",", "").replace("¥", ""))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
