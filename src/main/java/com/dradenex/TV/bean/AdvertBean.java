/*
 * Holds one banner advert as plain fields, each with a getter and a setter. Nothing is computed or
 * checked, so a getter returns what its setter last stored, or null or 0 before any set.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A banner advert.
 */
public class AdvertBean implements Serializable {
    private String id;
    private String name;
    private String url;
    private String mobileUrl;
    /**
     * The accessors are spelled getXBannerUrl/setXBannerUrl with a capital X while the field
     * starts lowercase, so a mapper that binds by field name and one that binds by accessor name
     * see different keys.
     */
    private String xBannerUrl;
    private int type;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getXBannerUrl() {
        return xBannerUrl;
    }

    public void setXBannerUrl(String xBannerUrl) {
        this.xBannerUrl = xBannerUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
