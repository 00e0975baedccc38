/*
 * Holds one entry of a file list: its url, name, size and a message, plus a select flag that a
 * list can toggle. The code does not fix a unit for fileSize. Serializable, so an entry can go in
 * an Intent or Bundle.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;

/**
 * A file of the room file list.
 */
public class FileMessage implements Serializable {
    private String url;
    private String fileName;
    private long fileSize;
    private String msg;
    /**
     * Defaults to false, so a new entry starts unselected.
     */
    private boolean select;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
