/*
 * Plain serializable record of one collected item: an emoji id, a URL and an int type, stored and
 * returned unchanged by its accessors, with null and 0 as defaults.
 */
package com.dradenex.TV.bean.collection;

import java.io.Serializable;

/**
 * A collected emoji / item kept in MyApplication.mCollection.
 */
public class Collectiion implements Serializable {
    private String emojiId;
    private String url;
    private int type;

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
