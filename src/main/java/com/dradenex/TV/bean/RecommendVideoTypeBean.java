/*
 * Holds a category id and a display name for recommended video filtering.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A recommended video category.
 */
public class RecommendVideoTypeBean implements Serializable {
    private int t_id;
    private String name;

    public int getT_id() {
        return t_id;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
