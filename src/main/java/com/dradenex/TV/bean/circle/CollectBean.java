package com.dradenex.TV.bean.circle;

import java.io.Serializable;

/**
 * Reply of a collection add: the collection id and its type.
 */
public class CollectBean implements Serializable {
    private String emojiId;
    private int type;

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
