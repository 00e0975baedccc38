/*
 * One home page tile as a serializable value: a title, a description (des) and a background, all
 * set together by the only constructor. resBg is an Integer rather than an int, so it may be null,
 * and unboxing a null into an int throws NullPointerException.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;

/**
 * A tile of the home page resources.
 */
public class ZaiXiuRes implements Serializable {
    private String title;
    private String des;
    private Integer resBg;

    public ZaiXiuRes(String title, String des, Integer resBg) {
        this.title = title;
        this.des = des;
        this.resBg = resBg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Integer getResBg() {
        return resBg;
    }

    public void setResBg(Integer resBg) {
        this.resBg = resBg;
    }
}
