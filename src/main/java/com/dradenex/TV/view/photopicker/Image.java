/*
 * One image or video file in the picker, with a mutable selected flag for the grid; equality and
 * hash go by path alone, so contains and remove on collections match any Image with that path
 * whatever its selection.
 */
package com.dradenex.TV.view.photopicker;

import android.text.TextUtils;

/**
 * 一张图片（或视频）：本地路径、文件名、时间，及在选择列表中是否选中。
 */
public class Image {
    public String path;
    public String name;
    public long time;
    private boolean isSelect;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Two images are the same when their paths are.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Image && TextUtils.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
