/*
 * Groups two flags and an int named all. There is no constructor, so each starts as false or 0
 * until its setter is called.
 */
package com.dradenex.TV.zx.bean;

/**
 * mucRoom讨论组会议
 */
public class MucWatchVideo {

    private boolean isBack;
    private boolean isVideo;

    private int all;

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}
