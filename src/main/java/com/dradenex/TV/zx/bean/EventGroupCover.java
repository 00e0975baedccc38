/*
 * Carries the picked cover file paths as strings; files stays null until set, and the getter
 * returns the same list object.
 */
package com.dradenex.TV.zx.bean;

import java.util.ArrayList;

/**
 * Event: a cover image was picked.
 */
public class EventGroupCover {
    private ArrayList<String> files;

    public ArrayList<String> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }
}
