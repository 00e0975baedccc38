/*
 * Tests the format checks for business licence numbers in LinsenceCheckUtil and the identity,
 * phone, mail and bank-card checks in CheckUtil. Each group pairs accepted values with values
 * broken in one way at a time, such as the check character, the length or a forbidden letter, so a
 * failing assert points at the rule that changed.
 */
package com.dradenex.TV.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenceCheckTest {

    @Test
    public void unifiedSocialCreditCode() {
        assertTrue(LinsenceCheckUtil.isLicense_18("91350100M000100Y43"));
        assertTrue(LinsenceCheckUtil.isLicense_18("91110000600037341L"));
        // A lower-case check letter is accepted like its upper-case form.
        assertTrue(LinsenceCheckUtil.isLicense_18("91110000600037341l"));
        assertFalse(LinsenceCheckUtil.isLicense_18("91350100M000100Y44")); // wrong check character
        assertFalse(LinsenceCheckUtil.isLicense_18("91350100M000100Y4"));  // 17 characters
        // 19 characters: too long is refused as well as too short.
        assertFalse(LinsenceCheckUtil.isLicense_18("91350100M000100Y431"));
        assertFalse(LinsenceCheckUtil.isLicense_18("9135010OM000100Y43")); // letter O is not allowed
        assertFalse(LinsenceCheckUtil.isLicense_18(null));
    }

    @Test
    public void registrationNumber15() {
        assertTrue(LinsenceCheckUtil.isLicense_15("110108000000016"));
        assertTrue(LinsenceCheckUtil.isLicense_15("440301103097413"));
        assertFalse(LinsenceCheckUtil.isLicense_15("110108000000017")); // wrong check digit
        assertFalse(LinsenceCheckUtil.isLicense_15("11010800000001"));  // 14 digits
        assertFalse(LinsenceCheckUtil.isLicense_15("11010800000001A"));
        // An 18-character credit code is refused by the 15-digit check.
        assertFalse(LinsenceCheckUtil.isLicense_15("91350100M000100Y43"));
    }

    @Test
    public void identityPhoneMailAndBankCard() {
        // isLegal answers with an int, 1 for valid and 0 for invalid, and takes the final X in
        // either case.
        assertEquals(1, CheckUtil.isLegal("11010519491231002X"));
        assertEquals(1, CheckUtil.isLegal("11010519491231002x"));
        assertEquals(0, CheckUtil.isLegal("110105194912310021")); // wrong check character
        assertEquals(0, CheckUtil.isLegal("110105194913310029")); // month 13
        // 16 characters, so the length rule alone fails it.
        assertEquals(0, CheckUtil.isLegal("1101051949123100"));
        assertTrue(CheckUtil.isPhone("13800138000"));
        assertFalse(CheckUtil.isPhone("12800138000"));
        assertTrue(CheckUtil.isEmail("a.b@example.com"));
        assertFalse(CheckUtil.isEmail("a@b"));
        // Spaces between digit groups are accepted.
        assertTrue(CheckUtil.checkBankCard("6222 0212 3456 7890 128"));
        assertTrue(CheckUtil.checkBankCard("4111111111111111"));
        // Differs from the passing number only in the last digit, so the check digit is what
        // rejects it.
        assertFalse(CheckUtil.checkBankCard("4111111111111112"));
        assertFalse(CheckUtil.checkBankCard("41111"));
    }
}
