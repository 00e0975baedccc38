/*
 * Carries a search key word exactly as given. setKeyWord can replace it later, and the value may
 * be null.
 */
package com.dradenex.TV.bean.event;

/**
 * Event: search videos by key word.
 */
public class EventSearchVideo {
    private String keyWord;

    public EventSearchVideo(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
