/*
 * Wraps a local java.io.File with an int fileType and a select flag; File is Serializable, so the
 * whole object is too. The no-argument constructor leaves file null and fileType 0. The
 * two-argument one sets both, and select starts false either way.
 */
package com.dradenex.TV.zx.bean;

import java.io.File;
import java.io.Serializable;

/**
 * A local file offered for a group notice; fileType is its icon.
 */
public class GroupNoticeFile implements Serializable {
    private int fileType;
    private File file;
    /**
     * A list can toggle this flag; it is false on every new instance.
     */
    private boolean select;

    public GroupNoticeFile() {
    }

    public GroupNoticeFile(int fileType, File file) {
        this.fileType = fileType;
        this.file = file;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
