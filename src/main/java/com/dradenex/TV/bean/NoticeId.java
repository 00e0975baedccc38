/*
 * Wraps a single noticeId string with a plain getter and setter.
 */
package com.dradenex.TV.bean;

/**
 * 功能描述 : 截图传递类
 */
public class NoticeId {

    private String noticeId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
