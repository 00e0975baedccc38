/*
 * Checks that Money.fromYuan normalises an amount text to exactly two decimals. It trims spaces,
 * drops the thousands comma and rounds the third decimal half up, so 1.005 becomes 1.01. It
 * returns its own output unchanged, and gives "0.00" for null or for text it cannot read.
 */
package com.dradenex.TV.util;

import static org.junit.Assert.assertEquals;

import com.dradenex.TV.util.secure.Money;

import org.junit.Test;

public class MoneyTest {

    @Test
    public void fromYuanGivesTwoDecimals() {
        assertEquals("12.50", Money.fromYuan("12.5"));
        assertEquals("3.00", Money.fromYuan("3"));
        assertEquals("0.10", Money.fromYuan(" 0.1 "));
        assertEquals("1.01", Money.fromYuan("1.005"));
        assertEquals("1234.56", Money.fromYuan("1,234.56"));
        // DiamondRechargeActivity applies it twice: nothing changes the second time
        assertEquals("12.50", Money.fromYuan(Money.fromYuan("12.5")));
        assertEquals("0.00", Money.fromYuan("abc"));
        assertEquals("0.00", Money.fromYuan(null));
    }
}
