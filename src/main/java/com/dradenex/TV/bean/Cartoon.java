/*
 * Serializable holder for one cartoon image record: a path for the full image and one for a sample
 * image, their heights and widths, a merge height, a left ratio and a use count. Each field has a
 * getter and setter that do no checks.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * 功能描述 : 卡通形象实体类
 */
public class Cartoon implements Serializable{

    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape;
     * adding, removing or renaming a field makes earlier serialized Cartoon objects unreadable.
     */
    private String id;
    private String path;
    private String samplePath;
    /**
     * The heigth spelling is shared by the field and its accessors, as with sampleHeigth and
     * mergeHeigth, so any mapping by name must use that exact spelling.
     */
    private int heigth;
    private int width;
    private double leftRatio;
    private int useCount;
    private int sampleHeigth;
    private int sampleWidth;
    private int mergeHeigth;

    public int getHeigth() {
        return heigth;
    }

    public void setHeigth(int heigth) {
        this.heigth = heigth;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLeftRatio() {
        return leftRatio;
    }

    public void setLeftRatio(double leftRatio) {
        this.leftRatio = leftRatio;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getMergeHeigth() {
        return mergeHeigth;
    }

    public void setMergeHeigth(int mergeHeigth) {
        this.mergeHeigth = mergeHeigth;
    }

    public int getSampleHeigth() {
        return sampleHeigth;
    }

    public void setSampleHeigth(int sampleHeigth) {
        this.sampleHeigth = sampleHeigth;
    }

    public String getSamplePath() {
        return samplePath;
    }

    public void setSamplePath(String samplePath) {
        this.samplePath = samplePath;
    }

    public int getSampleWidth() {
        return sampleWidth;
    }

    public void setSampleWidth(int sampleWidth) {
        this.sampleWidth = sampleWidth;
    }
}
