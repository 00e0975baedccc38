/*
 * Holds one calendar entry as passed to and read back from CalendarProviderManager. The id stays 0
 * for an event built here and is filled in only by the manager's query, through the
 * package-private setter.
 */
package com.dradenex.TV.ui.me.remind.calendar;

/**
 * 日历中的一条事件：标题、描述、开始时间（毫秒），rRule 为重复规则（null 表示只提醒一次）
 */
public class CalendarEvent {
    private long id;
    private String title;
    private String description;
    /**
     * Start time in epoch milliseconds, written as DTSTART.
     */
    private long start;
    private String rRule;

    public CalendarEvent(String title, String description, long start, String rRule) {
        this.title = title;
        this.description = description;
        this.start = start;
        this.rRule = rRule;
    }

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStart() {
        return start;
    }

    public String getRRule() {
        return rRule;
    }
}
