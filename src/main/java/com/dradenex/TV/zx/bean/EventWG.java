/*
 * Holds one boolean flag, fixed by the constructor but still changeable through setWg.
 */
package com.dradenex.TV.zx.bean;

/**
 * 是否是微管事件  并跳转应用中心
 */
public class EventWG {

    /**
     * Package-private, so classes in this package can also read or write it directly.
     */
    boolean isWg;

    public EventWG(boolean isWg) {
        this.isWg = isWg;
    }

    public boolean isWg() {
        return isWg;
    }

    public void setWg(boolean wg) {
        isWg = wg;
    }
}
