/*
 * Carries an activity's name and address as a plain holder with getters and setters; both are null
 * until set.
 */
package com.dradenex.TV.zx.bean;

/**
 * Event: an activity was picked (name and address).
 */
public class ActiveBean {
    private String activeName;
    private String activeAddress;

    public String getActiveName() {
        return activeName;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public String getActiveAddress() {
        return activeAddress;
    }

    public void setActiveAddress(String activeAddress) {
        this.activeAddress = activeAddress;
    }
}
