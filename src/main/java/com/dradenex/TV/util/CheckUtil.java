package com.dradenex.TV.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Input checks for identity, phone, e-mail and bank card numbers.
 */
public class CheckUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /**
     * Resident identity card number: 1 for a valid 18-character number (birth date and check
     * character right) or a valid 15-digit old number, 0 otherwise.
     */
    public static int isLegal(String id) {
        if (id == null) {
            return 0;
        }
        id = id.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return validDate("19" + id.substring(6, 12)) ? 1 : 0;
        }
        if (!id.matches("\\d{17}[0-9X]") || !validDate(id.substring(6, 14))) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK.charAt(sum % 11) == id.charAt(17) ? 1 : 0;
    }

    /** Mainland mobile number: 11 digits starting 13-19. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.trim().matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.trim().matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /** Bank card: 12 to 19 digits passing the Luhn check. */
    public static boolean checkBankCard(String card) {
        if (card == null) {
            return false;
        }
        card = card.replace(" ", "");
        if (!card.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = card.length() - 1; i >= 0; i--) {
            int d = card.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static boolean validDate(String yyyyMMdd) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        f.setLenient(false);
        try {
            return f.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
