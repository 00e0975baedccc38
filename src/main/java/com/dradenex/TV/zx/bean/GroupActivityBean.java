/*
 * Holds one content block: an id, an int type, a content string, a file name and an image list. It
 * is Serializable because it sits in GroupActivity's content list, and that whole list is
 * serialized with its page. imageList is declared as a concrete ArrayList.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block (text, images, file, link) of a group notice or enterprise page.
 */
public class GroupActivityBean implements Serializable {
    private int id;
    private int type;
    private String content;
    /**
     * Its accessors are named getoFileName and setoFileName, keeping the lowercase o.
     */
    private String oFileName;
    private ArrayList<String> imageList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getoFileName() {
        return oFileName;
    }

    public void setoFileName(String oFileName) {
        this.oFileName = oFileName;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
