/*
 * Carries a load flag and an optional id, set through either constructor or through the setters.
 */
package com.dradenex.TV.bean;

/**
 * 功能描述 : 活动分享添加id
 */
public class EventActivityShare {

    private boolean isLoad;
    private String id;

    public EventActivityShare(boolean isLoad,String id) {
        this.isLoad = isLoad;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This constructor leaves id null, so getId returns null until setId is called.
     */
    public EventActivityShare(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }
}
