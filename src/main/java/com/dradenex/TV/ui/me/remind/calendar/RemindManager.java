/*
 * Keeps the device calendar in step with memo reminders through CalendarProviderManager.
 * addCalendarRemind writes one calendar event per reminder time, with a recurrence rule picked
 * from the time's type, and deleteCalendarRemind finds and removes those events again. No event id
 * is stored, so deletion has to find each event again by matching title, description and start
 * time against the events of the app's calendar account. Both methods read provider results as
 * codes: 0 is success, -1 is failure and -2 is missing permission, and only the last is shown to
 * the user as a toast.
 */
package com.dradenex.TV.ui.me.remind.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.dradenex.TV.R;
import com.dradenex.TV.bean.Remind;
import com.dradenex.TV.util.ToastUtil;
import com.dradenex.TV.view.cjt2325.cameralibrary.util.LogUtil;

import java.util.List;

/**
 * 提醒的帮助类，提供将提醒保存到日历及从日历删除的方法
 */
public class RemindManager {
    private static final String TAG = "RemindManager";

    /**
     * Lazily created shared instance; getInstance checks it twice, so only the first caller to
     * enter the synchronized block creates it.
     */
    public static RemindManager instance;
    public static RemindManager getInstance() {
        if (instance == null) {
            synchronized (RemindManager.class) {
                if (instance == null) {
                    instance = new RemindManager();
                }
            }
        }
        return instance;
    }
    /**
     * 删除日历中的日程
     * @param remind
     */
    public void deleteCalendarRemind(Context context, Remind remind) {
        if (remind == null) return;
        if (remind.getRemindTimes() == null ||
                remind.getRemindTimes().isEmpty()) return;
        // Loads every event of the app's calendar account once, and each reminder time below is
        // matched against this same list.
        List<CalendarEvent> events = CalendarProviderManager.queryAccountEvent(context,
                CalendarProviderManager.obtainCalendarAccountID(context));
        if (events == null || events.isEmpty()) {
            ToastUtil.showToast(context, "没找到对应提醒");
            return;
        }
        List<Remind.MemorandumTextsBean> memorandumTextsBeans = remind.getMemorandumTexts();
        // Rebuilds the description by joining all text bodies with no separator, so bodies "Buy"
        // and "milk" give "Buymilk". An event only matches if it was added with a description
        // built the same way.
        StringBuilder builder = new StringBuilder();
        if (memorandumTextsBeans != null && memorandumTextsBeans.size() > 0) {
            for (Remind.MemorandumTextsBean memorandumTextsBean : memorandumTextsBeans) {
                builder.append(memorandumTextsBean.getBody());
            }
        }
        String description = builder.toString();
        /**
         * ====删除提醒
         *
         * 一个Remind中可能有多个时间提醒，获取日历中所有的提醒进行比对
         *
         * 比对思路如下：
         * 1、标题相同，内容相同，提醒时间相同
         * 2、Remind中的每个时间分别与日历中的对应事件比对
         */
        for (Remind.RemindTimes remindTimes : remind.getRemindTimes()) {
            long eventId = 0;

            // 在日历中查找是否有对应事件
            for (CalendarEvent event : events) {
                if (TextUtils.equals(event.getTitle(), remind.getTitle())
                        && TextUtils.equals(event.getDescription(), description)
                        && event.getStart() == remindTimes.getRemindTime()) {
                    eventId = event.getId();
                    break;
                }
            }

            if (eventId != 0) { // 0 表示没找到对应的事件
                int result = CalendarProviderManager.deleteCalendarEvent(context, eventId);
                if (result == 0)
                    LogUtil.i(TAG, remind.getTitle() + " 删除成功");
                else if (result == -1)
                    LogUtil.i(TAG, remind.getTitle() + " 删除失败");
                else if (result == -2) {
                    ToastUtil.showToast(context, "没有权限");
                }
            }else {
                LogUtil.i(TAG, remind.getTitle() + " 日历中没找到提醒");
            }
        }
    }

    /**
     * 将单个的提醒保存到日历
     * @param title 主题
     * @param description 描述
     * @param remindTimes 提醒时间
     */
    public void addCalendarRemind(Context context, String title, String description, List<Remind.RemindTimes> remindTimes ) {
        // A null or empty list adds nothing; otherwise each time gets its own event, so three
        // times create three calendar events.
        if (remindTimes == null || remindTimes.isEmpty()) return;

        // 创建日历事件
        CalendarEvent event = null;

        for (Remind.RemindTimes remindTimes1 : remindTimes){
            // Type 1 is a one-off event with no rule; types 2 to 5 repeat every day, week (with
            // weeks starting on Sunday), month or year from the chosen time.
            if (remindTimes1.getType() == 1){
                event = new CalendarEvent(title, description, remindTimes1.getRemindTime(), null);
            }else if (remindTimes1.getType() == 2){
                event = new CalendarEvent(title, description, remindTimes1.getRemindTime(), "FREQ=DAILY;INTERVAL=1");
            }else if (remindTimes1.getType() == 3){
                event = new CalendarEvent(title, description, remindTimes1.getRemindTime(), "FREQ=WEEKLY;INTERVAL=1;WKST=SU");
            }else if (remindTimes1.getType() == 4){
                event = new CalendarEvent(title, description, remindTimes1.getRemindTime(), "FREQ=MONTHLY;INTERVAL=1;");
            }else if (remindTimes1.getType() == 5){
                event = new CalendarEvent(title, description, remindTimes1.getRemindTime(), "FREQ=YEARLY;INTERVAL=1;");
            }
            int result = CalendarProviderManager.addCalendarEvent(context, event);
            if (result == 0)
                LogUtil.i(TAG, title + context.getResources().getString(R.string.addsuccess));
            else if (result == -1)
                LogUtil.i(TAG, title + context.getResources().getString(R.string.add_failed));
            else if (result == -2) {
                ToastUtil.showToast(context, "没有权限");
            }
        }
    }

}
