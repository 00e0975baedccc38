/*
 * Carries one item to forward or share as a single serializable value, so it can be placed in a
 * Bundle and passed between screens. Fields for each kind of item sit side by side: text fields,
 * file fields, a location, a picture list and an activity. The class ties none of them to type, so
 * any field not set keeps its default of null, 0 or 0.0.
 */
package com.dradenex.TV.zx.bean;

import com.dradenex.TV.bean.ActivityList;

import java.io.Serializable;
import java.util.List;

/**
 * Something to forward or share (text, image, video, file, location, activity...) as the forward screens take it.
 */
public class InstantMessage implements Serializable {
    /**
     * Kind of the item as a plain int; the code that reads the message gives each value its
     * meaning.
     */
    private int type;
    private String content;
    private String text;
    private String title;
    private String filePath;
    private String oFileName;
    private long fiileSize;
    private String objectId;
    /**
     * Latitude and longitude default to 0.0, so an unset location reads the same as a real point
     * at 0,0.
     */
    private double latitude;
    private double longitude;
    private List<String> picPath;
    /**
     * When set, ActivityList must itself be serializable, or writing the whole message fails with
     * NotSerializableException.
     */
    private ActivityList activeBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getoFileName() {
        return oFileName;
    }

    public void setoFileName(String oFileName) {
        this.oFileName = oFileName;
    }

    public long getFiileSize() {
        return fiileSize;
    }

    public void setFiileSize(long fiileSize) {
        this.fiileSize = fiileSize;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public List<String> getPicPath() {
        return picPath;
    }

    public void setPicPath(List<String> picPath) {
        this.picPath = picPath;
    }

    public ActivityList getActiveBean() {
        return activeBean;
    }

    public void setActiveBean(ActivityList activeBean) {
        this.activeBean = activeBean;
    }
}
