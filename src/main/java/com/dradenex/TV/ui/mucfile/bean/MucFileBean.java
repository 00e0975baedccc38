/*
 * Serializable data holder for one shared file, passed whole between screens as an intent extra;
 * plain getters and setters with no checks.
 */
package com.dradenex.TV.ui.mucfile.bean;

import java.io.Serializable;

/**
 * A file of a room or collection, with its local download state.
 */
public class MucFileBean implements Serializable {
    /**
     * Name of the person who shared the file, shown as the source on the details screen.
     */
    private String nickname;
    private String name;
    private String url;
    /**
     * An XfileUtils type code (1 image through 11 apk); 0 until set.
     */
    private int type;
    private long size;
    private int state;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
