/*
 * Wraps the system calendar provider for reminders: it finds or creates one local calendar under
 * its own account name, inserts events there with an alert at start time, deletes events by id and
 * reads them back as CalendarEvent objects. Every public method checks both calendar permissions
 * first. Lookups and inserts catch all exceptions and turn them into -1, or into an empty list for
 * the query.
 */
package com.dradenex.TV.ui.me.remind.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 系统日历的读写：应用自己的日历账户，事件的添加、删除与查询。
 * 返回值 0 成功，-1 失败，-2 没有日历权限。
 */
public class CalendarProviderManager {
    private static final String ACCOUNT_NAME = "dradenex_remind";
    private static final String CALENDAR_NAME = "备忘提醒";

    /**
     * True when either permission is missing; both read and write must be granted.
     */
    private static boolean noPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 应用日历账户的 id，没有就先建一个；失败或没有权限返回 -1
     */
    public static long obtainCalendarAccountID(Context context) {
        if (noPermission(context)) return -1;
        long id = checkCalendarAccount(context);
        // An existing calendar with the account name wins, so repeated calls reuse one calendar
        // instead of creating another.
        return id >= 0 ? id : createCalendarAccount(context);
    }

    private static long checkCalendarAccount(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.ACCOUNT_NAME + "=?",
                new String[]{ACCOUNT_NAME}, null)) {
            // Only the first matching row is used if several calendars share the account name.
            if (cursor != null && cursor.moveToFirst()) return cursor.getLong(0);
        } catch (Exception ignored) {
        }
        // Reached when there is no cursor, no row, or an exception.
        return -1;
    }

    private static long createCalendarAccount(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        // A local account type keeps the calendar on the device instead of tying it to a synced
        // account.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // Calendars can only be inserted by a sync adapter, so the URI marks the caller as one and
        // names the same account as the values above.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri result = context.getContentResolver().insert(uri, values);
            // The new row id is the last segment of the returned URI.
            return result == null ? -1 : ContentUris.parseId(result);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 添加一条事件（一小时长，开始时提醒）
     */
    public static int addCalendarEvent(Context context, CalendarEvent event) {
        // Permission is checked before the account lookup, so a denied permission returns -2
        // rather than the -1 that obtainCalendarAccountID would give.
        if (noPermission(context)) return -2;
        long calId = obtainCalendarAccountID(context);
        // A null event is rejected only after the account lookup, which may already have created
        // the calendar.
        if (calId < 0 || event == null) return -1;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.DTSTART, event.getStart());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider wants DTEND for a one-off event and DURATION for a repeating one. Example:
        // a start of 1,000,000 ms gives DTEND 4,600,000 ms, one hour later.
        if (event.getRRule() == null) {
            values.put(CalendarContract.Events.DTEND, event.getStart() + 60 * 60 * 1000L);
        } else {
            values.put(CalendarContract.Events.DURATION, "PT1H");
            values.put(CalendarContract.Events.RRULE, event.getRRule());
        }
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) return -1;
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
            // Zero minutes puts the alert at the event's start.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The result is 0 once this insert returns; an exception from either insert gives -1.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int deleteCalendarEvent(Context context, long eventId) {
        if (noPermission(context)) return -2;
        try {
            int rows = context.getContentResolver().delete(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
            // An id that matches no row deletes nothing and yields -1.
            return rows > 0 ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 查询一个日历账户下的全部事件
     */
    public static List<CalendarEvent> queryAccountEvent(Context context, long calId) {
        List<CalendarEvent> events = new ArrayList<>();
        // Always returns a list, empty when permission is missing or the calendar id is negative.
        if (noPermission(context) || calId < 0) return events;
        String[] projection = {CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.RRULE};
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection,
                CalendarContract.Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calId)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 id, 1 title, 2 description, 3
                // start, 4 rule.
                CalendarEvent event = new CalendarEvent(cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getString(4));
                event.setId(cursor.getLong(0));
                events.add(event);
            }
        } catch (Exception ignored) {
        }
        // An exception while reading keeps the events collected before it.
        return events;
    }
}
