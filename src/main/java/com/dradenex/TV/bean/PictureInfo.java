/*
 * Pairs an album image's path and name with its selection state, pick order and list position, and
 * treats two entries as the same picture when their paths match ignoring case.
 */
package com.dradenex.TV.bean;

//用于记录被选中的Image,封装了路径和名称

public class PictureInfo {
    public String path;//图片的路径
    public String name;//图片的名字
    public boolean select = false;// 相册图片是否被选中,默认为否
    public int num;//图片被选中的顺序
    public int position;//图片在集合中的位置

    public PictureInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * An argument that is not a PictureInfo fails the cast and falls back to identity comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        try {
            final PictureInfo other = (PictureInfo) obj;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException classCastException) {
            classCastException.printStackTrace();

        }
        return super.equals(obj);
    }

    /**
     * Case-folds each character before the usual 31-multiplier hash, so "a" and "A" both give 97,
     * which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        if (path == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < path.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return h;
    }

}
