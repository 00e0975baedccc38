package com.dradenex.TV.bean;

/**
 * Event: the number of notices of one type changed.
 */
public class GroupNoticeTypeNumber {
    private int type;
    private int number;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
