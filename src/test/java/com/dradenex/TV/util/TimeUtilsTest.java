/*
 * Exercises TimeUtils' text conversions. Covered are fixed date patterns, duration text, and
 * relative descriptions measured against the current clock, such as 刚刚, minutes ago, 昨天 or a plain
 * date. Remind times come in five layouts, and getTimeByRemindTime must read each of them back.
 * Times are built in the default zone by at(), so the expected strings hold in whatever zone the
 * machine uses.
 */
package com.dradenex.TV.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilsTest {

    /**
     * Takes a 1-based month and passes month minus one, because Calendar months start at 0;
     * clear() zeroes seconds and milliseconds so the result is an exact minute.
     */
    private static long at(int y, int mo, int d, int h, int mi) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, mo - 1, d, h, mi, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void datesAndDurations() {
        long t = at(2024, 3, 5, 8, 9);
        assertEquals("2024-03-05 08:09", TimeUtils.f_long_2_str(t));
        assertEquals("2024-03-05", TimeUtils.s_long_2_str(t));
        assertEquals("2024年03月05日", TimeUtils.sz_long_2_str(t));
        assertArrayEquals(new int[]{2024, 3, 5}, TimeUtils.onDateArray(t));
        assertEquals("00:00", TimeUtils.timeParse(0));
        // 65 400 ms is 65.4 s: one minute and five seconds, with the fraction dropped.
        assertEquals("01:05", TimeUtils.timeParse(65_400));
        // 3 661 000 ms is 1 h 1 min 1 s; an hour field appears only here, without padding.
        assertEquals("1:01:01", TimeUtils.timeParse(3_661_000));
        // 59 999 ms shows as 00:59, so partial seconds are truncated, not rounded.
        assertEquals("00:59", TimeUtils.sk_time_friendly_format3(59_999));
    }

    @Test
    public void friendlyDescriptions() {
        long now = TimeUtils.sk_time_current_time();
        assertEquals("刚刚", TimeUtils.getFriendlyTimeDesc(null, now - 5_000));
        // The extra second keeps the gap just past five minutes.
        assertEquals("5分钟前", TimeUtils.getFriendlyTimeDesc(null, now - 5 * 60_000 - 1_000));
        // seconds are read as seconds
        assertEquals("5分钟前", TimeUtils.getFriendlyTimeDesc(null, (now - 5 * 60_000 - 1_000) / 1000));
        // Only the day matters; the time is then set to 12:30 on that day.
        long yesterdayNoon = now - 24 * 3600_000L;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(yesterdayNoon);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 30);
        assertEquals("昨天 12:30", TimeUtils.getFriendlyTimeDesc(null, c.getTimeInMillis()));
        // A time in an earlier year falls back to the plain date in both description methods.
        assertEquals("2001-02-03", TimeUtils.getFriendlyTimeDesc(null, at(2001, 2, 3, 4, 5)));
        assertEquals("3天前", TimeUtils.getBBSTimeDesc(null, now - 3 * 24 * 3600_000L - 60_000));
        // Two hours and a minute is reported in whole hours.
        assertEquals("2小时前", TimeUtils.getBBSTimeDesc(null, now - 2 * 3600_000L - 60_000));
        assertEquals("2001-02-03", TimeUtils.getBBSTimeDesc(null, at(2001, 2, 3, 4, 5)));
    }

    @Test
    public void remindTimesRoundTrip() {
        long t = at(2024, 3, 5, 8, 9); // a Tuesday
        // Layout 1 is full date and time, 2 time only, 3 weekday, 4 day of month and 5 month and
        // day; passing true prefixes the repeating forms with 每天 or 每周.
        assertEquals("2024-03-05 08:09", TimeUtils.getFormatRemindTime(false, t, 1));
        assertEquals("08:09", TimeUtils.getFormatRemindTime(false, t, 2));
        assertEquals("每天 08:09", TimeUtils.getFormatRemindTime(true, t, 2));
        assertEquals("周二 08:09", TimeUtils.getFormatRemindTime(false, t, 3));
        assertEquals("每周二 08:09", TimeUtils.getFormatRemindTime(true, t, 3));
        assertEquals("05日 08:09", TimeUtils.getFormatRemindTime(false, t, 4));
        assertEquals("03-05 08:09", TimeUtils.getFormatRemindTime(false, t, 5));
        // what is sent to the server reads back to the same remind time
        for (int type = 1; type <= 5; type++) {
            String text = TimeUtils.getFormatRemindTime(false, t, type);
            long back = TimeUtils.getTimeByRemindTime(type, text);
            assertEquals("type " + type, text, TimeUtils.getFormatRemindTime(false, back, type));
        }
        // The full layout keeps every field, so it parses back to the exact millis.
        assertEquals(t, TimeUtils.getTimeByRemindTime(1, "2024-03-05 08:09"));
        // Unreadable text and null both give 0.
        assertEquals(0, TimeUtils.getTimeByRemindTime(2, "soon"));
        assertEquals(0, TimeUtils.getTimeByRemindTime(2, null));
    }

    @Test
    public void yearlyRemindOnLeapDayReadsBack() {
        // 02-29 carries no year, so parsing must pick a year in which that day exists; a result of
        // 0 would mean it failed.
        long back = TimeUtils.getTimeByRemindTime(5, "02-29 10:00");
        assertNotEquals(0, back);
        assertEquals("10:00", TimeUtils.getFormatRemindTime(false, back, 2));
    }
}
