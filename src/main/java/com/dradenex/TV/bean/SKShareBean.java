/*
 * Holds the data of one share as five strings, each set through its own setter. No field is
 * checked or given a default, so any field left unset reads back as null. Because the class
 * implements Serializable, the whole bean can be written out and read back with Java
 * serialization.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * Content shared to another app.
 */
public class SKShareBean implements Serializable {
    private String appName;
    private String title;
    private String subTitle;
    private String url;
    private String imageUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
