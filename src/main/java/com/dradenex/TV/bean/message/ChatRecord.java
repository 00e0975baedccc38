/*
 * Holds one chat-record item: its content, file name, url and a selection flag. The fields are
 * public and also have getters and setters, so both access styles reach the same values.
 */
package com.dradenex.TV.bean.message;

import java.io.Serializable;

/**
 * A file / image / video taken from the chat records.
 */
public class ChatRecord implements Serializable {
    public String content;
    public String fileName;
    public String url;
    /**
     * Defaults to false. The field and isSelect() share a name, which Java allows because fields
     * and methods are looked up separately.
     */
    public boolean isSelect;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
