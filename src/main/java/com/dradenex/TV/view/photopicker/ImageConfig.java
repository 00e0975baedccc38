package com.dradenex.TV.view.photopicker;

/**
 * 读取相册时的过滤条件：最小宽高（像素）、最小文件大小（字节）和允许的 MIME 类型；0 / null 表示不限。
 */
public class ImageConfig {
    public int minWidth;
    public int minHeight;
    public float minSize;
    public String[] mimeType;
}
