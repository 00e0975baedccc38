/*
 * Carries one boolean flag, given to the constructor and still changeable later through setAll.
 */
package com.dradenex.TV.zx.bean;

/**
 * 是否加入企业事件
 */
public class EventEnterprise {
    private boolean isAll;

    public EventEnterprise(boolean isAll) {
        this.isAll = isAll;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
