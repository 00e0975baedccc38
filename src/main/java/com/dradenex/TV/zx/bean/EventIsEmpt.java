/*
 * Wraps a single boolean, passed to the constructor and read back through isEmpt, for sending as
 * one message object.
 */
package com.dradenex.TV.zx.bean;

/**
 * 发现页面是否显示空数据界面
 */
public class EventIsEmpt {

    private boolean isEmpt;

    public EventIsEmpt(boolean isEmpt) {
        this.isEmpt = isEmpt;
    }

    public boolean isEmpt() {
        return isEmpt;
    }

    public void setEmpt(boolean empt) {
        isEmpt = empt;
    }
}
