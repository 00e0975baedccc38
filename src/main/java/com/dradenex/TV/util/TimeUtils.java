package com.dradenex.TV.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers. Times are milliseconds unless a name says otherwise; the friendly descriptions
 * also take seconds (any value below 10^11 is read as seconds).
 */
public class TimeUtils {
    /** Server time minus local time, set from server replies by responseTime. */
    private static long sOffset;

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Current time in ms, corrected by the last server time seen. */
    public static long sk_time_current_time() {
        return System.currentTimeMillis() + sOffset;
    }

    /** Records the server's current time (seconds or ms) so that sk_time_current_time follows it. */
    public static void responseTime(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        sOffset = toMillis(serverTime) - System.currentTimeMillis();
    }

    /** 2024-03-05 08:09 */
    public static String f_long_2_str(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** 2024-03-05 */
    public static String s_long_2_str(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /** 2024年03月05日 */
    public static String sz_long_2_str(long ms) {
        return format("yyyy年MM月dd日", ms);
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentTimeS() {
        return s_long_2_str(System.currentTimeMillis());
    }

    /** {year, month (1-12), day of month} of a time in ms. */
    public static int[] onDateArray(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** A duration in ms as mm:ss, or H:mm:ss from one hour on. */
    public static String timeParse(long durationMs) {
        long total = Math.max(0, durationMs) / 1000;
        long h = total / 3600, m = total % 3600 / 60, s = total % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A playback position in ms as mm:ss. */
    public static String sk_time_friendly_format3(long ms) {
        return timeParse(ms);
    }

    /** Chat/comment time: 刚刚, n分钟前, n小时前 (today), 昨天 HH:mm, MM-dd HH:mm, yyyy-MM-dd. */
    public static String getFriendlyTimeDesc(Context context, long time) {
        long t = toMillis(time);
        long now = sk_time_current_time();
        long diff = now - t;
        if (diff < 60_000L) {
            return "刚刚";
        }
        if (diff < 3600_000L) {
            return diff / 60_000L + "分钟前";
        }
        int days = daysBetween(t, now);
        if (days == 0) {
            return diff / 3600_000L + "小时前";
        }
        if (days == 1) {
            return "昨天 " + format("HH:mm", t);
        }
        if (sameYear(t, now)) {
            return format("MM-dd HH:mm", t);
        }
        return format("yyyy-MM-dd", t);
    }

    /** Forum time: 刚刚, n分钟前, n小时前 (within 24 h), n天前 (within 7 days), MM-dd, yyyy-MM-dd. */
    public static String getBBSTimeDesc(Context context, long time) {
        long t = toMillis(time);
        long now = sk_time_current_time();
        long diff = now - t;
        if (diff < 60_000L) {
            return "刚刚";
        }
        if (diff < 3600_000L) {
            return diff / 60_000L + "分钟前";
        }
        if (diff < 24 * 3600_000L) {
            return diff / 3600_000L + "小时前";
        }
        if (diff < 7 * 24 * 3600_000L) {
            return diff / (24 * 3600_000L) + "天前";
        }
        return sameYear(t, now) ? format("MM-dd", t) : format("yyyy-MM-dd", t);
    }

    /**
     * Text of a remind time by remind type: 1 once "yyyy-MM-dd HH:mm", 2 daily "HH:mm", 3 weekly
     * "周一 HH:mm", 4 monthly "05日 HH:mm", 5 yearly "MM-dd HH:mm". With withRepeat the repeat word
     * comes first (每天, 每, 每月, 每年). The text without it is what getTimeByRemindTime reads back.
     */
    public static String getFormatRemindTime(boolean withRepeat, long ms, int type) {
        String text;
        String prefix;
        switch (type) {
            case 2:
                text = format("HH:mm", ms);
                prefix = "每天 ";
                break;
            case 3: {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(ms);
                text = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1] + " " + format("HH:mm", ms);
                prefix = "每";
                break;
            }
            case 4:
                text = format("dd日 HH:mm", ms);
                prefix = "每月";
                break;
            case 5:
                text = format("MM-dd HH:mm", ms);
                prefix = "每年 ";
                break;
            default:
                text = format("yyyy-MM-dd HH:mm", ms);
                prefix = "";
                break;
        }
        return withRepeat ? prefix + text : text;
    }

    /**
     * Reads a remind time text written by getFormatRemindTime(false, ..) back into ms. Fields the
     * type leaves out come from now (the weekly form gives that weekday of the current week).
     * Text that matches no form gives 0.
     */
    public static long getTimeByRemindTime(int type, String text) {
        if (text == null) {
            return 0;
        }
        text = text.trim();
        Calendar now = Calendar.getInstance();
        try {
            if (text.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
                return parse("yyyy-MM-dd HH:mm", text).getTime();
            }
            Calendar c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (text.matches("\\d{1,2}:\\d{1,2}")) {
                setTime(c, parse("HH:mm", text));
            } else if (text.matches("周. \\d{1,2}:\\d{1,2}")) {
                int day = -1;
                for (int i = 0; i < WEEK.length; i++) {
                    if (text.startsWith(WEEK[i])) {
                        day = i + 1;
                    }
                }
                if (day < 0) {
                    return 0;
                }
                c.set(Calendar.DAY_OF_WEEK, day);
                setTime(c, parse("HH:mm", text.substring(3)));
            } else if (text.matches("\\d{1,2}日 \\d{1,2}:\\d{1,2}")) {
                Calendar p = Calendar.getInstance();
                p.setTime(parse("dd日 HH:mm", text));
                c.set(Calendar.DAY_OF_MONTH, Math.min(p.get(Calendar.DAY_OF_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                setTime(c, p.getTime());
            } else if (text.matches("\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}")) {
                Calendar p = Calendar.getInstance();
                p.setTime(parse("yyyy-MM-dd HH:mm", "2000-" + text));
                c.set(now.get(Calendar.YEAR), p.get(Calendar.MONTH), p.get(Calendar.DAY_OF_MONTH));
                setTime(c, p.getTime());
            } else {
                return 0;
            }
            return c.getTimeInMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static void setTime(Calendar c, Date hm) {
        Calendar p = Calendar.getInstance();
        p.setTime(hm);
        c.set(Calendar.HOUR_OF_DAY, p.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, p.get(Calendar.MINUTE));
    }

    private static long toMillis(long time) {
        return time < 100_000_000_000L ? time * 1000 : time;
    }

    private static int daysBetween(long from, long to) {
        Calendar a = startOfDay(from), b = startOfDay(to);
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24 * 3600_000.0));
    }

    private static Calendar startOfDay(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static boolean sameYear(long a, long b) {
        return onDateArray(a)[0] == onDateArray(b)[0];
    }

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    private static Date parse(String pattern, String text) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setLenient(false);
        return f.parse(text);
    }
}
