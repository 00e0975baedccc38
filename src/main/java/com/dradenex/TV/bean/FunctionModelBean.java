/*
 * Describes one home-page function tile: id, name, icon address, Android target and a web-page
 * switch.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A function tile of the home page; isH5 1 opens androidUrl as a web page.
 */
public class FunctionModelBean implements Serializable {
    private String id;
    private String name;
    private String appIcon;
    private String androidUrl;
    /**
     * Only the value 1 is described; the bean does not interpret isH5, and it reads 0 when the
     * server omits it.
     */
    private int isH5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public int getIsH5() {
        return isH5;
    }

    public void setIsH5(int isH5) {
        this.isH5 = isH5;
    }
}
