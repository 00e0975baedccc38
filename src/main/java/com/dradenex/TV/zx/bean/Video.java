/*
 * One local video as a serializable value: its MediaStore id, file path, duration and a select
 * flag that starts false. FileManager builds these with the path constructor and then sets the id
 * and duration.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;

/**
 * A local video.
 */
public class Video implements Serializable {
    private long id;
    private String path;
    /**
     * Duration as read from the MediaStore DURATION column, which is in milliseconds.
     */
    private long duration;
    private boolean select;

    public Video() {
    }

    public Video(String path) {
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
