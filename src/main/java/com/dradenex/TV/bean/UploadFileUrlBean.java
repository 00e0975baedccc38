/*
 * Holds one uploaded file's two urls, its file name and its image size. The fields are public and
 * also have getters and setters, so both routes read and write the same values.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * Urls of an uploaded file: original and thumbnail.
 */
public class UploadFileUrlBean implements Serializable {
    public String oUrl;
    public String tUrl;
    public String oFileName;
    /**
     * Width and height default to 0 when they are never set, and that cannot be told apart from a
     * real size of zero.
     */
    public int imageWidth;
    public int imageHeight;

    public String getoUrl() {
        return oUrl;
    }

    public void setoUrl(String oUrl) {
        this.oUrl = oUrl;
    }

    public String gettUrl() {
        return tUrl;
    }

    public void settUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public String getoFileName() {
        return oFileName;
    }

    public void setoFileName(String oFileName) {
        this.oFileName = oFileName;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
