/*
 * Callbacks for adding, deleting or choosing a cover photo by index and type.
 */
package com.dradenex.TV.zx.view;

public interface SelectImageListener {
    //添加照片
    public void addPicListener(int index, int type);

    //删除照片
    public void delPicListener(int index, int type);

    //设置封面照片
    public void setCoverListener(int index, int type, String path);
}
