/*
 * Holds one editor block as an int type and a string content.
 */
package com.dradenex.TV.bean.bbs;

import java.io.Serializable;

/**
 * One block (text or image) of an editor list.
 */
public class ImageAndEdit implements Serializable {
    private int type;
    private String content;

    /**
     * This constructor leaves type at 0 and content at null.
     */
    public ImageAndEdit() {
    }

    /**
     * Sets only the type and leaves content null, so a block can be created before its content is
     * known.
     */
    public ImageAndEdit(int type) {
        this.type = type;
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
}
