/*
 * An album folder with its images and a cover; equality and hash use only path, so two folders
 * with the same path, or both with a null path, are equal.
 */
package com.dradenex.TV.view.photopicker;

import android.text.TextUtils;

import java.util.List;

/**
 * 相册目录：名称、路径、封面和其中的图片；路径相同即同一目录。
 */
public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images;

    @Override
    public boolean equals(Object o) {
        return o instanceof Folder && TextUtils.equals(path, ((Folder) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
