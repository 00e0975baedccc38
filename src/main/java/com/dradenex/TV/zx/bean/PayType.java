/*
 * One payment choice as a value: a selected flag, its label text and an int res, all set by the
 * constructor and changeable through setters.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;

/**
 * A way to pay.
 */
public class PayType implements Serializable {
    /**
     * Selection is per object; nothing here clears other choices, so a list holding several must
     * keep them in step itself.
     */
    private boolean select;
    private String text;
    private int res;

    public PayType(boolean select, String text, int res) {
        this.select = select;
        this.text = text;
        this.res = res;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }
}
