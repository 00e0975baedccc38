package com.dradenex.TV.zx.bean;

/**
 * Event: search activities by key word.
 */
public class EventActivity {
    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
